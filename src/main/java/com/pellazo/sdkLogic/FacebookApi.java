/*
 * Wraps the Facebook SDK for the game: login, permission checks, friend queries, game requests,
 * and link and photo sharing, with results reported to native code through BossMainApi. Calls need
 * an order: initFacebookSdk stores the activity and initializes the SDK, then
 * setFacebookRegCallback creates the shared CallbackManager, registers the login callback and
 * builds both dialogs against it. The host activity must forward onActivityResult so that manager
 * can deliver results. Shared state is kept in static fields: the activity, the callback manager,
 * a cached access token and the two dialogs, each dialog created at most once.
 */
package com.pellazo.sdkLogic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.pellazo.publicFunc.BossMainApi;
import com.pellazo.publicFunc.BossShareApi;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookApi {
    /**
     * Log tag: the simple class name followed by a space.
     */
    private static final String TAG = FacebookApi.class.getSimpleName() + " ";
    static String getTag() {
        return TAG;
    }
    /**
     * Read permissions requested by loginFacebook when there is no valid token.
     */
    private static final String[] PERMISSION = {
            "public_profile",  "user_friends", "user_gender"
    };
    /**
     * Set by initFacebookSdk. Both dialogs are built on this activity; the argument passed to the
     * dialog init methods is only checked for null.
     */
    private static Activity m_mainActivity;
    /**
     * Created by setFacebookRegCallback and shared by the login callback and both dialogs. While
     * it is null, onActivityResult forwards nothing.
     */
    private static CallbackManager callbackManager;
    /**
     * Cached token, set on login success or by the already-logged-in branch of loginFacebook. The
     * friend queries read it.
     */
    private static AccessToken accessToken;
    /**
     * Null until initGameRequestDialog succeeds, which needs the SDK initialized and
     * m_mainActivity set.
     */
    private static GameRequestDialog gameRequestDialog;
    /**
     * Null until initShareDialog succeeds. shareDialog and sharePhoto check for null before use.
     */
    private static ShareDialog shareDialog;
    static AccessToken getAccessToken() {
        return accessToken;
    }
    static void setAccessToken(AccessToken accessToken) {
        FacebookApi.accessToken = accessToken;
    }

    /**
     *  Initialize
     */
    public static void initFacebookSdk(Activity mainActivity){
        // Must run before the dialog init methods, because they construct dialogs on this stored
        // activity.
        m_mainActivity = mainActivity;
        // sdkInitialize runs only while the SDK is not initialized, so repeated calls do not repeat it.
        if (!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(m_mainActivity.getApplicationContext());
        }
    }
    public static void initShareDialog(Activity mainActivity)
    {
        // Once the dialog exists, later calls do nothing, and a null argument also does nothing.
        if(mainActivity != null && shareDialog == null)
        {
            // While the SDK is not initialized nothing is created and shareDialog stays null, so
            // shareDialog and sharePhoto log and return. The next call tries again.
            if (!FacebookSdk.isInitialized()){
                return;
            }

            shareDialog = new ShareDialog(m_mainActivity);
            // Registers with whatever callbackManager holds at this moment, which is the manager
            // just created when this runs from setFacebookRegCallback. Each outcome reports
            // BossShareApi's share type and transfer parameter, with status 1 for success, 0 for
            // cancel and -1 for error.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result shareResult) {
                    handleShareResult(shareResult);
                }
                // The result's contents are not read; only the success status is reported.
                private void handleShareResult(Sharer.Result gameRequestDialogResult) {
                    System.out.println("share onSuccess!");
                    BossMainApi.nativeSendShareLogByPlatformType(BossShareApi.iShareType,1,BossShareApi.strStaticTransParam);
                }

                @Override
                public void onCancel() {
                    System.out.println("share onCancel!");
                    BossMainApi.nativeSendShareLogByPlatformType(BossShareApi.iShareType,0,BossShareApi.strStaticTransParam);
                }

                @Override
                public void onError(FacebookException error) {
                    System.out.println("share onError! error=" + error.toString());
                    BossMainApi.nativeSendShareLogByPlatformType(BossShareApi.iShareType,-1,BossShareApi.strStaticTransParam);
                }
            });
        }
    }
    public static  void initGameRequestDialog(Activity mainActivity)
    {
        // Same lazy, build-once pattern as initShareDialog. Only success is passed on, to
        // handleGameRequestResult; cancel and error report nothing to native code.
        if(mainActivity != null && gameRequestDialog == null)
        {
            if (!FacebookSdk.isInitialized()){
                return;
            }

            gameRequestDialog = new GameRequestDialog(m_mainActivity);
            gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result gameRequestDialogResult) {
                    handleGameRequestResult(gameRequestDialogResult);
                }

                @Override
                public void onCancel() {
                    // Do Nothing
                }

                @Override
                public void onError(FacebookException error) {
                    // Do Nothing
                }
            });
        }
    }
    static public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        // Must be called from the host activity's onActivityResult so login and dialog results
        // reach their callbacks. Results are dropped before setFacebookRegCallback has run.
        if (callbackManager != null)
        {
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        }
    }
    /**
     * Matches the exact permission string. For example, "user_friends" is true only if that name
     * is among the current token's permissions.
     */
    static public boolean hasFacebookPermission(String propertPermission){

        // Checks the current token, not the cached accessToken field. Returns false when there is
        // no token.
        AccessToken accessToken2 = AccessToken.getCurrentAccessToken();
        if (accessToken2 != null && accessToken2.getPermissions().contains(propertPermission)) {
            return true;
        }
        return false;
    }

    /**
     * Login Callback and AccessToken
     */
    public static void setFacebookRegCallback() {
        // Each call replaces callbackManager with a new manager and registers a new login callback
        // on it. Dialogs that already exist stay registered with the manager they were built with.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult  loginResult) {
                handleLoginResult(loginResult);
            }

            private void handleLoginResult(LoginResult loginResult) {
                // Caches the token used by getGameFriends and getNoGameFriends. The
                // already-logged-in branch of loginFacebook caches the stored token the same way.
                setAccessToken(loginResult.getAccessToken());
                Profile.fetchProfileForCurrentAccessToken();
                String facebookId = getAccessToken().getUserId();
                String strFacebookNickname =getAccessToken().getToken();
                Set permissions =  loginResult.getRecentlyGrantedPermissions();
                Iterator iter = permissions.iterator();
                while (iter.hasNext()){
                    String perms= (String) iter.next();
                }

                downloadFacebookPicture(facebookId);
                // Status 1 with the user id and the token string, the same shape loginFacebook
                // sends for a token that is still valid.
                BossMainApi.nativeCallBackFBAuthReult(1, facebookId, strFacebookNickname);
            }

            @Override
            public void onCancel() {
                System.out.println("login onCancel!");
                // Cancel reports status 0, with the same text in both string slots.
                BossMainApi.nativeCallBackFBAuthReult(0, "Batalkan Login", "Batalkan Login");
                System.out.println("login end!");
            }

            @Override
            public void onError(FacebookException error) {
                System.out.println("login onError! exception=" + error.toString());
                // For an authorization error, the login manager logs out (as logOutFacebook does)
                // before the failure is reported.
                if(error instanceof FacebookAuthorizationException){
                    LoginManager.getInstance().logOut();
                }
                // Every login error reports status 0 with a fixed retry message.
                BossMainApi.nativeCallBackFBAuthReult(0, "Login error, please try again.", "Login error, please try again.");
            }
        });

        // The dialogs are built here only if they are still null and the SDK is initialized.
        initShareDialog(m_mainActivity);
        initGameRequestDialog(m_mainActivity);
    }
    static public void logOutFacebook()
    {
        System.out.println("logOutFacebook");
        LoginManager.getInstance().logOut();
    }
    /**
     * Reads the SDK's current token, not the cached accessToken field.
     */
    public static boolean isFacebookLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts only if it is present and not expired.
        boolean isLoggedIn =  accessToken != null && !accessToken.isExpired();
        return isLoggedIn;
    }
    // loginFacebook
    static public void loginFacebook()
    {
        System.out.println("loginFacebook");
        // Uses the same validity test as isFacebookLogin. A valid token skips the login UI and
        // reports success immediately.
        AccessToken accessToken2 = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken2 != null && !accessToken2.isExpired();
        if (isLoggedIn) {
            String fbid = accessToken2.getUserId();
            String nickname =accessToken2.getToken();
            setAccessToken(accessToken2);

            downloadFacebookPicture(fbid);
            BossMainApi.nativeCallBackFBAuthReult(1, fbid, nickname);
        }else {
            LoginManager manager = LoginManager.getInstance();
            manager.setLoginBehavior(manager.getLoginBehavior());
            manager.setDefaultAudience(manager.getDefaultAudience());

            // Opens the login UI on BossMainApi.mainActivity, not m_mainActivity. The result comes
            // back through onActivityResult to the callback registered in setFacebookRegCallback.
            manager.logInWithReadPermissions(BossMainApi.mainActivity, Arrays.asList(PERMISSION));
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
        // Asynchronously requests the user's friends with id, name and a picture 128 pixels wide.
        // The callback walks the returned data array and logs any paging object.
        String graphPath = "/me/friends";
        // Uses the cached accessToken set by login, not the current token.
        GraphRequest request = GraphRequest.newGraphPathRequest(accessToken,graphPath,new GraphRequest.Callback(){
            @Override
            public  void onCompleted(GraphResponse response){
                System.out.println("getGameFriends() onCompleted!");
                // When the response has no JSON body, jsonArray and paging both stay null, so the
                // callback only logs that it completed.
                JSONObject jsonObject = response.getJSONObject();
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
                    // Only the first page is handled; the paging object is logged but not
                    // followed.
                    Log.d(getTag(), "getGameFriends() paging=" + paging.toString());
                }
            }
        });

        // The fields parameter limits each entry to id, name and picture data, which are the keys
        // the loop reads.
        Bundle params = new Bundle();
        params.putString("fields","id,name,picture.width(128)");
        request.setParameters(params);
        request.executeAsync();
    }
    public  static void getNoGameFriends() {
        // Same flow as getGameFriends, but against the invitable_friends edge, also using the
        // cached token.
        String graphPath = "/me/invitable_friends";
        GraphRequest request = GraphRequest.newGraphPathRequest(accessToken,graphPath,new GraphRequest.Callback(){
            @Override
            public  void onCompleted(GraphResponse response){
                Log.d(getTag(), "getNoGameFriends() onCompleted!");
                JSONObject jsonObject = response.getJSONObject();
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
        request.setParameters(params);
        request.executeAsync();
    }
    public static void gameRequest(String strTitle, String strMessage) {
        // Tries to create the dialog first. If it stays null (SDK not initialized or no stored
        // activity), the request is logged and dropped.
        initGameRequestDialog(m_mainActivity);
        Log.d(TAG, "gameRequest() title="+strTitle+",message="+strMessage);
        if (gameRequestDialog == null){
            Log.d(TAG, "gameRequestDialog == null");
            return;
        }

        // 邀请未安装App的好友
        GameRequestContent gameRequestContent = new GameRequestContent.Builder()
                .setMessage(strMessage)
                .setTitle(strTitle)
                .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                .build();

        // The outcome arrives through the callback registered in initGameRequestDialog, and only
        // success is reported.
        gameRequestDialog.show(gameRequestContent);
    }
    private static void handleGameRequestResult(GameRequestDialog.Result gameRequestDialogResult) {
        // Joins recipient ids with a comma after each one. For example, recipients "11" and "22"
        // give "11,22,", and an empty list gives "". The joined string is sent with status 1 as
        // the share log's third argument.
        String requestId = gameRequestDialogResult.getRequestId();
        Log.d(TAG, "FacebookSdk RequestId:"+requestId);

        List<String> inviteFriendsTo = gameRequestDialogResult.getRequestRecipients();
        String sFriendID = "";
        for (int i = 0; i < inviteFriendsTo.size(); ++i) {
            Log.d(TAG, "FacebookSdk Invite fb id:"+inviteFriendsTo.get(i));
            sFriendID += inviteFriendsTo.get(i) + ",";
        }
        Log.d(TAG, "FacebookSdk FriendIDAll:"+sFriendID);
        BossMainApi.nativeSendShareLogByPlatformType(BossShareApi.iShareType,1,sFriendID);
    }

    /**
     * Share
     */
    public static void shareDialog(String strTitle, String strCaption, String strContentUrl, String strImageUrl) {
        // Tries to build the share dialog first, then shows link content for strContentUrl if the
        // dialog can show it.
        initShareDialog(m_mainActivity);
        Log.d(TAG, "shareDialog() title = "+strTitle+"content="+strCaption+"contentUrl="+strContentUrl+"imageUrl="+strImageUrl);
        if (shareDialog == null){
            Log.d(TAG, "shareDialog == null");
            return;
        }

        // Link content is shown only if the dialog reports it can show it. Otherwise nothing
        // is shown and no share callback fires.
        final boolean canShow = shareDialog.canShow(ShareLinkContent.class);
        if( canShow){
            Log.d(TAG, "shareDialog() 2222222");
            ShareLinkContent content = null;
            // strImageUrl must not be null, because length() is called on it. Both branches set
            // only the content URL.
            if(strImageUrl.length() > 4)
            {
                content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(strContentUrl)) // -分享时，点击图片跳转链接
                        .build();
            }else{
                content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(strContentUrl)) // -分享时，点击图片跳转链接
                        .build();
            }
            shareDialog.show(content);
        }else{
            Log.d(TAG, "shareDialog() canShow = false");
        }
    }
    static public void sharePhoto(String strImgPath){
        // Shares a local image: the path becomes a file URI, is decoded to a Bitmap, wrapped in
        // SharePhotoContent and shown.
        initShareDialog(m_mainActivity);
        Log.d(TAG, "sharePhoto()");
        if (shareDialog == null){
            Log.d(TAG, "shareDialog == null");
            return;
        }

        // Photo content is shown only if the dialog reports it can show it.
        final boolean canShow = shareDialog.canShow(SharePhotoContent.class);
        if( canShow) {
            Log.d(TAG, "sharePhoto() imgPath="+strImgPath);
            try {
                SharePhotoContent mShareContent;
                SharePhoto photo;
                File imgFile = new File(strImgPath);
                Bitmap bmp;
                // try-with-resources closes the stream before the dialog is shown. decodeStream
                // returns null when the bytes are not a decodable image.
                try (InputStream in = BossMainApi.mainActivity.getContentResolver().openInputStream(Uri.fromFile(imgFile))) {
                    bmp = BitmapFactory.decodeStream(in);
                }
                photo = new SharePhoto.Builder()
                        .setBitmap(bmp)
                        .build();
                mShareContent = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();

                 shareDialog.show(mShareContent);
            }catch (Exception e) {
                Log.d(TAG, "sharePhoto() Exception=" + e.toString());
                e.printStackTrace();
            }
        }else{
            Log.d(TAG, "sharePhoto() Unable to share, please install facebook.");
        }
    }

}
