/*
 * Stand-in for the Facebook SDK entry (Facebook's sign-in service is not here). isInitialized()
 * tells whether sdkInitialize(context) ran.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context context;

    public static boolean isInitialized() {
        return context != null;
    }

    public static void sdkInitialize(Context applicationContext) {
        context = applicationContext;
    }
}
