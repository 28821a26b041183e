/*
 * Stand-in for the advertising-id client (Google Play services is not here): an id made once per
 * install and kept in the app's preferences; ad tracking is not limited.
 */
package advertising;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdIdProvider {
    public static class AdIdInfo {
        private final String id;

        AdIdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }

    public static AdIdInfo getAdIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return new AdIdInfo(id);
    }
}
