/*
 * Stand-in for Facebook's profile (Facebook stand-in, see E_2): b() would fetch the profile of the
 * current token from Facebook's server, which is not here, so it fetches nothing.
 */
package h0;

public class S_2 {
    public static void b() {
    }
}
