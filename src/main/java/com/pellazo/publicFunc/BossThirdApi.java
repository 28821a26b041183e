/*
 * Bridges the Cocos2d-x game to Android services and third-party SDKs through static methods.
 * IniAndroidVac stores the activity and starts Facebook, Google Pay, AppsFlyer, the Firebase token
 * fetch and early device reads, and it must run before any method that uses mainActivity.
 * Game-side string calls come in through sdkThirdApiCommand for actions and sdkThirdGetCommInfo
 * for queries that return a string. A Google Pay purchase is tracked in g_iNowVacType: googleVac
 * sets it, and the result, over and failure callbacks clear it and report back through BossMainApi
 * native callbacks. Asset listings are built by recursive traversal into shared static fields and
 * cached per depth.
 */
package com.pellazo.publicFunc;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.pellazo.sdkLogic.AppsFlyerApi;
import com.pellazo.sdkLogic.FacebookApi;
import com.pellazo.sdkLogic.GooglePay;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ExScreenAdapt;

import app.gamecore.GameManager;

public class BossThirdApi
{
    /**
     * Result codes passed as iRet to CallBackVacResult; the handler sends SDK_VAC_CANCLE when a
     * pending purchase fails.
     */
    public static int SDK_VAC_SUC = 1,SDK_VAC_CANCLE = 2, SDK_VAC_FAIL = 0;
    public static final int GOOGLE_PAY = 170;
    /**
     * Kind of purchase now in progress: 0 means none, and GOOGLE_PAY means a Google purchase is
     * running. CallBackVacOver only cleans up Google Pay state while it equals GOOGLE_PAY.
     */
    private static int g_iNowVacType = 0;
     /**
      * Written only by the device_pip_flag_set query: true exactly when its parameter is "1",
      * false for any other value.
      */
     public static boolean m_bCanShowPip = false;
    /**
     * Set by IniAndroidVac; the queries that need a Context dereference it, so calls made before
     * initialisation throw and, inside the try blocks, come back as an empty string.
     */
    private static Cocos2dxActivity mainActivity = null;

    static int getNowVacType()
    {
        return g_iNowVacType;
    }

    static public void IniAndroidVac(Cocos2dxActivity main)
    {
        mainActivity = main;
        // The handler must exist before anything posts CALL_VAC_FAIL to it.
        handlerMsg = new CallVacHandler(mainActivity);

        FacebookApi.initFacebookSdk(mainActivity);
        FacebookApi.setFacebookRegCallback();

        GooglePay.initSdk(mainActivity);

        AppsFlyerApi.Ini(mainActivity);

        try
        {
            // The token arrives asynchronously, and a failed task leaves it empty; an exception
            // thrown while requesting it is only logged, so the rest of the setup still runs.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>()
                    {
                        @Override
                        public void onComplete(Task<String> task)
                        {
                            if (!task.isSuccessful())
                            {
                                fireBaseToken = "";
                                System.out.println("Fetching FCM registration token failed");
                                return;
                            }

                            // Get new FCM registration token

                            fireBaseToken = task.getResult();

                            System.out.println("fireBase CurToken="+fireBaseToken);

                        }
                    });
        }
        catch (Exception e)
        {
            Log.e("ERROR",e.toString());
        }

        // 提前获取一次电量和 GAID
        DeviceInfo.getBatteryLevel(mainActivity);
        DeviceInfo.getAdvertisingId(mainActivity);
    }

    static public void onResume()
    {

    }

    static public void onPause( )
    {
    }

    static public void onDestroy()
    {
        // Of the SDKs set up in IniAndroidVac, only Google Pay is torn down here.
        GooglePay.onDestroy();
    }

    static public void onStart()
    {
    }

    static public void onStop()
    {
    }

    static public void onNewIntent(Intent intent)
    {
    }

    static public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The same result is forwarded to both Facebook and Google Pay, whatever the requestCode.
        FacebookApi.onActivityResult(requestCode,resultCode,data);
        GooglePay.onActivityResult(requestCode,resultCode,data);
    }


    /**
     * Dispatches a command by case-insensitive name: af_event forwards all five parameters to
     * AppsFlyer, restart_app restarts through BossMainApi, and any other name does nothing. A null
     * strCommand throws NullPointerException inside the try and is only printed.
     */
    public static void sdkThirdApiCommand(String strCommand,String strParam1,String strParam2,String strParam3,String strParam4,String strParam5)
    {
        System.out.println("sdkThirdApiCommand ----- strCommand:" + strCommand);
        try
        {
            if(strCommand.equalsIgnoreCase("af_event"))
            {
                AppsFlyerApi.trackEvent(strParam1,strParam2,strParam3,strParam4,strParam5);
            }
            else if(strCommand.equalsIgnoreCase("restart_app"))
            {
                BossMainApi.RestartApplication();
            }
        }
        catch (Exception e)
        {
            System.out.println("sdkThirdApiCommand Error----- " + e.getMessage());
        }
    }

    static public void gameShareOneLink(String strPlatform,String playerShare, String title, String content,String url,String picurl,
                                        String sharecode, String customparam,String pagedata, String accountid )
    {
        // Errors from AppsFlyer are caught and printed, so this call never throws back to the
        // game.
        try
        {
            AppsFlyerApi.gameShareOneLink(strPlatform, playerShare,  title,  content, url, picurl,
                    sharecode,  customparam, pagedata,  accountid );
        }
        catch (Exception e)
        {
            System.out.println("gameShareOneLink Error----- " + e.getMessage());
        }
    }

    /**
     * Answers a query chosen by strType and, for device_info and the PIP types, by strExParam. The
     * result is empty for an unknown type or key, for a null argument, or when a branch throws,
     * since every exception is caught and printed. Numbers and booleans go through String.valueOf,
     * so true becomes "true".
     */
    static public String sdkThirdGetCommInfo(String strType,String strExParam)
    {
        String strRet = "";
        System.out.println("sdkThirdGetCommInfo ----- strType:" + strType+"--strExParam:"+strExParam);
        try
        {
            if(strType.equalsIgnoreCase("bootTime"))
            {
                // Milliseconds since boot, counting deep sleep; for example "3600000" after one
                // hour of uptime.
                strRet = String.valueOf(SystemClock.elapsedRealtime());
            }
            else if(strType.equalsIgnoreCase("device_info"))
            {
                // Each key maps to one DeviceInfo or AppsFlyer reader; an unmatched key falls
                // through and leaves the result empty.
                if(strExParam.equalsIgnoreCase("device_type"))
                    strRet = DeviceInfo.getModel();
                else if(strExParam.equalsIgnoreCase("os_version"))
                    strRet = DeviceInfo.getOsVersion();
                else if(strExParam.equalsIgnoreCase("os_sdk_version"))
                    strRet = String.valueOf(DeviceInfo.getSdkVersion());
                else if(strExParam.equalsIgnoreCase("android_id"))
                    strRet = DeviceInfo.getAndroidId(mainActivity);
                else if(strExParam.equalsIgnoreCase("root_flag"))
                    strRet = String.valueOf(DeviceInfo.isRooted());
                else if(strExParam.equalsIgnoreCase("device_brand"))
                    strRet = DeviceInfo.getBrand();
                else if(strExParam.equalsIgnoreCase("device_name"))
                    strRet = DeviceInfo.getDevice();
                else if(strExParam.equalsIgnoreCase("device_product"))
                    strRet = DeviceInfo.getProduct();
                else if(strExParam.equalsIgnoreCase("device_cpu_abi"))
                    strRet = DeviceInfo.getCpuAbi();
                else if(strExParam.equalsIgnoreCase("device_fingerprint"))
                    strRet = DeviceInfo.getFingerprint();
                else if(strExParam.equalsIgnoreCase("cache_dir"))
                    strRet = DeviceInfo.getCacheDirPath(mainActivity);
                else if(strExParam.equalsIgnoreCase("sensor_num"))
                    strRet = String.valueOf(DeviceInfo.getSensorCount(mainActivity));
                else if(strExParam.equalsIgnoreCase("sensor_step_flag"))
                    strRet = String.valueOf(DeviceInfo.hasStepCounter(mainActivity));
                else if(strExParam.equalsIgnoreCase("adb_flag"))
                    strRet = String.valueOf(DeviceInfo.isAdbEnabled(mainActivity));
                else if(strExParam.equalsIgnoreCase("battery_level"))
                    strRet = String.valueOf(DeviceInfo.getBatteryLevel(mainActivity));
                else if(strExParam.equalsIgnoreCase("battery_capacity"))
                    strRet = String.valueOf(DeviceInfo.getBatteryCapacity(mainActivity));
                else if(strExParam.equalsIgnoreCase("os_memory"))
                    strRet = String.valueOf(DeviceInfo.getTotalMemory());
                else if(strExParam.equalsIgnoreCase("os_internal_memory"))
                    strRet = String.valueOf(DeviceInfo.getStorageSize());
                else if(strExParam.equalsIgnoreCase("net_status"))
                    strRet = DeviceInfo.getNetworkType(mainActivity);
                else if(strExParam.equalsIgnoreCase("cpu_model"))
                    strRet = DeviceInfo.getCpuModel();
                else if(strExParam.equalsIgnoreCase("build_time"))
                    strRet = String.valueOf(DeviceInfo.getBuildTime());
                else if(strExParam.equalsIgnoreCase("ro_simulated_phone"))
                    strRet = DeviceInfo.getSystemProperty("ro.simulated.phone");
                else if(strExParam.equalsIgnoreCase("ro_build_characteristics"))
                    strRet = DeviceInfo.getSystemProperty("ro.build.characteristics");
                else if(strExParam.equalsIgnoreCase("af_uid"))
                    strRet = AppsFlyerApi.getUID();
                else if(strExParam.equalsIgnoreCase("signature"))
                    strRet = DeviceInfo.getSignatureHash(mainActivity);
                else if(strExParam.equalsIgnoreCase("af_sdk_version"))
                    strRet = AppsFlyerApi.getSdkVersion();
                else if(strExParam.equalsIgnoreCase("gaid"))
                    strRet = DeviceInfo.getAdvertisingId(mainActivity);
                else if(strExParam.equalsIgnoreCase("my_api_version"))
                    strRet = DeviceInfo.getLibraryVersion();
                else if(strExParam.equalsIgnoreCase("install_referrer"))
                    strRet = DeviceInfo.getReservedValue(mainActivity);
                else if(strExParam.equalsIgnoreCase("client_id"))
                    strRet = DeviceInfo.generateDeviceId(mainActivity);
                else if(strExParam.equalsIgnoreCase("emulator_flag"))
                {
                    strRet = "0";
                }
                else if(strExParam.equalsIgnoreCase("package_info"))
                {
                    strRet = DeviceInfo.getAppFingerprint(mainActivity);
                }
            }
            else if(strType.equalsIgnoreCase("get_assets_all_folders"))
            {
                // A non-numeric parameter throws NumberFormatException, which the outer catch
                // turns into an empty result; a negative depth means unlimited depth.
                int iDepth = Integer.parseInt(strExParam);
                strRet = GetAssetsFolders(iDepth);
            }
            else if(strType.equalsIgnoreCase("get_net_states_type"))
            {
                strRet = BossMainApi.GetNetStatusTypeToString();
            }
            else if(strType.equalsIgnoreCase("application_name"))
            {
               // Returns the runtime class name of the Application object, which is the custom
               // Application subclass when the manifest declares one.
               strRet = mainActivity.getApplicationContext().getClass().getName();
                System.out.println("sdkThirdGetCommInfo ----- application_name:" + strRet);
            }
            else if(strType.equalsIgnoreCase("has_notch"))
            {
                strRet = ExScreenAdapt.hasNotch(mainActivity);
            }
            else if(strType.equalsIgnoreCase("get_external_path"))
            {
                strRet = BossMainApi.GetExternalPath();
            }
            else if(strType.equalsIgnoreCase("device_pip_flag_set"))
            {
                // Reset first so that any value other than "1" clears the flag; this branch
                // returns an empty string.
                m_bCanShowPip = false;
                if(strExParam.equalsIgnoreCase("1"))
                    m_bCanShowPip = true;

                Log.d("AndroidThirdApi","PIP--- device_pip_flag_set == "+strExParam);
            }
            else if(strType.equalsIgnoreCase("device_pip_set"))
            {
                if(strExParam.equalsIgnoreCase("check_pip_open"))
                {
                    strRet =  "0";
                    // The picture-in-picture app op exists only from API 26, so older devices
                    // report "0".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        AppOpsManager appOpsManager = (AppOpsManager) mainActivity.getSystemService(Context.APP_OPS_SERVICE);
                        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED
                        // gives "1", and MODE_IGNORED, MODE_ERRORED or MODE_DEFAULT give "0".
                        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,android.os.Process.myUid(),mainActivity.getPackageName());
                        strRet =  (mode == AppOpsManager.MODE_ALLOWED) ? "1" : "0";
                    }
                    else
                    {
                        strRet =  "0";
                    }

                    System.out.println("PIP--- device_pip_set check_pip_open =="+strRet);
                }
                else if(strExParam.equalsIgnoreCase("device_can_pip"))
                {
                    System.out.println("PIP--- device_can_pip");
                    strRet =  "0";
                    PackageManager packageManager = mainActivity.getPackageManager();
                    // Both API 26 or later and the system feature are required before "1" is
                    // reported.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
                    {
                        System.out.println("PIP--- test_pip dissurport pip");
                    }
                    else
                    {
                        System.out.println("PIP--- test_pip surport pip");
                        strRet =  "1";
                    }

                    System.out.println("PIP--- device_pip_set device_can_pip =="+strRet);
                }
                else if(strExParam.equalsIgnoreCase("open_pip_limit"))
                {
                    // Opens the system PIP settings page for this package and returns an empty
                    // string; if no activity handles the action, ActivityNotFoundException is
                    // caught below.
                    Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS");
                    intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                    mainActivity.startActivity(intent);
                }

            }
            else if(strType.equalsIgnoreCase("boss_default_222manage"))
            {
                // A new GameManager is built on each request, and init, removeRelation and
                // getStatus run in this order; the status string becomes the answer.
                GameManager manager = new GameManager();
                manager.init(mainActivity);
                manager.removeRelation();
                strRet = manager.getStatus();
            }
        }
        catch (Exception e)
        {
            System.out.println("GetCommInfo Error----- " + e.getMessage());
        }
        return strRet;
    }

    /**
     * Clears the in-progress purchase before notifying native code, so a later CALL_VAC_FAIL
     * message for the same purchase is ignored by the handler.
     */
    public static void CallBackVacResult(int iRet,String sSignedData, String sSignature, int iStatus)
    {
        System.out.println("AndroidThirdApi.CallBackVacResult g_iNowVacType="+g_iNowVacType);

         g_iNowVacType = 0;

        BossMainApi.nativeCallBackVacResult(iRet,sSignedData, sSignature,iStatus);
    }

    public static void CallBackVacOver(String sTemp)
    {
        System.out.println("CallBackVacOver:"+sTemp);
        // Cleanup runs only while a Google purchase is in flight: a "0" result also deletes the
        // stored pay order before the SDK is torn down. The type is reset in every case.
        if(g_iNowVacType == GOOGLE_PAY)
        {
            if(sTemp.equals("0"))
            {
                GooglePay.deletePayOrder();
            }
            GooglePay.onDestroy();
        }
        g_iNowVacType = 0;
    }

    /**
     * Forwards purchase data straight to native code and leaves g_iNowVacType unchanged.
     */
    public static void CallBackGooglePayResult(String signedData, String signature, String productId)
    {
        BossMainApi.nativeCallBackGoogleVacData(signedData, signature,productId);
    }

    public static void lineLogin(String AppID)
    {
        System.out.println("lineLogin");
    }

    public static void facebookLogin(String AppID)
    {
        System.out.println("facebookLogin");
         FacebookApi.loginFacebook();
    }

    public static void lineLogingOut(String AppID)
    {
        System.out.println("lineLogingOut");
    }

    public static void facebookLogingOut(String AppID)
    {
        System.out.println("facebookLogingOut");
         FacebookApi.logOutFacebook();
    }

    /**
     * Game-facing way to end a purchase; it reuses CallBackVacOver, so strResult "0" deletes the
     * pending order.
     */
    public static void  closeGoogleVac(String strResult)
    {
        System.out.println("closeGoogleVac strResult="+strResult);
        CallBackVacOver(strResult);
    }

    public static void googleVac(String PrizeName,String PrizeId)
    {
        // The type is set before startSdkPay runs, so callbacks that arrive during or after the
        // call see GOOGLE_PAY.
        g_iNowVacType = GOOGLE_PAY;
        GooglePay.startSdkPay(PrizeName,PrizeId);
    }

    /**
     * Turns CALL_VAC_FAIL messages into a cancel result, with a status text saying payment was
     * cancelled. This happens only while a purchase is pending; with no purchase in progress the
     * message is dropped.
     */
    static class CallVacHandler extends Handler
    {
        /**
         * Held weakly so the static handler does not keep the activity alive.
         */
        WeakReference activityRef;

        CallVacHandler(Cocos2dxActivity activity)
        {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case BossThirdApi.CALL_VAC_FAIL:
                {
                    System.out.println("AndroidThirdApi CALL_VAC_FAIL g_iNowVacType="+BossThirdApi.getNowVacType());
                    if(BossThirdApi.getNowVacType() != 0)
                        CallBackVacResult(BossThirdApi.SDK_VAC_CANCLE,"null","支付已取消",0);
                }
            }
        }
    }

    public static final int TIIRD_SDK_PAY_MSG = 176;
    /**
     * The what value that CallVacHandler acts on.
     */
    public static final int CALL_VAC_FAIL = 177;

    /**
     * Null until IniAndroidVac runs, so posting to it earlier throws.
     */
    public static Handler handlerMsg = null;


    /**
     * Stays empty until the Firebase fetch succeeds, and is set back to empty on failure.
     */
    public static String fireBaseToken = "";
    public static String GetFireBaseToken()
    {
        System.out.println("GetFireBaseToken="+fireBaseToken);
        return fireBaseToken;
    }

    // 遍历 assets 下的所有文件，按层数缓存结果
    private static final Map<String, String> m_mapAssetsAllFolders = new HashMap<String, String>();//文件夹目录映射对组
    /**
     * Accumulator shared by GetAssetsFolders and TraverseAssetsFolders; it is reset before each
     * uncached traversal, so two traversals must not run at the same time.
     */
    static String m_strAssetsAllFolders = "";
    static AssetManager m_sAssetManager = null;
    /**
     * Negative depths are normalised to -1 so they share one cache entry; since traversal stops
     * only when the depth reaches 0, -1 walks the whole tree. Results stay cached per depth for
     * the life of the process. For example, depth 2 with root entry "a" holding "b" yields
     * "a\na/b".
     */
    static public String GetAssetsFolders(int iLayer)//遍历该层文件夹下的所有文件
    {
        if(iLayer < 0)
            iLayer = -1;
        String strLayer = Integer.toString(iLayer);
        if(m_mapAssetsAllFolders.containsKey(strLayer))
        {
            return m_mapAssetsAllFolders.get(strLayer);
        }
        m_strAssetsAllFolders = "";
         m_sAssetManager = mainActivity.getAssets();
        TraverseAssetsFolders("", iLayer);
        m_mapAssetsAllFolders.put(strLayer,m_strAssetsAllFolders);
        return m_strAssetsAllFolders;
    }

    /**
     * Appends each entry under curDir as a path relative to the assets root, depth-first, so a
     * folder's children follow it directly. A file lists as an empty array, which ends recursion
     * there; an IOException stops only that folder and is printed.
     */
    public static void TraverseAssetsFolders(String curDir, int iLayer)//遍历该层文件夹下的所有文件
    {
        if(iLayer == 0)
            return;
        try
        {
            String[] FileList = m_sAssetManager.list(curDir);
            if(FileList != null && FileList.length > 0)
            {
                for (int i = 0; i < FileList.length; i++)
                {
                    String strFileName = "";
                    if("".equals(curDir))                     //跟目录
                    {
                        strFileName = FileList[i];
                    }
                    else
                    {
                        strFileName = curDir+"/"+FileList[i];
                    }

                    // A newline goes only between entries, so the result has no leading or
                    // trailing separator.
                    if(m_strAssetsAllFolders.length() > 0)
                        m_strAssetsAllFolders = m_strAssetsAllFolders+"\n"+strFileName;
                    else
                        m_strAssetsAllFolders =  m_strAssetsAllFolders+strFileName;
                    TraverseAssetsFolders(strFileName,iLayer-1);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
