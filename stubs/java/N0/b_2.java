/*
 * Stand-in for Facebook's share dialog (Facebook stand-in, see h0.E_2). j() starts Facebook's app
 * with the content for a result; an OK result is a share that went out.
 */
package N0;

import android.app.Activity;

import M0.g_2;
import M0.k_2;
import h0.m_2;
import h0.o_2;
import h0.r_2;

public class b_2 {
    public static final int SHARE_REQUEST_CODE = 0xFB02;
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public void h(m_2 callbackManager, o_2<K0.a_2> callback) {
        callbackManager.b(SHARE_REQUEST_CODE, callback, data -> new K0.a_2(), r_2::new);
    }

    /** Links and photos are the content this dialog can share. */
    public boolean n(Class<?> contentType) {
        return contentType == g_2.class || contentType == k_2.class;
    }

    public void j(Object content) {
        m_2.c(activity, "com.facebook.platform.SHARE", SHARE_REQUEST_CODE,
                content instanceof g_2 ? ((g_2) content).extras() : ((k_2) content).extras());
    }
}
