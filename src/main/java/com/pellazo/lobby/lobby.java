/*
 * Hosts the Cocos2d-x game as an Android activity, loading the native bossgame library and passing
 * lifecycle events, activity results and picture-in-picture callbacks to the BossMainApi and
 * BossThirdApi helpers. onCreate initialises those helpers, stores the running instance in a
 * static field and schedules the ad SDK to start two seconds later on a worker thread. Each
 * onResume re-reads the current intent, which onNewIntent replaces, so deep-link data and push
 * extras reach native code. Avatar selection runs as a chain of activity results: album or camera,
 * then crop, then saving head.jpg and reporting 0 or 1 to native code.
 */
package com.pellazo.lobby;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.pellazo.publicFunc.BossMainApi;
import com.pellazo.publicFunc.BossRewardAdApi;
import com.pellazo.publicFunc.BossShareApi;
import com.pellazo.publicFunc.BossThirdApi;
import com.pellazo.publicFunc.ResourceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class lobby extends Cocos2dxActivity {
    /**
     * Static, so it survives activity re-creation within the same process; only the first onCreate
     * in a process posts the startup message.
     */
    private static boolean firstCreate = true;
    /**
     * Process-wide flag that lets processExtraData send the "1" user-data signal to native code
     * once, however many times the activity resumes or is re-created.
     */
    private static boolean dataSent = false;
    /**
     * Set in onCreate to the most recent activity, so after a re-creation it points at the new
     * instance.
     */
    public static lobby instance = null;
    public static MessageHandler handler = null;
    /**
     * Filled by onCreateView so other code can reach the GL view the engine renders into.
     */
    public Cocos2dxGLSurfaceView glSurfaceView = null;

    static {
        // Runs once when the class is loaded, before any native method of the helper APIs can be
        // called from this activity.
        System.loadLibrary("bossgame");   //包含 cpp代码的lib名称
    }

    /**
     * Push_Count values already handled in this process, used to ignore the same push when an
     * intent is seen again. For example, a push with count 5 is acted on once; a later resume
     * still holding count 5 finds it here and does nothing.
     */
    private static List<Integer> pushCounts = new ArrayList<>();

    public class MessageHandler extends android.os.Handler {
        public MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    protected boolean canUserPiPMode() {
        if (BossMainApi.m_bShowWebView) {
            return false;
        }
        Log.d("lobby", "PIP--- canUserPiPMode lobby + " + BossThirdApi.m_bCanShowPip);
        return BossThirdApi.m_bCanShowPip;
    }

    @Override
    protected void callbackPipStateChange(int iState) {
        BossMainApi.nativeCallBackPipStateChange(iState);
    }

    @Override
    protected void pipQuitApp() {
        BossMainApi.GameExit("exit");
    }

    //检查通知权限
    private void checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // Android 13+
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
                    != PackageManager.PERMISSION_GRANTED) {
                boolean shouldShowRationale = shouldShowRequestPermissionRationale(
                        "android.permission.POST_NOTIFICATIONS");

                // The rationale flag is false on the first ask, which is when the dialog is
                // requested; it is true after an earlier denial, and then no request is made.
                if (!shouldShowRationale) {
                    requestPermission("android.permission.POST_NOTIFICATIONS");
                }
                // 如果之前拒绝了，不再自动弹窗
            }
        }
    }

    private void initAdSdkDelayed() {
        // The delay is posted to the main looper, but the SDK work itself then runs on a new
        // thread so onCreate and the first frames are not held up. Failures are only logged.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 在后台线程初始化广告SDK
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BossRewardAdApi.IniAndroidRewardedAd(lobby.this);
                            Log.d("lobby", "Ad SDK initialized successfully");
                        } catch (Exception e) {
                            Log.e("lobby", "Ad SDK initialization failed", e);
                        }
                    }
                }).start();
            }
        }, 2000);
    }

    //处理推送数据
    private void processExtraData() {
        System.out.println(" processExtraData ******* 1 getDataString=" + getIntent().getDataString());
        // If the intent has no data URI, string concatenation produces the text "null" after the
        // equals sign, and that string is still sent.
        String strString = "game_ProcessExtraData=" + getIntent().getDataString();

        BossMainApi.nativeSendUserData(strString);
        // Clearing the data means a later onResume on the same intent sends the null form instead
        // of repeating the deep link.
        getIntent().setData(null); // 已交给游戏，再次 onResume 时不重复发送
        System.out.println(" processExtraData ******* 2 getDataString=" + strString);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String message = bundle.getString("firebase_key");// 获取请求自定义消息
            if (message != null) {
                // Removing the extra before parsing means a later resume does not process the same
                // Firebase message again, even if parsing fails.
                getIntent().removeExtra("firebase_key");
                try {
                    JSONObject jdata = new JSONObject(message);
                    int event_id = jdata.getInt("event_id");
                    int event_type = jdata.getInt("event_type");
                    // All three fields must be present and numeric; any missing field throws
                    // JSONException, and then nothing is sent to native code.
                    int event_time = jdata.getInt("event_time");

                    System.out.println("processExtraData lobby event_id: " + event_id + " event_type: " + event_type + " event_time " + event_time);

                    BossMainApi.nativeCallBackFireBaseExtraMessage(event_id, event_type, event_time);


                } catch (JSONException err) {
                    err.printStackTrace();
                }

            }
            String strMsg = bundle.getString("push_Msg");// 获取请求自定义消息
            String strUrl = bundle.getString("push_IniUrl");
            String strUserName = bundle.getString("push_UserName");
            String strPassWord = bundle.getString("push_PassWd");
            // getInt returns 0 when the key is absent, so intents without a push count skip the
            // whole push branch.
            int iPushcount = bundle.getInt("push_Count");
            if (iPushcount > 0) {
                boolean bFind = false;
                for (int i = 0; i < pushCounts.size(); i++) {
                    // The stored Integer is unboxed, so this compares values rather than object
                    // identity.
                    if (pushCounts.get(i) == iPushcount) {
                        bFind = true;
                        break;
                    }
                }
                System.out.println("processExtraData:strMsg=" + strMsg + ",strUrl=" + strUrl + ",strUserName=" + strUserName + ",strPassWord=" + (strPassWord == null ? null : "***") + ",iPushcount=" + iPushcount + ",bFind=" + bFind);
                if (!bFind) {
                    pushCounts.add(iPushcount);
                    // A URL starting with "http" wins over the message text; only when there is no
                    // such URL is the message passed on, with missing credentials replaced by the
                    // text "nll".
                    if (strUrl != null && strUrl.startsWith("http")) {
                        BossMainApi.OpenWebView(strUrl, "", "0");
                    } else if (strMsg != null) {

                        if (strUserName == null) strUserName = "nll";
                        if (strPassWord == null) strPassWord = "nll";
                        BossMainApi.nativeCallBackIntentMsg(strUserName, strPassWord, strMsg);
                    }
                }
            }
        }

        // Everything above runs on every resume; only the final "1" signal is limited to once per
        // process.
        if (dataSent == true) {
            return;
        }

        dataSent = true;


        BossMainApi.nativeSendUserData("1");

    }

    ///////////////////// file chooser ///////////////////////////////
    public void openImageChooser() {
        System.out.println("onActivityResult");

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        i.setType("*/*");

        startActivityForResult(Intent.createChooser(i, "Image Chooser"), BossMainApi.ON_ACT_WEB_IMG_FROM_ALBUM);

    }
    //////////////////////end file chooser /////////////////////////

    public void requestPermission(String strPermission) {
        try {
            List<String> neededPermissions = new ArrayList<>();
            PackageInfo appinfo;
            int targetSdkVersion = 0;
            try {
                appinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                targetSdkVersion = appinfo.applicationInfo.targetSdkVersion;//获取应用的Target版本
                System.out.println("selfPermissionGranted targetSdkVersion=" + targetSdkVersion);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int state;
                // Apps targeting below API 23 keep install-time permissions, so PermissionChecker,
                // which also accounts for app-op restrictions, is used to read their real state.
                // On devices below API 23 nothing is added and no request is made.
                if (targetSdkVersion < Build.VERSION_CODES.M) {
                    state = PermissionChecker.checkSelfPermission(this, strPermission);
                } else {
                    state = ContextCompat.checkSelfPermission(this, strPermission);
                }
                if (state != PackageManager.PERMISSION_GRANTED) {
                    neededPermissions.add(strPermission);
                    System.out.println("requestPermission add request permission = " + strPermission);

                }
            }
            if (neededPermissions.size() > 0) {
                ActivityCompat.requestPermissions(this, neededPermissions.toArray(new String[neededPermissions.size()]), 20181107);

            }
        } catch (Exception e) {
            System.out.println("requestPermission Exception" + e.getMessage());
        }
    }

    ///////////////////// image ////////////////////////////////////
    //保存修改所选的头像
    public void saveHeadBitmap(Bitmap headPhoto) {
        // The path is built by appending "head.jpg" to the resource path, so GetSDResPath is
        // expected to end with a separator.
        File header_file = new File(BossMainApi.GetSDResPath() + "head.jpg");
        try {
            header_file.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(header_file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Quality 60 trades size for detail. The file is overwritten each time, so only the latest
        // avatar is kept.
        headPhoto.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
////////////////////////// end image /////////////////////////////

    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A 1:1 crop of 150 by 150 pixels is small enough to return inline: with return-data true,
        // the bitmap comes back in the "data" extra that the clipping branch of onActivityResult
        // reads.
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, BossMainApi.ON_ACT_RT_IMG_FROM_CLIPPING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult:requestCode=" + requestCode);

        // Native code gets 0 from nativeCallBackImageTake only after a cropped bitmap has been
        // saved. Each cancel, missing file or missing bitmap along the album, camera or crop steps
        // reports 1.
        switch (requestCode) {
            case BossMainApi.ON_ACT_RT_IMG_FROM_ALBUM:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    cropImage(uri);
                } else {
                    BossMainApi.nativeCallBackImageTake(1);
                }
                break;
            case BossMainApi.ON_ACT_RT_IMG_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera branch expects the picture at tmp.jpg in the resource path and
                    // crops it from a file URI.
                    File file = new File(BossMainApi.GetSDResPath() + "tmp.jpg");
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        cropImage(uri);
                    } else {
                        BossMainApi.nativeCallBackImageTake(1);
                    }

                } else {
                    BossMainApi.nativeCallBackImageTake(1);
                }
                break;
            case BossMainApi.ON_ACT_RT_IMG_FROM_CLIPPING:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras == null) {
                            BossMainApi.nativeCallBackImageTake(1);

                        } else {
                            Bitmap photo = extras.getParcelable("data");
                            if (photo == null) {
                                BossMainApi.nativeCallBackImageTake(1);

                            } else {
                                saveHeadBitmap(photo);
                                BossMainApi.nativeCallBackImageTake(0);

                            }

                        }

                    } else {
                        System.out.println("nativeCallBackImageTake 6");
                        BossMainApi.nativeCallBackImageTake(1);

                    }

                } else {
                    BossMainApi.nativeCallBackImageTake(1);

                }
                break;
            case BossMainApi.ON_ACT_WEB_IMG_FROM_ALBUM:
                // Web chooser results are forwarded here, and the final line skips this code so
                // BossMainApi never receives the same result twice.
                BossMainApi.onActivityResult(requestCode, resultCode, data);
                break;


        }

        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to BossThirdApi, whatever the request code.
        BossThirdApi.onActivityResult(requestCode, resultCode, data);
        if (requestCode != BossMainApi.ON_ACT_WEB_IMG_FROM_ALBUM) BossMainApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        System.out.println("MainActivity onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        BossThirdApi.onPause();
        System.out.println("MainActivity  onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreate and onNewIntent, so this is where new launch or push data from
        // the current intent is delivered.
        processExtraData();
        BossThirdApi.onResume();

        System.out.println("MainActivity  onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        System.out.println("onNewIntent");
        super.onNewIntent(intent);
        // Replacing the stored intent is what lets processExtraData see the new data and extras in
        // the onResume that follows.
        setIntent(intent);
        BossThirdApi.onNewIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BossMainApi.IniAndroidApi(this);
        BossThirdApi.IniAndroidVac(this);
        BossShareApi.IniAndroidShare(this);
        ResourceHelper.init(this);
        // Set after the helper APIs are initialised with this activity.
        instance = this;
        System.out.println("MainActivity onCreate:" + this.toString());

        handler = new MessageHandler();
        if (firstCreate) {
            firstCreate = false;
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
        //检查通知权限
        checkNotificationPermission();
        BossMainApi.GetSDResPath();

        // A translucent window format lets the area behind the GL surface show through where the
        // game draws transparent pixels.
        getWindow().setFormat(PixelFormat.TRANSLUCENT); // 背景透明

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The loop hashes each signing certificate with SHA and Base64-encodes it, and any
                // exception is caught and printed, so onCreate continues either way.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                new String(Base64.encode(md.digest(), Base64.DEFAULT));

            }
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("Name not found" + e.toString());
        } catch (NoSuchAlgorithmException e) {
            System.out.println("No such an algorithm" + e.toString());
        } catch (Exception e) {
            System.out.println("Exception" + e.toString());
        }
        //延迟初始化广告SDK
        initAdSdkDelayed();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // The arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface
        // without alpha, with a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        this.glSurfaceView = glSurfaceView;
        return glSurfaceView;
    }

    @Override
    public void onStart() {
        super.onStart();
        BossThirdApi.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each lifecycle callback first runs the engine's base method, then notifies BossThirdApi.
        Log.i("MainActivity", "onStop");
        BossThirdApi.onStop();
    }

    @Override
    protected void onDestroy() {
        System.out.println("MainActivity onDestroy");
        super.onDestroy();
        BossThirdApi.onDestroy();
    }
}
