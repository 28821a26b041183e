/*
 * Stand-in for Facebook's login manager (Facebook stand-in, see FacebookSdk). Login starts
 * Facebook's app for a result; an OK result carries the token ("access_token", "user_id", "permissions",
 * optional "expires" in epoch millis), which becomes the current token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    private static final LoginManager INSTANCE = new LoginManager();
    /**
     * A string here, while Facebook's LoginManager uses the LoginBehavior enum.
     */
    private String loginBehavior = "NATIVE_WITH_FALLBACK";
    /**
     * A string here, while Facebook's LoginManager uses the DefaultAudience enum.
     */
    private String defaultAudience = "FRIENDS";

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, callback, data -> {
            ArrayList<String> permissions = data.getStringArrayListExtra("permissions");
            AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"),
                    new HashSet<>(permissions == null ? new ArrayList<>() : permissions),
                    data.getLongExtra("expires", Long.MAX_VALUE));
            AccessToken.setCurrentAccessToken(token);
            return new LoginResult(token);
        }, FacebookAuthorizationException::new);
    }

    /**
     * Clears only the token, while Facebook's logOut also clears the current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public String getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(String loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public String getDefaultAudience() {
        return defaultAudience;
    }

    public void setDefaultAudience(String defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent extras = new Intent().putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("login_behavior", loginBehavior).putExtra("default_audience", defaultAudience);
        CallbackManager.startFacebookForResult(activity, "com.facebook.katana.ProxyAuth", LOGIN_REQUEST_CODE, extras);
    }
}
