/*
 * Stand-in for Picasso (the image loader, under the obfuscated names the app calls): e() is the
 * loader, h(url) a request, and b(...) loads the URL into a bitmap on a worker thread, then on the
 * main looper puts it in the RemoteViews view and posts the notification again.
 */
package com.squareup.picasso;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.InputStream;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class o_2 {
    private static final o_2 INSTANCE = new o_2();

    public static o_2 e() {
        return INSTANCE;
    }

    public a_2 h(String url) {
        return new a_2(url);
    }

    public static class a_2 {
        private final String url;

        a_2(String url) {
            this.url = url;
        }

        public void b(RemoteViews views, int viewId, int notificationId, Notification notification) {
            final Context context = Cocos2dxActivity.getContext();
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        views.setImageViewBitmap(viewId, bitmap);
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                                .notify(notificationId, notification);
                    });
                } catch (Exception e) {
                    Log.w("Picasso", "load failed: " + url, e);
                }
            }).start();
        }
    }
}
