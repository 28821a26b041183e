/* Stand-in for Facebook's share result (Facebook stand-in, see h0.E_2): the post id. */
package K0;

public class a_2 {
    private final String postId;

    public a_2(String postId) {
        this.postId = postId;
    }
}
