/*
 * Receives Firebase Cloud Messaging messages and, for data messages carrying an img_only key,
 * posts its own notification built from custom layouts instead of the default handling. onCreate
 * registers the high-importance "normal_channel" that these notifications use. notifyCustomMessage
 * copies every data entry into an extra on an Intent for the lobby activity and chooses the normal
 * or the big layout. It either posts at once or has Picasso load img_url into the layout on the
 * main thread. push_id, when given, becomes the notification id, so a repeated id replaces the
 * earlier notification.
 */
package com.pellazo.sdkLogic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.pellazo.lobby.lobby;
import com.pellazo.publicFunc.BossMainApi;
import com.pellazo.publicFunc.ResourceHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println(" MyFirebaseMessagingService onCreate");
        // Creating a channel with an id that already exists does not fail, so this can run on
        // every onCreate.
        createNotificationChannel(notificationManager);
    }


    @Override
    public void onDeletedMessages() {
        Log.d(TAG, "onDeletedMessages！");
        super.onDeletedMessages();
    }

    /**
     * 当消息到来
     * <p>
     * 处理数据消息或者通知消息
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        System.out.println("onMessageReceived"+remoteMessage.getData());
        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            Log.d(TAG, "data: " + remoteMessage.getData());
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        //只有是data保存，且包含img_only才走自定义
        System.out.println("onMessageReceived"+remoteMessage.getData());

        // Only the presence of img_only matters, not its value. Anything else goes to the base
        // implementation.
        if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("img_only")) {
            notifyCustomMessage(remoteMessage);
        } else {
            super.onMessageReceived(remoteMessage);
        }
    }
    private void createNotificationChannel(NotificationManager notificationManager){
        // Channels exist only from API 26 on. On older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH; // 设置通知重要性为高，显示横幅
            NotificationChannel channel = NotificationChannelFactory.create("normal_channel", "Normal Channel", importance);
            channel.setDescription("This is a normal notification channel");

            channel.enableVibration(true); // 启用振动
            // The first value is the wait before vibrating, and the rest alternate on and off in
            // milliseconds: wait 100, vibrate 200, pause 300, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}); // 振动模式

            notificationManager.createNotificationChannel(channel);
        }
    }
    private void notifyCustomMessage(RemoteMessage remoteMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, lobby.class);

        Map<String, String> mapMsg = remoteMessage.getData();// 如果需要put额外参数，那么在这个remoteMessage.getData()里面
        // Every data entry becomes an extra. For example, {"push_id":"7","img_only":"1"} yields
        // the extras push_id="7" and img_only="1".
        for (String key:mapMsg.keySet()) {
            notificationIntent.putExtra(key,mapMsg.get(key));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent, so tapping an older one opens lobby with the newest message's extras.
        // FLAG_IMMUTABLE is required from Android 12 (S).
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews notificationView = new RemoteViews(BossMainApi.GetSelfPackageName(), ResourceHelper.getLayoutId("pushview"));
        RemoteViews notificationViewBig = new RemoteViews(BossMainApi.GetSelfPackageName(), ResourceHelper.getLayoutId("pushview_big"));


        int iBigFlag = 0;
        // Only the presence of big_img selects the big layout; its value is not read.
        if (remoteMessage.getData().containsKey("big_img")) {
            iBigFlag = 1;
        }
        System.out.println("onMessageReceived iBigFlag"+iBigFlag);

        // The later setDefaults call replaces the earlier one, so DEFAULT_ALL is what applies.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "normal_channel")
                .setSmallIcon(ResourceHelper.getDrawableId("lobby32"))
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                .setDefaults(Notification.DEFAULT_ALL);

        Notification notification = notificationBuilder.build();
        // The views are attached after build(), and with big_img the big layout replaces the
        // normal one as the content view.
        notification.contentView = notificationView;
        if (iBigFlag>0) {
            notification.contentView = notificationViewBig;
        }

        int push_id = 1;
        String szPushId =remoteMessage.getData().get("push_id");
        System.out.println("onMessageReceived pushIdStr"+szPushId);
        if (szPushId != null && !szPushId.isEmpty()){
            // A non-numeric push_id makes parseInt throw, and nothing in this method catches it. A
            // missing or empty push_id keeps id 1.
            push_id = Integer.parseInt(szPushId);
        }

        if (remoteMessage.getData().containsKey("img_url")) {

            String imgUrl = remoteMessage.getData().get("img_url");
            int notificationId = push_id;
            try {
                int finalIBigFlag = iBigFlag;
                // Picasso's RemoteViews target is used on the main thread. The notification is
                // posted straight away, and Picasso posts the same id again once the image is
                // loaded into the chosen view.
                new Handler(Looper.getMainLooper()).post(() -> {

                    if (finalIBigFlag >0) {
                        Picasso.get().load(imgUrl).into(notificationViewBig,ResourceHelper.getViewId("push_bg_big"),notificationId,notification);
                    }else {
                        Picasso.get().load(imgUrl).into(notificationView,ResourceHelper.getViewId("push_bg"),notificationId,notification);
                    }
                    notificationManager.notify(notificationId, notification);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            int notificationId = push_id;
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Passes the token to native code with a 0 argument and logs any exception.
     */
    private void sendRegistrationToServer(String token) {
        try {
            BossMainApi.nativeCallBackFireBaseMessaging(token,0);

        }catch (Exception e){
            Log.e("ERROR",e.toString());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        System.out.println("fireBase onNewToken="+token);
    }
}
