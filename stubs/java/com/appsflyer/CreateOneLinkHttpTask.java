/* Stand-in for AppsFlyer's link task: only its listener (attribution stand-in, see AppsFlyerLib). */
package com.appsflyer;

public class CreateOneLinkHttpTask {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
