/* Stand-in for Facebook's login result (Facebook stand-in, see h0.E_2): a() token, b() permissions. */
package I0;

import java.util.Set;

import h0.a_2;

public class F_2 {
    private final a_2 token;

    F_2(a_2 token) {
        this.token = token;
    }

    public a_2 a() {
        return token;
    }

    public Set<String> b() {
        return token.k();
    }
}
