/* Stand-in for Facebook's login result (Facebook stand-in, see FacebookSdk): token and permissions. */
package com.facebook.login;

import java.util.Set;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken token;

    LoginResult(AccessToken token) {
        this.token = token;
    }

    public AccessToken getAccessToken() {
        return token;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return token.getPermissions();
    }
}
