/* Stand-in for Facebook's graph response (Facebook stand-in, see E_2): c() is its JSON. */
package h0;

import org.json.JSONObject;

public class N_2 {
    private final JSONObject json;

    N_2(JSONObject json) {
        this.json = json;
    }

    public JSONObject c() {
        return json;
    }
}
