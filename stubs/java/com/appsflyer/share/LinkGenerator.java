/*
 * Stand-in for AppsFlyer's invite link generator (attribution stand-in, see AppsFlyerLib): the
 * link is built here from the OneLink id, the channel and the parameters, with no server.
 */
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {
    private String channel;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public LinkGenerator setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkGenerator addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        String oneLinkId = AppsFlyerLib.getInstance().getAppInviteOneLink();
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            listener.onResponseError("No OneLink id set");
            return;
        }
        // Built here and answered at once, while AppsFlyer asks its server and answers later.
        Uri.Builder link = new Uri.Builder().scheme("https").authority("onelink.me").appendPath(oneLinkId)
                .appendQueryParameter("pid", "af_app_invites").appendQueryParameter("af_channel", channel);
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            link.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        listener.onResponse(link.build().toString());
    }
}
