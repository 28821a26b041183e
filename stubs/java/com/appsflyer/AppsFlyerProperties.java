/* Stand-in for AppsFlyer's properties (attribution stand-in, see AppsFlyerLib). */
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerProperties {
    private static final AppsFlyerProperties INSTANCE = new AppsFlyerProperties();
    private final Map<String, String> values = new HashMap<>();

    public static AppsFlyerProperties getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return values.get(key);
    }

    /**
     * Package-private here, while AppsFlyer's own set is public.
     */
    void set(String key, String value) {
        values.put(key, value);
    }
}
