/* Stand-in for Facebook's share photo (Facebook stand-in, see h0.E_2): a bitmap. */
package M0;

import android.graphics.Bitmap;

public class j_2 {
    final Bitmap bitmap;

    private j_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class a_2 {
        private Bitmap bitmap;

        public a_2 k(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public j_2 d() {
            return new j_2(bitmap);
        }
    }
}
