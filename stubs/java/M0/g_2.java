/* Stand-in for Facebook's link share content (Facebook stand-in, see h0.E_2): the link to share. */
package M0;

import android.content.Intent;
import android.net.Uri;

public class g_2 {
    private final Uri contentUrl;

    private g_2(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    /** The content as the extras that go to Facebook's app. */
    public Intent extras() {
        return new Intent().putExtra("link", contentUrl);
    }

    public static class a_2 {
        private Uri contentUrl;

        public a_2 h(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public g_2 n() {
            return new g_2(contentUrl);
        }
    }
}
