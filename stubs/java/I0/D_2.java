/*
 * Stand-in for Facebook's login manager (Facebook stand-in, see h0.E_2). n() starts Facebook's app
 * for a login result; an OK result carries the token ("access_token", "user_id", "permissions",
 * optional "expires" in epoch millis), which becomes the current token. o() logs out.
 */
package I0;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import h0.a_2;
import h0.m_2;
import h0.n_2;
import h0.o_2;

public class D_2 {
    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    private static final D_2 INSTANCE = new D_2();
    private String loginBehavior = "NATIVE_WITH_FALLBACK";
    private String defaultAudience = "FRIENDS";

    public static D_2 j() {
        return INSTANCE;
    }

    public void s(m_2 callbackManager, o_2<F_2> callback) {
        callbackManager.b(LOGIN_REQUEST_CODE, callback, data -> {
            ArrayList<String> permissions = data.getStringArrayListExtra("permissions");
            a_2 token = new a_2(data.getStringExtra("access_token"), data.getStringExtra("user_id"),
                    new HashSet<>(permissions == null ? new ArrayList<>() : permissions),
                    data.getLongExtra("expires", Long.MAX_VALUE));
            a_2.r(token);
            return new F_2(token);
        }, n_2::new);
    }

    public void o() {
        a_2.r(null);
    }

    public String h() {
        return loginBehavior;
    }

    public void v(String loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public String k() {
        return defaultAudience;
    }

    public void x(String defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public void n(Activity activity, Collection<String> permissions) {
        Intent extras = new Intent().putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("login_behavior", loginBehavior).putExtra("default_audience", defaultAudience);
        m_2.c(activity, "com.facebook.katana.ProxyAuth", LOGIN_REQUEST_CODE, extras);
    }
}
