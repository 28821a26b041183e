/* Stand-in for Facebook's photo share content (Facebook stand-in, see FacebookSdk): the photos. */
package com.facebook.share.model;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    /** The content as the extras that go to Facebook's app. */
    public Intent extras() {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (SharePhoto photo : photos) {
            bitmaps.add(photo.bitmap);
        }
        return new Intent().putParcelableArrayListExtra("photos", bitmaps);
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
