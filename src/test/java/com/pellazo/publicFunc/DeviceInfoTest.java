/*
 * Queries the device and app information the game reads through BossMainApi getters and through
 * the keys of BossThirdApi.sdkThirdGetCommInfo. Before querying, the tests set up the Robolectric
 * device with screen qualifiers, build values, network, installed packages, sensors, secure
 * settings and battery state. Answers come back as strings, with counts and flags as digits.
 * Absent data comes back as an empty string, "-1", "0" or "null", depending on the query.
 */
package com.pellazo.publicFunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.pellazo.lobby.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

/** What the game asks about the device and the app. */
public class DeviceInfoTest extends GameTestBase {
    /**
     * device_info is the sdkThirdGetCommInfo type whose second argument selects one value.
     */
    private static String info(String key) {
        return BossThirdApi.sdkThirdGetCommInfo("device_info", key);
    }

    private void network(NetworkInfo active) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
    }

    @Test
    public void mainApiGettersAnswerFromTheDevice() {
        // The qualifiers ask for a 480 by 800 dp landscape screen at mdpi, where one dp is one
        // pixel, and lobby is expected to report width 800, height 480, orientation 0 and the
        // fr_FR locale.
        RuntimeEnvironment.setQualifiers("fr-rFR-w480dp-h800dp-land-mdpi");
        ShadowBuild.setModel("Galaxy Tab S9 Ultra 5G");
        ShadowBuild.setBrand("samsung");
        start();
        assertEquals("800", BossMainApi.GetScreenWidth());
        assertEquals("480", BossMainApi.GetScreenHeight());
        assertEquals("0", BossMainApi.GetScreenOrientation());
        assertEquals("fr_FR", BossMainApi.GetSysLanguageName());
        assertEquals("FR", BossMainApi.GetCountryName());
        // The model string set above has 22 characters, and the user name keeps only its first 15.
        assertEquals("Galaxy Tab S9 U", BossMainApi.GetDeviceUserName());
        assertEquals("samsung", BossMainApi.GetDeviceManufacturer());
        assertEquals(Build.VERSION.RELEASE, BossMainApi.GetOsVersion());
        assertEquals("com.pellazo.lobby", BossMainApi.GetSelfPackageName());
        assertEquals("1.0", BossMainApi.GetSelfVersion());
        // GetAppVersionCode answers for an installed package, and GetAppVersionRt returns an empty
        // string for a package that is not installed.
        assertEquals("1", BossMainApi.GetAppVersionCode("com.pellazo.lobby"));
        assertEquals("", BossMainApi.GetAppVersionRt("com.missing.app"));
        assertEquals(activity.getExternalFilesDir(null).getPath(), BossMainApi.GetExternalPath());
        assertTrue(Integer.parseInt(BossMainApi.GetKeybordHeight()) >= 0);

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef0123456789abcdef");
        // The 32-character ANDROID_ID is cut to its first 30 characters.
        assertEquals("0123456789abcdef0123456789abcd", BossMainApi.GetMacAddr());
    }

    @Test
    public void networkAppsAndSensors() {
        start();
        // A Wi-Fi network is named WIFI and typed 10000. A mobile network of subtype 13 has no
        // name but answers 13 as its type and 3G/GPRS as net_status. With no active network the
        // answers are NO NETWORK and 0.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", BossMainApi.GetNetStatusName());
        assertEquals("10000", BossMainApi.GetNetStatusTypeToString());
        assertEquals("WIFI", info("net_status"));
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true,
                NetworkInfo.State.CONNECTED));
        assertEquals("", BossMainApi.GetNetStatusName());
        assertEquals("13", BossThirdApi.sdkThirdGetCommInfo("get_net_states_type", ""));
        assertEquals("3G/GPRS", info("net_status"));
        network(null);
        assertEquals("NO NETWORK", BossMainApi.GetNetStatusName());
        assertEquals("0", BossMainApi.GetNetStatusTypeToString());

        // CanOpenApp answers 0 for a package until the package manager has it installed, then 1.
        assertEquals("1", BossMainApi.CanOpenApp("com.pellazo.lobby"));
        assertEquals("0", BossMainApi.CanOpenApp("com.whatsapp"));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        assertEquals("1", BossMainApi.CanOpenApp("com.whatsapp"));

        // SetJWDBase with 2 returns the LOCATION string saved in the OCEANWAR preferences, or the
        // text null when none is saved, and with 1 it answers 0.
        assertEquals("null", BossMainApi.SetJWDBase("2"));
        activity.getSharedPreferences("OCEANWAR", Context.MODE_PRIVATE).edit().putString("LOCATION", "3.1,101.7").commit();
        assertEquals("3.1,101.7", BossMainApi.SetJWDBase("2"));
        assertEquals("0", BossMainApi.SetJWDBase("1"));

        // GetXuNiJiState with 3 turns from 1 to 0 once a light sensor is present, while 2 answers
        // -1, and sensor_num then counts that one sensor.
        assertEquals("1", BossMainApi.GetXuNiJiState("3"));
        assertEquals("-1", BossMainApi.GetXuNiJiState("2"));
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertEquals("0", BossMainApi.GetXuNiJiState("3"));
        assertEquals("1", info("sensor_num"));
        assertEquals("0", info("sensor_step_flag"));

        assertEquals("-1", BossMainApi.GetDevicePower());
        // Before any battery broadcast the answer is -1, and level 50 out of scale 200 is then
        // reported as 25 percent.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 200));
        idle();
        assertEquals("25", BossMainApi.GetDevicePower());
    }

    @Test
    public void deviceInfoKeysAnswerTheirValues() throws Exception {
        start();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals(Build.MODEL, info("device_type"));
        assertEquals(Build.DEVICE, info("device_name"));
        assertEquals(Build.PRODUCT, info("device_product"));
        assertEquals(Build.BRAND, info("device_brand"));
        assertEquals(Build.VERSION.RELEASE, info("os_version"));
        assertEquals("35", info("os_sdk_version"));
        assertEquals("a1b2", info("android_id"));
        assertEquals("1.04", info("my_api_version"));
        assertEquals("", info("install_referrer"));
        assertEquals("0", info("emulator_flag"));
        assertEquals(activity.getCacheDir().getPath(), info("cache_dir"));
        assertNotNull(info("cpu_model"));
        // client_id takes the 64-character lower-case hex form that HashUtil.hash returns, and two
        // calls give different values.
        String clientId = info("client_id");
        assertTrue(clientId, clientId.matches("[0-9a-f]{64}"));
        assertNotEquals(clientId, info("client_id"));
        // package_info joins the application class name and the messaging service class name with
        // a double bar.
        assertEquals("android.app.Application||com.pellazo.sdkLogic.MyFirebaseMessagingService", info("package_info"));
        assertEquals("", info("no_such_key"));

        // bootTime parses as a number no larger than SystemClock.elapsedRealtime() at the time of
        // the check.
        long boot = Long.parseLong(BossThirdApi.sdkThirdGetCommInfo("bootTime", ""));
        assertTrue(boot <= SystemClock.elapsedRealtime());
        assertEquals("android.app.Application", BossThirdApi.sdkThirdGetCommInfo("application_name", ""));
        assertEquals("0", BossThirdApi.sdkThirdGetCommInfo("has_notch", ""));
        assertEquals(BossMainApi.GetExternalPath(), BossThirdApi.sdkThirdGetCommInfo("get_external_path", ""));
        assertEquals("", BossThirdApi.sdkThirdGetCommInfo("unknown", ""));
    }

    @Test
    public void assetFoldersAreListedByDepthAndCached() {
        start();
        // A depth of -1 lists every level and a depth of 1 only the top. The top listing is kept
        // in m_strAssetsAllFolders. Another negative depth returns the full listing without
        // replacing that cache, and a non-number or 0 gives an empty string.
        String all = BossThirdApi.sdkThirdGetCommInfo("get_assets_all_folders", "-1");
        String top = BossThirdApi.sdkThirdGetCommInfo("get_assets_all_folders", "1");
        assertTrue(all, all.contains("error.html"));
        assertTrue(top, top.contains("error.html"));
        assertEquals(top, BossThirdApi.m_strAssetsAllFolders);
        assertEquals(all, BossThirdApi.sdkThirdGetCommInfo("get_assets_all_folders", "-7"));
        assertEquals(top, BossThirdApi.m_strAssetsAllFolders);
        assertEquals("", BossThirdApi.sdkThirdGetCommInfo("get_assets_all_folders", "deep"));
        assertEquals("", BossThirdApi.sdkThirdGetCommInfo("get_assets_all_folders", "0"));
    }
}
