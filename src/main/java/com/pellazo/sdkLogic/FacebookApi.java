package com.pellazo.sdkLogic;

import I0.D_2;
import I0.F_2;

import M0.g_2;
import M0.j_2;
import M0.k_2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.pellazo.publicFunc.BossMainApi;
import com.pellazo.publicFunc.BossShareApi;

import h0.E_2;
import h0.I_2;
import h0.N_2;
import h0.S_2;
import h0.m_2;
import h0.n_2;
import h0.o_2;
import h0.r_2;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static holder for login, share and game-request state. m_mainActivity is set only by
 * initFacebookSdk, and both dialogs are built on it rather than on the Activity passed to their
 * initializers.
 */
public class FacebookApi {
    private static final String TAG = FacebookApi.class.getSimpleName() + " ";
    static String getTag() {
        return TAG;
    }
    /**
     * Read permissions requested by loginFacebook when there is no usable token.
     */
    private static final String[] PERMISSION = {
            "public_profile",  "user_friends", "user_gender"
    };
    private static Activity m_mainActivity;
    private static m_2 callbackManager;
    private static h0.a_2 accessToken;
    private static N0.a_2 gameRequestDialog;
    private static N0.b_2 shareDialog;
    static h0.a_2 getAccessToken() {
        return accessToken;
    }
    static void setAccessToken(h0.a_2 accessToken) {
        FacebookApi.accessToken = accessToken;
    }

    /**
     *  Initialize
     */
    public static void initFacebookSdk(Activity mainActivity){
        // Must run before setFacebookRegCallback and the dialog initializers, which build their
        // dialogs on m_mainActivity.
        m_mainActivity = mainActivity;
        // E_2.L runs only while E_2.E() is false, so repeated calls do not repeat it.
        if (!E_2.E()){
            E_2.L(m_mainActivity.getApplicationContext());
        }
    }
    public static void initShareDialog(Activity mainActivity)
    {
        // The dialog is created at most once, and later calls keep the existing dialog and
        // callback. The argument is only checked for null.
        if(mainActivity != null && shareDialog == null)
        {
            // While E_2.E() is false nothing is created and shareDialog stays null, so shareDialog
            // and sharePhoto log and return. The next call tries again.
            if (!E_2.E()){
                return;
            }

            shareDialog = new N0.b_2(m_mainActivity);
            // Registers on callbackManager, which is non-null only after setFacebookRegCallback.
            // That is why that method calls both initializers at its end.
            shareDialog.h(callbackManager, new o_2<K0.a_2>() {
                @Override
                public void onSuccess(K0.a_2 shareResult) {
                    handleShareResult(shareResult);
                }
                private void handleShareResult(K0.a_2 gameRequestDialogResult) {
                    System.out.println("share onSuccess!");
                    // Native share log status is 1 for success, 0 for cancel and -1 for error,
                    // each sent with the type and parameter held in BossShareApi.
                    BossMainApi.nativeSendShareLogByPlatformType(BossShareApi.iShareType,1,BossShareApi.strStaticTransParam);
                }

                @Override
                public void a() {
                    System.out.println("share onCancel!");
                    BossMainApi.nativeSendShareLogByPlatformType(BossShareApi.iShareType,0,BossShareApi.strStaticTransParam);
                }

                @Override
                public void b(r_2 error) {
                    System.out.println("share onError! error=" + error.toString());
                    BossMainApi.nativeSendShareLogByPlatformType(BossShareApi.iShareType,-1,BossShareApi.strStaticTransParam);
                }
            });
        }
    }
    public static  void initGameRequestDialog(Activity mainActivity)
    {
        // Created at most once, under the same conditions as the share dialog.
        if(mainActivity != null && gameRequestDialog == null)
        {
            if (!E_2.E()){
                return;
            }

            gameRequestDialog = new N0.a_2(m_mainActivity);
            // Only success reaches the native side, through handleGameRequestResult. Cancel and
            // error send nothing.
            gameRequestDialog.h(callbackManager, new o_2<N0.a_2.d_2>() {
                @Override
                public void onSuccess(N0.a_2.d_2 gameRequestDialogResult) {
                    handleGameRequestResult(gameRequestDialogResult);
                }

                @Override
                public void a() {
                    // Do Nothing
                }

                @Override
                public void b(r_2 error) {
                    // Do Nothing
                }
            });
        }
    }
    static public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        // Null until setFacebookRegCallback runs, and results arriving before that are dropped.
        if (callbackManager != null)
        {
            callbackManager.a(requestCode, responseCode, intent);
        }
    }
    static public boolean hasFacebookPermission(String propertPermission){

        // Checks the current token from h0.a_2.d(), not the cached accessToken field. Returns
        // false when there is no token.
        h0.a_2 accessToken2 = h0.a_2.d();
        if (accessToken2 != null && accessToken2.k().contains(propertPermission)) {
            return true;
        }
        return false;
    }

    /**
     * Login Callback and AccessToken
     */
    public static void setFacebookRegCallback() {
        // Replaces callbackManager on every call. Dialogs that already exist keep the earlier
        // instance, because the initializers skip them.
        callbackManager = m_2.a_2.a();
        D_2.j().s(callbackManager, new o_2<F_2>() {
            @Override
            public void onSuccess(F_2  loginResult) {
                handleLoginResult(loginResult);
            }

            private void handleLoginResult(F_2 loginResult) {
                // Caches the token used by getGameFriends and getNoGameFriends. The
                // already-logged-in branch of loginFacebook caches the stored token the same way.
                setAccessToken(loginResult.a());
                S_2.b();
                String facebookId = getAccessToken().n();
                String strFacebookNickname =getAccessToken().m();
                Set permissions =  loginResult.b();
                Iterator iter = permissions.iterator();
                while (iter.hasNext()){
                    String perms= (String) iter.next();
                }

                downloadFacebookPicture(facebookId);
                // Status 1 carries the id and nickname. Failure paths send 0 with the same message
                // in both string slots.
                BossMainApi.nativeCallBackFBAuthReult(1, facebookId, strFacebookNickname);
            }

            @Override
            public void a() {
                System.out.println("login onCancel!");
                BossMainApi.nativeCallBackFBAuthReult(0, "Batalkan Login", "Batalkan Login");
                System.out.println("login end!");
            }

            @Override
            public void b(r_2 error) {
                System.out.println("login onError! exception=" + error.toString());
                // For an n_2 error, D_2.j().o() (the same call logOutFacebook makes) runs before
                // the failure is reported.
                if(error instanceof n_2){
                    D_2.j().o();
                }
                BossMainApi.nativeCallBackFBAuthReult(0, "Login error, please try again.", "Login error, please try again.");
            }
        });

        // Runs after callbackManager exists so that both dialogs register with it.
        initShareDialog(m_mainActivity);
        initGameRequestDialog(m_mainActivity);
    }
    static public void logOutFacebook()
    {
        System.out.println("logOutFacebook");
        D_2.j().o();
    }
    public static boolean isFacebookLogin() {
        h0.a_2 accessToken = h0.a_2.d();
        // A token counts only if it is present and o() returns false.
        boolean isLoggedIn =  accessToken != null && !accessToken.o();
        return isLoggedIn;
    }
    // loginFacebook
    static public void loginFacebook()
    {
        System.out.println("loginFacebook");
        h0.a_2 accessToken2 = h0.a_2.d();
        // Same test as isFacebookLogin. When it passes, no login UI is shown and the native side
        // gets the stored id and nickname at once.
        boolean isLoggedIn = accessToken2 != null && !accessToken2.o();
        if (isLoggedIn) {
            String fbid = accessToken2.n();
            String nickname =accessToken2.m();
            setAccessToken(accessToken2);

            downloadFacebookPicture(fbid);
            BossMainApi.nativeCallBackFBAuthReult(1, fbid, nickname);
        }else {
            D_2 manager = D_2.j();
            manager.v(manager.h());
            manager.x(manager.k());

            // Login starts on BossMainApi.mainActivity, not m_mainActivity, and requests the
            // PERMISSION list.
            manager.n(BossMainApi.mainActivity, Arrays.asList(PERMISSION));
            System.out.println("loginFacebook end");
        }
    }
    static public void downloadFacebookPicture(String strFacebookId)
    {
    }
    /**
     * GameFriends
     */
    public  static void getGameFriends() {
        String graphPath = "/me/friends";
        // Uses the cached accessToken set by login, not the current token.
        I_2 request = I_2.B(accessToken,graphPath,new I_2.b_2(){
            @Override
            public  void a(N_2 response){
                System.out.println("getGameFriends() onCompleted!");
                JSONObject jsonObject = response.c();
                JSONArray jsonArray = null;
                if (jsonObject != null) {
                    jsonArray = jsonObject.optJSONArray("data");
                }
                // A missing or non-array "data" key is treated as no items.
                if(jsonArray != null){
                    for (int i=0; i<jsonArray.length(); ++i){
                        JSONObject jsonData = jsonArray.optJSONObject(i);
                        String fb_id = jsonData.optString("id");
                        String strFacebookNickname = jsonData.optString("name");
                        JSONObject pictureData = jsonData.optJSONObject("picture");
                        JSONObject obj2 = pictureData.optJSONObject("data");
                        String strImageUrl = obj2.optString("url");
                    }
                }

                // paging
                JSONObject paging = null;
                if (jsonObject != null) {
                    paging = jsonObject.optJSONObject("paging");
                }
                if (paging != null) {
                    Log.d(getTag(), "getGameFriends() paging=" + paging.toString());
                }
            }
        });

        Bundle params = new Bundle();
        // Requests id, name and a picture 128 pixels wide. The loop reads picture.data.url from
        // this shape.
        params.putString("fields","id,name,picture.width(128)");
        request.H(params);
        request.l();
    }
    public  static void getNoGameFriends() {
        String graphPath = "/me/invitable_friends";
        // Same request shape and parsing as getGameFriends, on a different graph path.
        I_2 request = I_2.B(accessToken,graphPath,new I_2.b_2(){
            @Override
            public  void a(N_2 response){
                Log.d(getTag(), "getNoGameFriends() onCompleted!");
                JSONObject jsonObject = response.c();
                JSONArray jsonArray = null;
                if (jsonObject != null) {
                    jsonArray = jsonObject.optJSONArray("data");
                }
                if(jsonArray != null){
                    for (int i=0; i<jsonArray.length(); ++i){
                        JSONObject jsonData = jsonArray.optJSONObject(i);
                        String fb_id = jsonData.optString("id");
                        String strFacebookNickname = jsonData.optString("name");
                        JSONObject pictureData = jsonData.optJSONObject("picture");
                        JSONObject obj2 = pictureData.optJSONObject("data");
                        String strImageUrl = obj2.optString("url");
                    }
                }

                // paging
                JSONObject paging = null;
                if (jsonObject != null) {
                    paging = jsonObject.optJSONObject("paging");
                }
                if (paging != null) {
                    Log.d(getTag(), "getNoGameFriends() paging=" + paging.toString());
                }
            }
        });
        Bundle params = new Bundle();
        params.putString("fields","id,name,picture.width(128)");
        request.H(params);
        request.l();
    }
    public static void gameRequest(String strTitle, String strMessage) {
        // Retried here so that a dialog skipped during an earlier init can still be created.
        initGameRequestDialog(m_mainActivity);
        Log.d(TAG, "gameRequest() title="+strTitle+",message="+strMessage);
        if (gameRequestDialog == null){
            Log.d(TAG, "gameRequestDialog == null");
            return;
        }

        // 邀请未安装App的好友
        M0.c_2 gameRequestContent = new M0.c_2.b_2()
                .l(strMessage)
                .m(strTitle)
                .k(M0.c_2.e_2.APP_NON_USERS)
                .a();

        // Targets APP_NON_USERS with the given message and title. The outcome arrives through the
        // callback set in initGameRequestDialog.
        gameRequestDialog.j(gameRequestContent);
    }
    private static void handleGameRequestResult(N0.a_2.d_2 gameRequestDialogResult) {
        String requestId = gameRequestDialogResult.a();
        Log.d(TAG, "FacebookSdk RequestId:"+requestId);

        List<String> inviteFriendsTo = gameRequestDialogResult.b();
        // Ids are joined with a trailing comma, so ids 11 and 22 give "11,22,". An empty list
        // gives "".
        String sFriendID = "";
        for (int i = 0; i < inviteFriendsTo.size(); ++i) {
            Log.d(TAG, "FacebookSdk Invite fb id:"+inviteFriendsTo.get(i));
            sFriendID += inviteFriendsTo.get(i) + ",";
        }
        Log.d(TAG, "FacebookSdk FriendIDAll:"+sFriendID);
        // Reported as success (status 1), with the joined ids in place of the share parameter.
        BossMainApi.nativeSendShareLogByPlatformType(BossShareApi.iShareType,1,sFriendID);
    }

    /**
     * Share
     */
    public static void shareDialog(String strTitle, String strCaption, String strContentUrl, String strImageUrl) {
        initShareDialog(m_mainActivity);
        Log.d(TAG, "shareDialog() title = "+strTitle+"content="+strCaption+"contentUrl="+strContentUrl+"imageUrl="+strImageUrl);
        if (shareDialog == null){
            Log.d(TAG, "shareDialog == null");
            return;
        }

        // Link content g_2 is shown only if the dialog reports it can show it. Otherwise nothing
        // is shown and no share callback fires.
        final boolean canShow = shareDialog.n(g_2.class);
        if( canShow){
            Log.d(TAG, "shareDialog() 2222222");
            g_2 content = null;
            if(strImageUrl.length() > 4)
            {
                content = new g_2.a_2()
                        .h(Uri.parse(strContentUrl)) // -分享时，点击图片跳转链接
                        .n();
            }else{
                content = new g_2.a_2()
                        .h(Uri.parse(strContentUrl)) // -分享时，点击图片跳转链接
                        .n();
            }
            shareDialog.j(content);
        }else{
            Log.d(TAG, "shareDialog() canShow = false");
        }
    }
    static public void sharePhoto(String strImgPath){
        initShareDialog(m_mainActivity);
        Log.d(TAG, "sharePhoto()");
        if (shareDialog == null){
            Log.d(TAG, "shareDialog == null");
            return;
        }

        // Photo content k_2 is shown only if the dialog reports it can show it.
        final boolean canShow = shareDialog.n(k_2.class);
        if( canShow) {
            Log.d(TAG, "sharePhoto() imgPath="+strImgPath);
            try {
                k_2 mShareContent;
                j_2 photo;
                File imgFile = new File(strImgPath);
                // Read through BossMainApi.mainActivity's content resolver. A missing file makes
                // openInputStream throw, and that is caught below, so nothing is shown.
                Bitmap bmp;
                try (InputStream in = BossMainApi.mainActivity.getContentResolver().openInputStream(Uri.fromFile(imgFile))) {
                    bmp = BitmapFactory.decodeStream(in);
                }
                photo = new j_2.a_2()
                        .k(bmp)
                        .d();
                mShareContent = new k_2.a_2()
                        .n(photo)
                        .p();

                 shareDialog.j(mShareContent);
            }catch (Exception e) {
                Log.d(TAG, "sharePhoto() Exception=" + e.toString());
                e.printStackTrace();
            }
        }else{
            Log.d(TAG, "sharePhoto() Unable to share, please install facebook.");
        }
    }

}
