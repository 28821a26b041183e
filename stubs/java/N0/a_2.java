/*
 * Stand-in for Facebook's game request dialog (Facebook stand-in, see h0.E_2). j() starts
 * Facebook's app with the request for a result; an OK result carries the "request" id and the
 * "to" recipients.
 */
package N0;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import M0.c_2;
import h0.m_2;
import h0.o_2;
import h0.r_2;

public class a_2 {
    public static final int GAME_REQUEST_CODE = 0xFB03;
    private final Activity activity;

    public static class d_2 {
        private final String requestId;
        private final List<String> recipients;

        d_2(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String a() {
            return requestId;
        }

        public List<String> b() {
            return recipients;
        }
    }

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void h(m_2 callbackManager, o_2<d_2> callback) {
        callbackManager.b(GAME_REQUEST_CODE, callback, data -> {
            ArrayList<String> to = data.getStringArrayListExtra("to");
            return new d_2(data.getStringExtra("request"), to == null ? new ArrayList<>() : to);
        }, r_2::new);
    }

    public void j(c_2 content) {
        m_2.c(activity, "com.facebook.platform.GAME_REQUEST", GAME_REQUEST_CODE, content.extras());
    }
}
