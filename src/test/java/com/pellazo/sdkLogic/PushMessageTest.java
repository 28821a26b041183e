/*
 * Drives MyFirebaseMessagingService with data messages and reads the notifications it posts
 * through Robolectric's NotificationManager shadow. Messages marked img_only get a custom
 * RemoteViews layout, small or big, and an img_url is fetched by Picasso into that layout's image
 * view; the image test serves a PNG from a local HTTP server and polls the main looper until it
 * arrives. Other messages and token updates are checked to post nothing, and the token getter to
 * return empty without a FirebaseApp.
 */
package com.pellazo.sdkLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.pellazo.lobby.GameTestBase;
import com.pellazo.lobby.R;
import com.pellazo.publicFunc.BossThirdApi;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Push messages and the notifications they post. */
public class PushMessageTest extends GameTestBase {
    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    private void startService() {
        start();
        // Android creates the providers of the manifest as the app starts; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Creating the service runs its onCreate, after which the normal_channel checked below
        // exists.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void receive(Map<String, String> data) {
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").setData(data).build());
        // Lets work the service posted to the main looper run before the test looks.
        idle();
    }

    private ImageView image(Notification notification, int id) {
        // Inflates the notification's custom RemoteViews into a throwaway parent so its image view
        // can be read.
        return notification.contentView.apply(context(), new FrameLayout(context())).findViewById(id);
    }

    @Test
    public void imageMessagePostsTheCustomNotification() throws Exception {
        startService();
        assertNotNull(notifications.getNotificationChannel("normal_channel"));

        Map<String, String> data = new HashMap<>();
        data.put("img_only", "1");
        data.put("event", "gift");
        receive(data);
        // An img_only message with no push_id is posted with id 1, on the small layout.
        Notification plain = shadowOf(notifications).getNotification(1);
        assertEquals(R.layout.pushview, plain.contentView.getLayoutId());
        assertEquals(R.drawable.lobby32, plain.getSmallIcon().getResId());
        assertEquals("normal_channel", plain.getChannelId());

        // big_img switches to the large layout, and push_id sets the notification id.
        data.put("big_img", "1");
        data.put("push_id", "42");
        receive(data);
        assertEquals(R.layout.pushview_big, shadowOf(notifications).getNotification(42).contentView.getLayoutId());
    }

    @Test
    public void messageImageIsFetchedIntoTheNotification() throws Exception {
        startService();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 by 5 image, so width and height show that this image, not a default, arrived.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free loopback port for the server.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/push.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/push.png";
            for (String big : new String[]{null, "1"}) {
                Map<String, String> data = new HashMap<>();
                data.put("img_only", "1");
                int id = big == null ? 7 : 8;
                // Each notification gets its own URL, with its id as query, and its own push_id: 7
                // for the small layout, 8 for the big.
                data.put("img_url", url + "?" + id);
                data.put("push_id", String.valueOf(id));
                if (big != null) {
                    data.put("big_img", big);
                }
                receive(data);
                int view = big == null ? R.id.push_bg : R.id.push_bg_big;
                // Polls until the fetched image is set in the posted notification's view.
                await(() -> {
                    // Picasso hands its results on in batches, after a delay on the clock.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    return ((BitmapDrawable) image(shadowOf(notifications).getNotification(id), view).getDrawable())
                            .getBitmap().getWidth() == 7;
                });
            }
        } finally {
            // Stops the server even when a wait fails, so its port and thread do not outlive the
            // test.
            server.stop(0);
        }
        ImageView small = image(shadowOf(notifications).getNotification(7), R.id.push_bg);
        assertEquals(7, ((BitmapDrawable) small.getDrawable()).getBitmap().getWidth());
        ImageView big = image(shadowOf(notifications).getNotification(8), R.id.push_bg_big);
        // The big view is checked by height 5, the small one above by width 7.
        assertEquals(5, ((BitmapDrawable) big.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void otherMessagesAndTokensPostNothingOfOurs() {
        startService();
        Map<String, String> data = new HashMap<>();
        data.put("event", "gift");
        // A message without img_only posts no notification.
        receive(data);
        // A new token is not passed on to the game either.
        service.onNewToken("token-1");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(game().stream().anyMatch(c -> c.startsWith("nativeCallBackFireBase")));
    }

    @Test
    public void firebaseTokenIsEmptyWithoutAFirebaseApp() {
        start();
        // With no FirebaseApp set up, the token is empty and the failure is logged under tag
        // ERROR.
        assertEquals("", BossThirdApi.GetFireBaseToken());
        assertTrue(ShadowLog.getLogsForTag("ERROR").get(0).msg.contains("FirebaseApp"));
    }
}
