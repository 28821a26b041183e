/*
 * Stand-in for Facebook's game request dialog (Facebook stand-in, see FacebookSdk). show()
 * starts Facebook's app with the request for a result; an OK result carries the "request" id and
 * the "to" recipients.
 */
package com.facebook.share.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static final int GAME_REQUEST_CODE = 0xFB03;
    private final Activity activity;

    public static class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(GAME_REQUEST_CODE, callback, data -> {
            ArrayList<String> to = data.getStringArrayListExtra("to");
            return new Result(data.getStringExtra("request"), to == null ? new ArrayList<>() : to);
        }, FacebookException::new);
    }

    public void show(GameRequestContent content) {
        // This stub always starts Facebook's app for the request, while the Facebook SDK's dialog
        // can fall back to a web dialog when the app cannot take it.
        CallbackManager.startFacebookForResult(activity, "com.facebook.platform.GAME_REQUEST", GAME_REQUEST_CODE, content.extras());
    }
}
