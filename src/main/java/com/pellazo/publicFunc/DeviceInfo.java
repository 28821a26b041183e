/*
 * Gathers hardware, OS, app and network facts about the device as plain strings and ints,
 * returning 0, an empty string or a fixed label instead of throwing when a lookup fails. Most
 * methods read Build constants, system services, Settings or /proc files directly, and a few reach
 * hidden platform classes through reflection. Three static fields carry state between calls:
 * getAppFingerprint and getAdvertisingId cache their first non-empty result, and batteryLevel
 * holds the last reading so the asynchronous pre-Lollipop battery path can fill it in for a later
 * call. getAppFingerprint builds on getSignatureHash, and isRooted builds on the private
 * isExecutable check.
 */
package com.pellazo.publicFunc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Base64;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Last known battery percentage. It starts at 0 and is written both by getBatteryLevel and by
     * the receiver that method registers on older platforms.
     */
    public static int batteryLevel = 0;
    /**
     * Cache for getAppFingerprint. An empty string means not yet computed, so a failed attempt is
     * retried on the next call.
     */
    public static String cachedAppInfo = "";
    /**
     * Written by the background thread in getAdvertisingId and read on the caller's thread;
     * volatile makes the new value visible there without locking.
     */
    public static volatile String advertisingId = "";

    /**
     * Calls the hidden SystemProperties.get(String) through reflection. Returns an empty string
     * when the class or method is unavailable, when the call throws, or when it yields null.
     */
    public static String getSystemProperty(String key) {
        String name = "";

        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class );
            Object value = get.invoke(null,  key);
            if (value != null) {
                name = (String) value;
            }
        } catch (Exception e) {}

        return name;
    }

    /**
     * Reports the total size of the data partition in GiB times 100, truncated to int, and returns
     * 0 if StatFs fails.
     */
    public static int getStorageSize() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSize();
            long totalBlockSize = stat.getBlockCount();
            // Multiplying by 100 after dividing by 1024 three times keeps two decimals through the
            // int cast, so 32 GiB (34359738368 bytes) gives 3200.
            return (int)(totalBlockSize * blockSize / 1024.0F / 1024 / 1024 * 100);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads only the first line of /proc/meminfo, taken as the total-memory line, and returns its
     * kB figure as GiB times 100.
     */
    public static int getTotalMemory() {
        String line = "";
        Long ret;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            line = reader.readLine();
            reader.close();

            // The second whitespace-separated token is the number, so "MemTotal:  3906250 kB"
            // yields 3906250.
            ret = Long.valueOf( line.split("\\s+")[1] );
        } catch (IOException e) {
            return 0;
        }

        // kB divided by 1024 twice gives GiB. For example, 3906250 / 1048576 is about 3.725, and
        // times 100 this truncates to 372.
        return (int)((float)ret / 1024 / 1024 * 100);
    }

    public static String getReservedValue(Activity activity) {
        return "";
    }

    /**
     * Joins the application class name, the signing-certificate hash and every declared service
     * name as "appClass|hash|svc1#svc2", and caches the result.
     */
    public static String getAppFingerprint(Activity activity) {
        try {
            if(cachedAppInfo.length() > 0) {
                return cachedAppInfo;
            }

            StringBuffer sb = new StringBuffer("");

            sb.append(activity.getApplicationContext().getClass().getName());
            sb.append("|");
            // trim() removes the line break that Base64.DEFAULT adds after the encoded hash.
            sb.append(getSignatureHash(activity).trim());
            sb.append("|");

            String packageName = activity.getApplicationContext().getPackageName();

            PackageInfo appInfo = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);

            if(appInfo.services != null && appInfo.services.length > 0) {
                for(int j=0; j<appInfo.services.length; j++) {
                    if(j>0) {
                        sb.append("#");
                    }
                    sb.append(appInfo.services[j].name);
                }
            }
            // The assignment stores the result in the cache and returns it in one step. The catch
            // returns an empty string without caching it, so a failure is retried later.
            return (cachedAppInfo = sb.toString());
        } catch(Exception exc) { return ""; }
    }

    // Detection function for Super User
    private static boolean isExecutable(String filePath) {
        // Runs ls -l on the path and inspects the first output line, whose leading characters are
        // the file type and permission bits.
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ls -l " +filePath);
            // Read the output
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str = in.readLine();
            // Check permissions
            if(str != null && str.length() >= 4) {
                // Index 3 is the owner-execute position. "-rwsr-xr-x" has 's' there and
                // "-rwxr-xr-x" has 'x'; anything else, or no output, gives false.
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (IOException e) {
            return false;
        } finally {
            // The finally block destroys the ls process on every path, including the early return
            // of true.
            if (p != null)
                p.destroy();
        }
        return false;
    }

    public static int isAdbEnabled(Activity activity) {
        try {
            // Returns the raw adb_enabled setting value. A missing setting or any other error maps
            // to 0.
            return Settings.Secure.getInt(activity.getContentResolver(), "adb_enabled");
        } catch (Exception exc) {
            return 0;
        }
    }

    public static int getBatteryCapacity(Activity activity) {
        try {
            // Instantiates the internal PowerProfile class by reflection and calls its
            // getBatteryCapacity, which returns a double. The value is truncated to int, and any
            // reflection failure gives 0.
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(activity);
            return (int)(double)Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity").invoke(powerProfile);
        } catch(Exception exc) {
            return 0;
        }
    }

    public static int getBatteryLevel(Activity activity) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                batteryLevel = ((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                        .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } else {
                // Older platforms get the level from the battery-changed broadcast. The receiver
                // runs later, so this call returns the previous batteryLevel (0 the first time),
                // and a later call sees the update.
                BroadcastReceiver br = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
                        // Unregistering on the first delivery makes the receiver a one-shot
                        // reading.
                        context.unregisterReceiver(this);
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                        if (level >= 0 && scale > 0) {
                            // Scales the reading to a percentage: level 45 with scale 100 gives
                            // 45, and level 3 with scale 5 gives 60. A missing scale (0) leaves
                            // batteryLevel unchanged.
                            batteryLevel = (level * 100) / scale;
                        }
                    }
                };
                IntentFilter iFilter =
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                activity.registerReceiver(br, iFilter);
            }
            return batteryLevel;
        } catch (Exception e) {
            // On failure the last stored reading is returned rather than 0.
            return batteryLevel;
        }
    }

    public static long getBuildTime() {
        return Build.TIME;
    }

    public static String getCpuModel() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr, 10240);
            String text;
            // Search for the line containing "model name"
            while((text = br.readLine()) != null) if(text.contains("model name")) {
                // Keeps the text after the first colon, including its leading whitespace, and ends
                // the search at the first match.
                text = text.split(":")[1];
                break;
            }
            br.close();
            // text is null only when the loop reached end of file without a match, which reports
            // "error". A matching line without a colon throws and also reports "error".
            return text == null ? "error" : text;
        } catch(Exception exc) {
            return "error";
        }
    }

    public static String getCacheDirPath(Activity activity) {
        try {
            return activity.getCacheDir().getPath();
        } catch(Exception exc) {
            return "";
        }
    }

    /**
     * Mixes the Android ID with a random UUID and the current time before handing the string to
     * HashUtil.hash, so the input differs on every call.
     */
    public static String generateDeviceId(Activity activity) {
        try {
            return HashUtil.hash(
                    getAndroidId(activity) + "&"
                            + UUID.randomUUID() + "&" + System.currentTimeMillis()
            );
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Activity activity) {
        try {
            return Settings.Secure
                    .getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getCpuAbi() {
        String cpu1 = Build.CPU_ABI;
        String cpu2 = Build.CPU_ABI2;

        // Appends the secondary ABI only when it is non-empty, giving for example
        // "armeabi-v7a,armeabi"; otherwise only the primary ABI is returned.
        return (cpu2 != null && cpu2.length() > 0) ? cpu1+","+cpu2 : cpu1;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    /**
     * Returns 1 when an su binary exists at either of two fixed paths and ls shows it as
     * owner-executable. Otherwise, or on error, it returns 0.
     */
    public static int isRooted() {
        try {
            if (    (new File("/system/bin/su")).exists()   &&
                    isExecutable("/system/bin/su")          ) {
                return 1;
            }

            if (    (new File("/system/xbin/su")).exists()  &&
                    isExecutable("/system/xbin/su")         ) {
                return 1;
            }
        } catch (Exception e) {}
        return 0;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSignatureHash(Activity activity) {
        try {
            String sig = "";
            String packageName = activity.getApplicationContext().getPackageName();

            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES);
            // Each iteration overwrites sig, so with several signatures only the last one's hash
            // is returned.
            for (Signature signature : packageInfo.signatures) {
                // "SHA" is the standard Java name for SHA-1. The digest is encoded with
                // Base64.DEFAULT, which appends a line break.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                sig = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
            return sig;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLibraryVersion() {
        return "1.04";
    }

    public static String getAdvertisingId(final Activity activity) {
        // Once an id has been obtained, it is returned without starting a thread.
        if(advertisingId != null && advertisingId.length() > 0) {
            return advertisingId;
        }
        // The application context is captured so the thread keeps no reference to the activity.
        final Context context = activity.getApplicationContext();

        // The id is fetched in the background; the first call returns the cached (possibly empty) value
        Thread thread = new Thread(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                try{
                    AdvertisingIdClient.Info adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // The id is stored only when the user has not limited ad tracking. With
                    // tracking limited it stays empty, and every call starts another lookup.
                    if(adIdInfo != null && !adIdInfo.isLimitAdTrackingEnabled()) {
                        advertisingId = adIdInfo.getId();
                    }
                } catch(Exception exc) { }
            }
        });

        thread.start();
        // Returns without waiting for the thread, so only a later call sees the fetched id.
        return advertisingId;
    }

    public static String getNetworkType(Activity activity) {
        try {
            ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo sc = cm.getActiveNetworkInfo();

            // Only an available and connected active network is classified; otherwise the result
            // is "NO NETWORK".
            if(sc != null && sc.isAvailable() && sc.isConnected()) {
                if(sc.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                }
                if(sc.getType() == ConnectivityManager.TYPE_MOBILE_MMS) {
                    return "MMS";
                }
                if(sc.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
                    return "SUPL";
                }
                if(sc.getType() == ConnectivityManager.TYPE_MOBILE_DUN) {
                    return "DUN";
                }
                if(sc.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                    return "HIPRI";
                }
                if(sc.getType() == ConnectivityManager.TYPE_WIMAX) {
                    return "WIMAX";
                }
                if(sc.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    return "BLUETOOTH";
                }
                if(sc.getType() == ConnectivityManager.TYPE_DUMMY) {
                    return "DUMMY";
                }
                if(sc.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return "ETHERNET";
                }
                if(sc.getType() == ConnectivityManager.TYPE_VPN) {
                    return "VPN";
                }
                // Any other connected type, including plain TYPE_MOBILE, falls through to this
                // label.
                return "3G/GPRS";
            }
            return "NO NETWORK";
        } catch (Exception exc) {
            return "NO NETWORK";
        }
    }

    public static int getSensorCount(Activity activity) {
        try {
            SensorManager sm = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensorList = sm.getSensorList(Sensor.TYPE_ALL);
            // Counts sensors of every type; a null list or an error gives 0.
            return sensorList==null ? 0 : sensorList.size();
        } catch(Exception exc) {
            return 0;
        }
    }

    public static int hasStepCounter(Activity activity) {
        try {
            SensorManager sensorManager =
                    (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

            // Returns 1 if a default step-counter sensor exists and 0 otherwise; an error also
            // gives 0.
            return ((sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER))==null ? 0 : 1);
        } catch(Exception exc) {
            return 0;
        }
    }
}
