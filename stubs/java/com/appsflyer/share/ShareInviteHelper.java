/* Stand-in for AppsFlyer's invite helper (attribution stand-in, see AppsFlyerLib). */
package com.appsflyer.share;

import android.content.Context;

public class ShareInviteHelper {
    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator();
    }
}
