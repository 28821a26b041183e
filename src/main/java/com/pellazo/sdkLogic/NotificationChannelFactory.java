/*
 * Creates a NotificationChannel from an id, name and importance; callers must be on API 26 or
 * later.
 */
package com.pellazo.sdkLogic;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
