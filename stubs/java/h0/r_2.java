/* Stand-in for Facebook's exception (Facebook stand-in, see E_2). */
package h0;

public class r_2 extends RuntimeException {
    public r_2(String message) {
        super(message);
    }
}
