/*
 * Stand-in for NotificationCompat under the obfuscated names the app calls: e_2 is its Builder and
 * hands on to androidx.core's NotificationCompat.Builder (u small icon, l defaults, f auto-cancel,
 * i content intent, s priority, b build).
 */
package r;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class k_2 {
    public static class e_2 {
        private final NotificationCompat.Builder builder;

        public e_2(Context context, String channelId) {
            builder = new NotificationCompat.Builder(context, channelId);
        }

        public e_2 u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public e_2 l(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public e_2 f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public e_2 i(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public e_2 s(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }
}
