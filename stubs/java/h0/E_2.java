/*
 * Stand-in for the Facebook SDK entry (Facebook's sign-in service is not here; the SDK's names are
 * the obfuscated ones the app calls). E() tells whether L(context) initialised it.
 */
package h0;

import android.content.Context;

public class E_2 {
    private static Context context;

    public static boolean E() {
        return context != null;
    }

    public static void L(Context applicationContext) {
        context = applicationContext;
    }
}
