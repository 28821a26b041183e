/* Stand-in for Facebook's share result (Facebook stand-in, see h0.E_2): a share that went out. */
package K0;

public class a_2 {
}
