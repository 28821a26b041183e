/*
 * Stand-in for Facebook's share dialog (Facebook stand-in, see FacebookSdk). show() starts
 * Facebook's app with the content for a result; an OK result is a share that went out.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 0xFB02;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(SHARE_REQUEST_CODE, callback, data -> new Sharer.Result(),
                FacebookException::new);
    }

    /** Links and photos are the content this dialog can share. */
    public boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void show(Object content) {
        CallbackManager.startFacebookForResult(activity, "com.facebook.platform.SHARE", SHARE_REQUEST_CODE,
                content instanceof ShareLinkContent ? ((ShareLinkContent) content).extras()
                        : ((SharePhotoContent) content).extras());
    }
}
