/* Stand-in for Facebook's link share content (Facebook stand-in, see FacebookSdk): the link to share. */
package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

public class ShareLinkContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    /** The content as the extras that go to Facebook's app. */
    public Intent extras() {
        return new Intent().putExtra("link", contentUrl);
    }

    public static class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
