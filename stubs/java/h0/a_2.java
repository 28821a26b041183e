/*
 * Stand-in for Facebook's access token (Facebook stand-in, see E_2): d() is the current token,
 * k() its permissions, n() the user id, m() the token text, o() whether it has expired.
 */
package h0;

import java.util.Set;

public class a_2 {
    private static a_2 current;
    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final long expires;

    public a_2(String token, String userId, Set<String> permissions, long expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
        this.expires = expires;
    }

    public static a_2 d() {
        return current;
    }

    public static void r(a_2 token) {
        current = token;
    }

    public Set<String> k() {
        return permissions;
    }

    public String m() {
        return token;
    }

    public String n() {
        return userId;
    }

    public boolean o() {
        return System.currentTimeMillis() >= expires;
    }
}
