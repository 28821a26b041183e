/*
 * Stand-in for the AppsFlyer SDK (the attribution service is not here). start() reports
 * conversion data once, when the first activity resumes: the query parameters of its launch URI
 * (so an invite link's af_player_share comes back), else an organic install. Events are logged
 * under the tag "AppsFlyer"; the customer user id is kept as property AppUserId; the UID is made
 * once per install.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;
    private String oneLinkId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        // Gives this fixed name, not a version number as AppsFlyer does.
        return "AppsFlyer";
    }

    /**
     * Keeps only the listener; the dev key and context are ignored.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set("AppUserId", id);
    }

    public void setAppInviteOneLink(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    public String getAppInviteOneLink() {
        return oneLinkId;
    }

    public void start(Context context) {
        final Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                application.unregisterActivityLifecycleCallbacks(this);
                Map<String, Object> data = new HashMap<>();
                Uri uri = activity.getIntent().getData();
                if (uri != null && uri.isHierarchical()) {
                    for (String name : uri.getQueryParameterNames()) {
                        data.put(name, uri.getQueryParameter(name));
                    }
                }
                if (data.isEmpty()) {
                    data.put("af_status", "Organic");
                } else {
                    data.put("af_status", "Non-organic");
                }
                if (conversionListener != null) {
                    conversionListener.onConversionDataSuccess(data);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logs on the device, while AppsFlyer sends the event to its servers.
        Log.i("AppsFlyer", "logEvent " + eventName + " " + new java.util.TreeMap<>(eventValues));
    }
}
