/*
 * Stand-in for Facebook's callback manager (Facebook stand-in, see FacebookSdk). Login, share and
 * game request start an activity for result aimed at Facebook's app; what comes back to the
 * activity's onActivityResult reaches onActivityResult(...), which hands it to the callback
 * registered for that request code: an "error" extra gives an error, RESULT_OK a success made from
 * the intent, else a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    /** Registers callback for what comes back to requestCode: success and error are made here. */
    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Function<Intent, T> success,
            Function<String, FacebookException> error) {
        handlers.put(requestCode, (resultCode, data) -> {
            String message = data == null ? null : data.getStringExtra("error");
            if (message != null) {
                callback.onError(error.apply(message));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(success.apply(data));
            } else {
                callback.onCancel();
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.accept(resultCode, data);
        return true;
    }

    /** Starts Facebook's app for action, for a result to requestCode. */
    public static void startFacebookForResult(Activity activity, String action, int requestCode, Intent extras) {
        Intent intent = new Intent(action).setPackage(FACEBOOK_PACKAGE);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
