/* Stand-in for Facebook's authorization exception (Facebook stand-in, see E_2). */
package h0;

public class n_2 extends r_2 {
    public n_2(String message) {
        super(message);
    }
}
