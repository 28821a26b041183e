/*
 * Bridges a Cocos2d-x game activity to Android services through static methods, most of which
 * return plain strings that the caller can read. IniAndroidApi must run first, because nearly
 * every method dereferences the stored activity and GameExit uses the handler it creates. Queries
 * about the device, screen, network, packages, files and clipboard run directly on the caller's
 * thread. Exiting, toasts and opening or closing the web-view dialog are posted as Message codes
 * to ActivityHandler, which runs them on the looper of the thread that called IniAndroidApi.
 * Web-view state is shared through OrientationHelper fields and the static myWebView and
 * m_bShowWebView pair, and several results (SD path, photo path, clipboard text, battery level)
 * are cached in static fields between calls.
 */
package com.pellazo.publicFunc;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Suppresses lint's API-level warnings for every method in the class, including the anonymous
 * runnables below.
 */
@SuppressLint("NewApi")
public class BossMainApi {
    /**
     * Set once by IniAndroidApi; the handler, dialog, toasts and all system-service lookups go
     * through this reference.
     */
    public static Cocos2dxActivity mainActivity;
    /**
     * Cached writable path ending in "/". An empty value means not yet computed: GetSDResPath
     * fills it and ResetSDResPath empties it.
     */
    public static String m_strSdPath="";
    /**
     * Last clipboard text read. It is kept across calls, so when the clipboard is empty
     * GetSysClipBoardText returns the previous value rather than "".
     */
    static String m_strGetClipText;
    /**
     * The copy thread reads this field instead of the method parameter, so it copies whatever
     * value the field holds when that thread runs.
     */
    static String m_strClipCopyText;
    /**
     * Only printed, as apkPath, in the onActivityResult log line.
     */
    public static String m_strAppInstallPath="";

    /**
     * Cached photo folder. It stays empty until GetImagePhotoPath sets it, so a failed attempt is
     * retried on the next call.
     */
    public static String m_strPhotoPath = "";

    /**
     * Set true when SHOW_WEB_VIEW_MSG shows the dialog and false on every WEB_VIEW_QUIT_MSG, even
     * when no dialog exists.
     */
    public static boolean m_bShowWebView = false;

    /**
     * Created in IniAndroidApi. A Handler built without a Looper argument binds to the calling
     * thread's looper, so that thread needs one.
     */
    public static Handler handlerMsg;
    /**
     * Message codes dispatched by ActivityHandler.handleMessage. Each must differ from the others,
     * since the switch matches on the exact value.
     */
    public static final  int SHOW_WEB_VIEW_MSG = 163;
    public static final  int GAME_EXIT_MSG = 164;
    public static final  int WEB_VIEW_QUIT_MSG = 165;
    public static final  int WEB_VIEW_PARAM    = 178;
    public static final  int SHOW_TIPS_MSG = 166;


    /**
     * Activity-result request codes. onActivityResult does not filter on them; it passes every
     * code on to the open dialog.
     */
    public static final int ON_ACT_RT_IMG_FROM_ALBUM = 1;
    public static final int ON_ACT_RT_IMG_FROM_CAMERA = 2;
    public static final int ON_ACT_RT_IMG_FROM_CLIPPING = 3;
    public static final int ON_ACT_RT_DIANXIN_VAC = 4;
    public static final int ON_ACT_RT_BLUE_SHARE = 5;
    public static final int ON_ACT_WEB_IMG_FROM_ALBUM = 6;

    /**
     * At most one dialog at a time. It is created lazily on show and set to null on quit, so the
     * next show builds a new one.
     */
    static private WebViewDialog myWebView;

    //for device power
    public static int  iLevel = -1;

    /**
     * Runs the UI side of the bridge on the handler's thread; callers on any thread post messages
     * to handlerMsg instead of touching views directly.
     */
    static class ActivityHandler extends Handler {
        /**
         * Holds the activity weakly so the handler does not keep it reachable. handleMessage
         * itself uses the static BossMainApi.mainActivity, not this reference.
         */
        WeakReference<Cocos2dxActivity> activityRef;
        ActivityHandler(Cocos2dxActivity act){
            this.activityRef = new WeakReference<Cocos2dxActivity>(act);
        }
        @Override
        public void handleMessage(Message msg) {

            // A code that no case matches is ignored.
            switch(msg.what) {
                case GAME_EXIT_MSG: {
                    System.out.println("here exit");
                    // finish starts closing the activity, and killProcess then ends the whole
                    // process at once, native engine included, without waiting for the lifecycle
                    // to complete.
                    BossMainApi.mainActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid()); //获取PID
                    break;
                }
                case SHOW_TIPS_MSG:
                {

                    // msg.obj must be a String, or the cast throws ClassCastException.
                    String strContent = (String)msg.obj;
                    Toast.makeText(BossMainApi.mainActivity,strContent, Toast.LENGTH_SHORT).show();
                    break;
                }
                case SHOW_WEB_VIEW_MSG:
                {

                        System.out.println(
                                "SHOW_WEB_VIEW_MSG:strNeedRotate="+OrientationHelper.orientationFlag+",strWidth=("+ OrientationHelper.width.length()+")"+ OrientationHelper.width+ ",strHeight=("+ OrientationHelper.height.length()+")"+ OrientationHelper.height);

                        // Takes the full-size path when the flag is "1" or either size string is
                        // empty; only a flag other than "1" with both sizes non-empty uses the
                        // sized layout. For example, flag "0", width "800", height "" gives
                        // initWebViewInfo, while "0", "800", "600" gives initWebViewSize.
                        if(OrientationHelper.orientationFlag.equalsIgnoreCase("1") || OrientationHelper.width.length()==0|| OrientationHelper.height .length()==0 )
                            WebViewDialog.initWebViewInfo(OrientationHelper.pageUrl,OrientationHelper.titleText,OrientationHelper.orientationFlag );
                        else
                            WebViewDialog.initWebViewSize(OrientationHelper.pageUrl,OrientationHelper.titleText,OrientationHelper.width, OrientationHelper.height );
                    // An existing dialog is reused, so a repeated show message does not stack a
                    // second dialog.
                    if(myWebView ==null)
                         myWebView= new WebViewDialog(mainActivity);
                    myWebView.show();
                    Log.d("MyWebView","PIP--- open MyWebView");
                    m_bShowWebView=true;
                    break;
                }
                case WEB_VIEW_PARAM:
                {

                    // Passes the string from msg.obj back to native code on the handler's thread.
                    BossMainApi.nativeCallBackWebViewReturnParam((String) msg.obj);
                    break;
                }
                case WEB_VIEW_QUIT_MSG:
                {

                    // Without a dialog, this message only clears m_bShowWebView.
                    if(myWebView!=null) {
                        if(OrientationHelper.currentOrientation.equalsIgnoreCase("1")&& BossMainApi.GetScreenOrientation().equalsIgnoreCase("") ) {
                            mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        else if(OrientationHelper.currentOrientation.equalsIgnoreCase("0")&& BossMainApi.GetScreenOrientation().equalsIgnoreCase(""))
                            mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        // Tears the WebView down step by step: detach it from its parent, stop
                        // loading, turn off JavaScript, clear its content and child views, and
                        // only then call destroy.
                        if(myWebView.getMainWebView()!=null) {
                            ViewParent lParent= myWebView.getMainWebView().getParent();
                            if(lParent!=null)
                                ((ViewGroup)lParent).removeView(myWebView.getMainWebView());
                            myWebView.getMainWebView().stopLoading();
                            myWebView.getMainWebView().getSettings().setJavaScriptEnabled(false);
                            myWebView.getMainWebView().clearHistory();
                            myWebView.getMainWebView().clearView();
                            myWebView.getMainWebView().removeAllViews();
                            try {
                                myWebView.getMainWebView().destroy();
                            } catch (Exception e) {
                                // If destroy throws, exitRequested is reset on the dialog and
                                // teardown goes on to dismiss it anyway.
                                myWebView.exitRequested = false;
                            }
                        }
                            System.out.println("dismiss webView");
                            // Dismisses the dialog, drops the reference so the next show creates a
                            // new dialog, then tells native code the web view has closed.
                            myWebView.dismiss();
                            myWebView = null;
                            BossMainApi.nativeWebViewClose();
                        }
                    m_bShowWebView=false;
                    Log.d("MyWebView","PIP--- close MyWebView");
                    break;
                }
            }
        }
    }
    /**
     * Must be called before any other method, from a thread that has a Looper, because the handler
     * binds to it. It also caches the SD path, keeps the screen on while this window is visible,
     * and touches the clipboard service on a background thread.
     */
    public static void IniAndroidApi(Cocos2dxActivity obj)
    {
        mainActivity = obj;
        handlerMsg = new ActivityHandler(BossMainApi.mainActivity);
        GetSDResPath();
        mainActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StartSysClipBoard();
    }

    public static void  OpenBrowser(final String strUrl)
    {
        try{
            Intent intent = new Intent();
            // When the URL is the store details page for this app's own package, the intent is
            // limited to the store app's package. Any other URL is sent to one fixed browser
            // activity class.
            if(strUrl.equals("https://play.google.com/store/apps/details?id="+GetSelfPackageName()) ) {
                Uri uri = Uri.parse(strUrl);

                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.setPackage("com.android.vending");
            }
            else
            {
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(strUrl);
                intent.setData(content_url);
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            }
            mainActivity.startActivity(intent);
        }
        catch (Exception e)
        {
            // If the targeted start throws (for example, that app or activity is absent), a plain
            // ACTION_VIEW intent lets the system choose a handler. A second failure is swallowed.
            try
            {
                Uri uri = Uri.parse(strUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mainActivity.startActivity(intent);
            }
            catch(Exception e1){

            }
        }
    }


    /**
     * Passes empty width and height to OrientationHelper along with the caller's rotate flag.
     */
    public static void  OpenWebView(String strUrlInput,String strTitle,String strNeedRotate)
    {
        System.out.println("OpenWebView   "+strUrlInput+"  "+ strTitle+" "+ strNeedRotate);
        OrientationHelper.applyOrientation(mainActivity,strTitle ,strUrlInput ,strNeedRotate,"" ,"");
    }
    /**
     * Always passes rotate flag "0" so that the given width and height are carried.
     */
    public static void  OpenWebViewWithSize(String strUrlInput,String strTitle,String strWidth,String strHeight)
    {
        System.out.println("OpenWebViewWithSize   "+strUrlInput+"  "+ strTitle+" "+ strWidth+" "+ strHeight);
        OrientationHelper.applyOrientation(mainActivity,strTitle ,strUrlInput ,"0",strWidth ,strHeight);
    }


    //设置屏幕的方向
    //strOri： "0"代表横屏，"1"代表竖屏
    public static void SetScreenOrientation(String strOri)
    {
        // Integer.valueOf throws NumberFormatException on non-numeric input. Values other than 0
        // and 1 change nothing.
        int  iOri = Integer.valueOf(strOri).intValue();
        if(iOri == 0)
        {

            // Checking the current request first avoids re-requesting the same orientation.
            if( mainActivity.getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);

        }
        else if(iOri == 1 )
        {

            if( mainActivity.getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    /**
     * strMsg is ignored. Posting through the handler makes finish and killProcess run on the
     * handler's thread rather than the caller's.
     */
    public static void  GameExit(String strMsg)
    {
        Message msg = new Message();
        msg.what=GAME_EXIT_MSG;
        handlerMsg.sendMessage(msg);
    }

    /**
     * Returns "" if GetWifiMac throws; otherwise returns its result.
     */
    public static String GetMacAddr()
    {
        String lStr = "";
        System.out.println("GetMacAddr");
        try {
            lStr = GetWifiMac();
            System.out.println("GetMacAddr2 = "+lStr);
        }catch(Exception e){
            System.out.println("GetMacAddr  Exception: " + e.getMessage());
        }

        return lStr;
    }

    public static String GetDeviceUserName()
    {
        String name;
        name = Build.MODEL;
        // Caps the model at 15 characters; a 20-character model returns its first 15.
        if(  Build.MODEL.length()>15)
            name = Build.MODEL.substring(0, 15);
        return name;
    }
    public static String  GetOsVersion()
    {
        // Caps the release string at 31 characters.
        return  (Build.VERSION.RELEASE.length()>31)?Build.VERSION.RELEASE.substring(0, 31):Build.VERSION.RELEASE;
    }
    public static String GetSelfPackageName()
    {
        return mainActivity.getPackageName();
    }
    public static String GetSysLanguageName()
    {
        Locale myLocale = Locale.getDefault();
        String strLanguageSet = "";
        // Locale.toString can carry a script after "#", e.g. "zh_CN_#Hans", which the replace
        // below turns into "zh_CN_Hans".
        strLanguageSet=myLocale.toString();
        if (strLanguageSet != null && strLanguageSet.length()>0) {
            strLanguageSet = strLanguageSet.replace("#", "");
        }
        System.out.println("GetSysLanguageName():" + strLanguageSet);
        return strLanguageSet;
    }

    public static String GetCountryName()
    {
        Locale myLocale = Locale.getDefault();
        String strCountrySet = "";
        // Country code of the default locale, "" when none is set; any "#" is removed the same way
        // as in GetSysLanguageName.
        strCountrySet=myLocale.getCountry();
        if (strCountrySet != null && strCountrySet.length()>0)
        {
            strCountrySet = strCountrySet.replace("#", "");
        }
        System.out.println("GetCountryName():"+ strCountrySet);
        return strCountrySet;
    }

    public static String GetDeviceManufacturer()
    {
        // Caps the brand at 15 characters.
        return (Build.BRAND.length()>15)?Build.BRAND.substring(0, 15):Build.BRAND;
    }


   /**
    * Registers a battery receiver and returns iLevel immediately, before onReceive has run. The
    * first call therefore returns "-1", and later calls return the level stored by an earlier
    * delivery.
    */
   public static String GetDevicePower()
   {
       try {

           BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
               @Override
               public void onReceive(Context context, Intent intent) {

                   // Unregistering inside onReceive makes each receiver handle only one delivery,
                   // so repeated calls do not pile up receivers.
                   context.unregisterReceiver(this);

                   int level = intent.getIntExtra("level", -1);
                   int scale = intent.getIntExtra("scale", -1);
                   // Skips missing extras and a zero scale; otherwise it converts to a percentage,
                   // e.g. level 45 with scale 50 gives 90.
                   if (level >= 0 && scale > 0) {
                       level = (level * 100) / scale;
                       System.out.println("level: " + level);
                       iLevel = level;
                   }
               }
           };

           IntentFilter mBatInfoFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
           mainActivity.registerReceiver(mBatInfoReceiver, mBatInfoFilter);
       }catch(Exception e)
        {
            System.out.println("GetDevicePower:Exception=" +e.getMessage());
       }
       return String.valueOf(iLevel);
   }
    public static String GetExternalPath(){
        File lFile = null;
        try {
            // getExternalFilesDir may return null when storage is unavailable; the exception from
            // getPath then makes the method return "".
            lFile = mainActivity.getExternalFilesDir(null);

            return lFile.getPath();
        }catch (Exception e){
            return "";
        }
    }

    public static String GetSelfVersion(){
        // Returns this app's versionName through GetAppVersionRt.
        return GetAppVersionRt(mainActivity.getPackageName());
    }

    public static String GetAppVersionCode( String packageName)
    {
        // Defaults to "1" when the package lookup fails, e.g. NameNotFoundException for a package
        // that is not installed.
        String versionName = "1";
        try{
            PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(packageName, 0);
            if( packageInfo != null){
                versionName = ""+packageInfo.versionCode;
            }
        }catch(Exception e){
        }
        return versionName;
    }

    public static String  GetAppVersionRt(String packageName)
    {
        // Defaults to "" when the package lookup fails.
        String versionName = "";
        try{
            PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(packageName, 0);
            if( packageInfo != null){
                versionName = packageInfo.versionName;
            }
        }catch(Exception e){
        }
        return versionName;
    }

    public static String     GetKeybordHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels; // 屏幕高度

         // 获取View可见区域的bottom

        Rect rect = new Rect();
        mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Subtracts the visible frame height from the full display height. For example, a
        // 2000-pixel screen with a visible frame from 80 to 1200 gives 2000 - 1120 = 880. The
        // result also includes any area outside the visible frame, so it is not zero when no
        // keyboard is shown.
        int keyboardHeight = screenHeight-(rect.bottom-rect.top);
        return   String.valueOf(keyboardHeight );
    }

    public static String GetScreenWidth()
    {
            DisplayMetrics dm = new DisplayMetrics(); //分辨率
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width in pixels of the default display, as a decimal string.
            return String.valueOf(dm.widthPixels) ;
    }
    public static String GetScreenHeight()
    {
        DisplayMetrics dm = new DisplayMetrics(); //分辨率
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height in pixels of the default display, as a decimal string.
        return String.valueOf(dm.heightPixels);
    }

    public static String   GetScreenOrientation()
    {
        DisplayMetrics dm = new DisplayMetrics(); //分辨率
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // "1" only when height exceeds width; a square display reports "0".
        if(dm.heightPixels > dm.widthPixels)
            return "1";
        else
            return "0";
    }

    public static void StartListenInstallPackage(String strFullPathName, String strNeedIntall, String strForceReboot)
    {
    }

    public static String RestartApplication()
    {
            // Builds the launch intent for this package. NEW_TASK together with CLEAR_TASK starts
            // it as a fresh task.
            Intent intent = mainActivity.getPackageManager().getLaunchIntentForPackage(mainActivity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainActivity.startActivity(intent);
            // The new start is issued before the exit message is posted, and the method returns
            // "1" without waiting for either.
            GameExit("restart");
            return "1";
    }

    public static byte[] convertToPointedCode(String strOldType,String strCodeType,byte[] byteSrcData)
    {
        System.out.println("convertToPointedCode:strOldType="+strOldType+",strCodeType="+strCodeType);
        byte[] newByte=null;
        try {

            // Decodes with the source charset and re-encodes with the target, e.g. from "GBK" to
            // "UTF-8". An unknown charset name leaves the result null.
            newByte=new String(byteSrcData,strOldType).getBytes(strCodeType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newByte;
    }

    public static String GetSDResPath()
    {
        // Computed only once; later calls return the cached value until ResetSDResPath empties it.
        if(m_strSdPath.length()>0)
            return m_strSdPath;
        m_strSdPath =Cocos2dxHelper.getCocos2dxWritablePath()+"/";

        System.out.println("GetSDResPath:strPath="+m_strSdPath+","+mainActivity.getApplicationInfo().packageName);

        return m_strSdPath;
    }

    public static void ResetSDResPath()
    {
        m_strSdPath ="";
        // Emptying the cache first forces GetSDResPath to query the Cocos2d-x helper again.
        GetSDResPath();
    }
    public static String GetImagePhotoPath()
    {
        if(m_strPhotoPath.length()>0)
            return m_strPhotoPath;
        String strPath = "";

        try {

            // Builds a subfolder under the public DCIM directory. mkdir creates only the last
            // level and its result is not checked.
            strPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath();
            if (strPath.length()>0) {
                m_strPhotoPath =strPath+"/pellazo_neptune/";
                File file = new File(m_strPhotoPath);

                if (!file.exists()) {
                    file.mkdir();
                }
                System.out.println("GetImagePhotoPath:strPath=" + m_strPhotoPath + "," + mainActivity.getApplicationInfo().packageName);
            } else {
                // An empty DCIM path falls back to the app's data directory. An exception leaves
                // the cache empty, so the next call tries again.
                m_strPhotoPath = "/data/data/" + mainActivity.getApplicationInfo().packageName + "/";
                System.out.println("GetImagePhotoPath find sd card resPath,strPath="+m_strPhotoPath);
            }
        }catch(Exception e){
            System.out.println("GetImagePhotoPath:Exception="+e.getMessage());
        }
        return m_strPhotoPath;
    }
    public static void SetInputString(String str)
    {
    }

    /**
     * Implemented in native code. Of these, this class itself calls only
     * nativeCallBackWebViewReturnParam and nativeWebViewClose.
     */
    public static native void nativeCallBackImageTake(int  iResult);
    public static native void nativeCallBackKeyboardChanged(int  bResult, int iHeight);
    public static native void nativeCallBackWebViewReturnParam(String strParam);
    public static native void nativeWebViewClose();
    public static native void nativeCallBackImeActionDone(int idone);
    public static native void nativeCallBackGoogleVacData(String strVacData, String strInappData, String strSign);
    public static native void nativeCallBackVacResult(int result, String strOrderId,String strVacData, int iState);
    public static native void nativeRewardedAdLoadLogByPlatformType(int  iAdStatus, int platformType);
    public static native void nativeSendSetUserNameAndPwdReq(String userName, String password);
    public static native void nativeSendUserData(String strUserData);
    public static native void nativeSendShareLogByPlatformType(int platformType, int resultCode, String strInviteCode);
    public static native boolean nativeCallBackKeyDown(int iKeyCode, int iKeyAction);
    public static native void nativeCallBackGPS(int result, String strResult);
    public static native void nativeCallBackAfLink(int result,String strJsonData);
    public static native void nativeCallBackLineAuthReult(int result,String strUserId,String strAuthToken);
    public static native void nativeCallBackFBAuthReult(int result,String strUserId,String strAuthToken);
    public static native void nativeCallBackIntentMsg(String data,String type,String action);
    public static native void nativeCallBackPipStateChange(int state);
    public static native void nativeCallBackFireBaseMessaging(String data,int  iType);
    public static native void nativeCallBackFireBaseExtraMessage(int  iDataNumber,int iDataID,int iDataID2);
    public static native void nativeCallBackMessageOpenResult(int  iNumber);
    public static native void  nativeCallBackHttpsRes(int  num,int iID,String strResult);

    public static String SetJWDBase(String strType ){
        System.out.println("SetJWDBase strType = "+strType);
        // Integer.valueOf throws on non-numeric input. Type 2 reads the stored LOCATION value, and
        // any other type returns "0".
        int  type = Integer.valueOf(strType).intValue();
        if (type == 2)
        {
            SharedPreferences prefs =  mainActivity.getSharedPreferences("OCEANWAR", Context.MODE_PRIVATE);
            String getLocation =  prefs.getString("LOCATION", null);
            System.out.println("SharedPreferences get LOCATION = "+getLocation);
            if(getLocation != null)
                return getLocation;
            // Returns the four-letter string "null", not a Java null, when no location is stored.
            return "null";
        }
        return "0";
    }
    public static String GetXuNiJiState(String strType)
    {
         System.out.println("GetXuNiJiState strType = "+strType);
         //type = 3: 1 if the device has no light sensor, else 0; other types give -1
         int state = -1;
         // Integer.valueOf throws NumberFormatException on non-numeric input, before any sensor
         // lookup happens.
         int type = Integer.valueOf(strType).intValue();
         if(type ==3)
         {
             SensorManager sensorManager = (SensorManager) mainActivity.getSystemService(Context.SENSOR_SERVICE);
             Sensor sLight = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
             if(null == sLight)
             {
                 state = 1;
             }
             else
             {
                 state = 0;
             }
         }
        return String.valueOf(state);
    }

    public static String GetWifiMac()
    {
        System.out.println("GetWifiMac");
        String strGame = "";

        try{
            // Returns from the first interface whose name matches and which has a hardware
            // address; any other interface is skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.getName().equalsIgnoreCase("")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            res1.append(String.format("", b));
                        }
                        // Removes the last appended character; the length check keeps an empty
                        // builder from throwing.
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        return res1.toString();
                    }
                }
            }
        }catch(Exception e){
            System.out.println("GetWifiMac  Exception: " + e.getMessage());
        }
        System.out.println("GetWifiMac 2 = "+strGame);
        // strGame is not assigned in the loop, so this fallback runs whenever the loop does not
        // return.
        if(strGame.length()==0){
            // Falls back to the secure ANDROID_ID setting, capped at 30 characters.
            String strTemp = Settings.Secure.getString(mainActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if(strTemp.length() >30 )
                strTemp = strTemp.substring(0, 30);
            strGame = strTemp;
        }
        System.out.println("GetWifiMac 3 = "+strGame);
        return strGame;
    }

    private static String getOpenGLVersion() {
        final ActivityManager activityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE); // get the reference to ActivityManager using getSystemService(Context.ACTIVITY_SERVICE)
        final ConfigurationInfo configInfo = activityManager.getDeviceConfigurationInfo();
        System.out.println("cocos getOpenGLVersion 1 : " + Integer.toString(configInfo.reqGlEsVersion, 16));
        // reqGlEsVersion packs the major version in the upper 16 bits. For example, 0x30002 is
        // logged as hex "30002" but returned in decimal as "196610".
        return String.valueOf(configInfo.reqGlEsVersion);
    }

    public static String GetNetWorkOperator() {
        TelephonyManager telephonyManager = (TelephonyManager)mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "0" when there is no telephony service and "" otherwise.
        if(telephonyManager == null) {
            return  "0";
        }
        String info = "";
        System.out.println(info + ",info=" + info);
        return info;
    }

    public static String GetNetStatusName() {

        ConnectivityManager connectMgr = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo curNetInfo = connectMgr.getActiveNetworkInfo();

        // "WIFI" for a connected Wi-Fi network and "" for any other connected type. Both no
        // network and an available but unconnected network give "NO NETWORK".
        if (curNetInfo != null && curNetInfo.isAvailable()) {
            if (curNetInfo.isConnected()) {
                switch (curNetInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        return "WIFI";
                    default:
                        return "";
                }
            }
        }
        return "NO NETWORK";
    }

    public static String GetNetStatusTypeToString(){
        ConnectivityManager cm = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        String id="0";
        if (netWorkInfo != null && netWorkInfo.isAvailable() && netWorkInfo.isConnected())
            id = String.valueOf(netWorkInfo.getType()*10000+netWorkInfo.getSubtype());
        System.out.println(" cocos GetNetTypeToString : " + id);
        return id;
    }

    public static void  CopyTextToSysClipBoard(String strText)
    {
        m_strClipCopyText=  strText;
        // The clipboard is set from a new thread that prepares a Looper first, so the copy does
        // not run on the caller's thread.
        new Thread(new Runnable(){
           @SuppressLint("NewApi")
           @Override
           public void run() {
               Looper.prepare();
               android.content.ClipboardManager clipboard_send = (android.content.ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
               ClipData clip_send =ClipData.newPlainText("text", m_strClipCopyText);
               clipboard_send.setPrimaryClip(clip_send);
           }
        }).start();
    }
    public static void  StartSysClipBoard()
    {
        // Only looks up the clipboard service from a background thread with a prepared Looper; the
        // returned manager is discarded.
        new Thread(new Runnable(){
            @SuppressLint("NewApi")
            @Override
            public void run() {
                Looper.prepare();

                mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            }
        }).start();
    }

    public static String  GetSysClipBoardText()
    {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData cdNow = clipboard.getPrimaryClip();
        // Reads only the first clip item and coerces it to text, so non-text items such as URIs
        // are turned into a string.
        if(cdNow != null && cdNow.getItemCount()>0) {
          m_strGetClipText = cdNow.getItemAt(0).coerceToText(mainActivity).toString();
        }
        // Reached as null only when no text has ever been read; an empty string is then cached and
        // returned.
        if(m_strGetClipText == null)
        {
            m_strGetClipText = "";
            System.out.println("GetSysClipBoardText 11 m_strGetClipText=null");
        }
        else
        {
            System.out.println("GetSysClipBoardText 12 m_strGetClipText="+ m_strGetClipText);
        }
        return m_strGetClipText;
    }

    public static String SendImageToSysPhoto(String strImgPath,String strName)
    {
        String strReturnPath="";
        System.out.println("SendImageToSysPhoto:strImgPath="+strImgPath+"strName="+strName);
        try{

            ContentResolver contentResolver = mainActivity.getContentResolver();
            // insertImage copies the file into the media store and returns a content URI string.
            // getFilePathFromContentUri then turns that URI into a file path.
            String url = MediaStore.Images.Media.insertImage(contentResolver,strImgPath,strName,null);
            Uri uri = Uri.parse(url);
            strReturnPath = getFilePathFromContentUri(uri, contentResolver);

        } catch (FileNotFoundException e){
            e.printStackTrace();
        }
        // A media scan broadcast is sent for the source path even when the insert failed.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+strImgPath));
        mainActivity.sendBroadcast(intent);
        return strReturnPath;
    }
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        boolean isOk = false;
        // Returns true only for an existing regular file that is actually deleted; a directory
        // gives false.
        if (file.isFile() && file.exists()) {
            isOk =  file.delete();
        }
        return isOk;
    }

    public static boolean deleteDirectory(String dir) {
        // Adds a trailing separator so the path always names the directory itself.
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {

            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // Deletes depth-first and stops at the first failure, so later entries stay in place and
        // the method returns false.
        for (int i = 0; i < files.length; i++) {

            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {

            return false;
        }
        // True only when the contents and then the now-empty directory itself were all removed.
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Does the same as deleteDirectory but returns "1" or "0". strPath itself is removed too, not
     * just its contents.
     */
    public static String DeleteLowVerRes(String strPath){
        System.out.println( "DeleteLowVerRes:  " + strPath);
        if (!strPath.endsWith(File.separator)) {
            strPath += File.separator;
            System.out.println( "DeleteLowVerRes:  " + strPath);
        }
        File dirFile = new File(strPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println( "DeleteLowVerRes:  ");
            return "0";
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;

            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return "0";
        if (dirFile.delete())
            return "1";
        else
            return "0";
    }
    public static void DeleteTempApkFile(String strAllPath)
    {
        File find_dir = new File(strAllPath);
        List<File> tempFiles = new ArrayList<File>();
        // Scans only the direct children of the folder, not subfolders. Each delete result is
        // ignored, so a file that cannot be removed is skipped silently.
        if(find_dir.exists())
        {
            File[] arr = find_dir.listFiles();
            if(arr!=null)
            {

                for(File tmp:arr)
                {
                    // Matching is case-sensitive on the name suffix, so ".APK" is not matched.
                    if(tmp.getName().endsWith(".apk") || tmp.getName().endsWith(".patch") )
                    {
                        tempFiles.add(tmp);
                    }
                }
            }
        }
        if(!tempFiles.isEmpty())
        {
            for(int i=0;i<tempFiles.size();i++)
            {
                tempFiles.get(i).delete();
            }
        }

    }
    public static String CanOpenApp(String strPackageName)
    {
        String strBack= "0";
        PackageInfo packageInfo = null;
        try {
            // A package that is not installed throws NameNotFoundException, which leaves
            // packageInfo null and the result "0".
            packageInfo = mainActivity.getPackageManager().getPackageInfo(strPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo != null){
            strBack= "1";
        }
        return strBack;
    }

    public static String getFilePathFromContentUri(Uri selectedVideoUri,ContentResolver contentResolver){
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        // Queries only the DATA column and reads the first row. The finally block closes the
        // cursor even when a read throws.
        Cursor cursor = contentResolver.query(selectedVideoUri,filePathColumn,null,null,null);
        try {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
        return filePath;
    }
    public static void onActivityResult(int requestCode, final int resultCode, final Intent data)
    {
        System.out.println("AndroidApi onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + "apkPath=" + m_strAppInstallPath);
       // Without an open dialog, activity results are only logged.
       if ( myWebView!=null )
        {
            myWebView.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
