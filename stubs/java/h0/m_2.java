/*
 * Stand-in for Facebook's callback manager (Facebook stand-in, see E_2). Login, share and game
 * request start an activity for result aimed at Facebook's app; what comes back to the activity's
 * onActivityResult reaches a(...), which hands it to the callback registered for that request
 * code: an "error" extra gives an error, RESULT_OK a success made from the intent, else a cancel.
 */
package h0;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class m_2 {
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static class a_2 {
        public static m_2 a() {
            return new m_2();
        }
    }

    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    /** Registers callback for what comes back to requestCode: success and error are made here. */
    public <T> void b(int requestCode, o_2<T> callback, Function<Intent, T> success, Function<String, r_2> error) {
        handlers.put(requestCode, (resultCode, data) -> {
            String message = data == null ? null : data.getStringExtra("error");
            if (message != null) {
                callback.b(error.apply(message));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(success.apply(data));
            } else {
                callback.a();
            }
        });
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.accept(resultCode, data);
        return true;
    }

    /** Starts Facebook's app for action, for a result to requestCode. */
    public static void c(Activity activity, String action, int requestCode, Intent extras) {
        Intent intent = new Intent(action).setPackage(FACEBOOK_PACKAGE);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
