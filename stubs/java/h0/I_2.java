/*
 * Stand-in for Facebook's graph request (Facebook stand-in, see E_2). There is no graph server,
 * so executing l() answers the callback with an empty response on the main looper.
 */
package h0;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class I_2 {
    public interface b_2 {
        void a(N_2 response);
    }

    private final b_2 callback;

    private I_2(b_2 callback) {
        this.callback = callback;
    }

    public static I_2 B(a_2 token, String graphPath, b_2 callback) {
        return new I_2(callback);
    }

    public void H(Bundle parameters) {
    }

    public void l() {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new N_2(new JSONObject())));
    }
}
