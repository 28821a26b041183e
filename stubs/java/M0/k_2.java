/* Stand-in for Facebook's photo share content (Facebook stand-in, see h0.E_2): the photos. */
package M0;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class k_2 {
    private final List<j_2> photos;

    private k_2(List<j_2> photos) {
        this.photos = photos;
    }

    /** The content as the extras that go to Facebook's app. */
    public Intent extras() {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (j_2 photo : photos) {
            bitmaps.add(photo.bitmap);
        }
        return new Intent().putParcelableArrayListExtra("photos", bitmaps);
    }

    public static class a_2 {
        private final List<j_2> photos = new ArrayList<>();

        public a_2 n(j_2 photo) {
            photos.add(photo);
            return this;
        }

        public k_2 p() {
            return new k_2(photos);
        }
    }
}
