/*
 * Runs one Google Play purchase at a time and saves a successful purchase to purchase.cf until
 * deletePayOrder removes it. startSdkPay will not start a purchase while that file holds a
 * complete record (it reports the record again instead) or while the same game order id is already
 * pending. Otherwise it stores orderId and productId, and purchase() builds a BillingHelper whose
 * listener reports the outcome through BossThirdApi. initSdk must run first, because the listener
 * lives on the singleton self and purchase() uses the stored activity. orderId and productId are
 * cleared after every listener response.
 */
package com.pellazo.sdkLogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.BillingHelper;
import com.pellazo.publicFunc.BossMainApi;
import com.pellazo.publicFunc.BossThirdApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class GooglePay {
    private static final String TAG = GooglePay.class.getSimpleName() + " ";
    static String getTag() {
        return TAG;
    }
    /**
     * Game order id of the purchase in progress, empty when there is none. Its value is also used
     * as the order id in failure callbacks.
     */
    public static String orderId = "";
    public static String productId = "";
    static Activity mainActivity;
    static Context context;
    /**
     * Singleton created by initSdk. purchase() reads mBillingListener from it, so purchase() fails
     * if initSdk has not run.
     */
    public static GooglePay self;

    public static void initSdk(Activity activity){
        if (self == null) {
            self = new GooglePay();
        }

        context =activity.getApplicationContext();
        mainActivity = activity;
    }
    static void clearOrder(){
        onResetOrder();
    }
    /**
     * Releases the current helper, if any, and clears the pending order.
     */
    public static void onDestroy(){
        if (billingHelper != null) {
            billingHelper.destroy();
        }
        onResetOrder();
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
    private static void onResetOrder() {
        orderId = "";
        productId = "";
    }
    /**
     * gameOrderId must not be null, because equals is called on it. For example, with "A1"
     * pending, startSdkPay("A1", p) returns, while startSdkPay("B2", p) overwrites orderId and
     * productId and starts a new purchase.
     */
    public  static void  startSdkPay(String gameOrderId, String productId){
        // 存在未完成的订单就不支持发起新的订单
        if(getUnFinishedOrderStatus() > 0){
            return;
        }
        // 相同的游戏订单号未処理不能重复发送
        if(gameOrderId.equals(orderId)){
            return;
        }
        GooglePay.orderId = gameOrderId;
        GooglePay.productId = productId;
        purchase();
    }

    /**
     * Instance field, so it exists only on self. A null result or null purchase reports failure, a
     * non-zero code reports failure with the debug message, and a purchase is saved and then
     * reported.
     */
    BillingHelper.OnBillingListener mBillingListener = new BillingHelper.OnBillingListener() {
        @Override
        public void onBillingResponse(com.android.billingclient.api.BillingResult result, Purchase purchase) {
            Log.d(getTag(), "Billing Response.");
            if (result == null) {
                BossThirdApi.CallBackVacResult(BossThirdApi.SDK_VAC_FAIL, orderId, "Payment failed GooglePay 1:" , 0);
                GooglePay.clearOrder();
                return;
            }
            int responseCode = result.getResponseCode();
            String message = result.getDebugMessage();
            Log.d(getTag(), "onBillingResponse: " + responseCode + " " + message);
            // A code of 0 is the Play Billing OK response; any other code is treated as failure.
            if (responseCode != 0) {
                BossThirdApi.CallBackVacResult(BossThirdApi.SDK_VAC_FAIL, orderId, message , 0);
            } else {
                if (purchase == null) {
                    BossThirdApi.CallBackVacResult(BossThirdApi.SDK_VAC_FAIL, orderId, "Payment failed GooglePay 2:" , 0);
                    GooglePay.onDestroy();
                    return;
                }

                // A mismatch with the pending orderId is only logged; the purchase is still saved
                // and reported.
                if (!purchase.getAccountIdentifiers().a().equals(orderId)) {
                    Log.d(getTag(), "orderId:"+orderId + ",developerPayload:" + purchase.getAccountIdentifiers().a());
                }

                // Saved before the callback, so the record is on disk before native code handles
                // it. getUnFinishedOrderStatus reports it again on the next startSdkPay until
                // deletePayOrder runs.
                GooglePay.this.SavePaySuccOrder(purchase.getAccountIdentifiers().a(), purchase.b(), purchase.f());
                BossThirdApi.CallBackGooglePayResult(purchase.getAccountIdentifiers().a(),purchase.b(),purchase.f());

            }
            GooglePay.clearOrder();
            // The helper is destroyed only after a failure code; after success it is kept until
            // onDestroy.
            if (responseCode != 0) {
                GooglePay.onDestroy();
            }
        }
    };
    /**
     * Holds the helper from the most recent purchase() so that onDestroy can release it.
     */
    static BillingHelper billingHelper;
    public static void purchase() {
        // googlePlay
        Log.d(getTag(), "开始支付");

        // A new helper is created for every purchase and replaces the field.
        BillingHelper startbillingHelper = new BillingHelper(mainActivity);
        billingHelper = startbillingHelper;
        startbillingHelper.enableDebugLogging(false);

        Log.d(getTag(), "Starting setup.");
        GooglePay payInstance = GooglePay.self;
        startbillingHelper.startSetup(productId, orderId , payInstance.mBillingListener);
    }

    /**
     * Returns 1 only when purchase.cf parses as JSON whose orderId, originalJson and signature are
     * all present and non-empty, and only after reporting them to native code. A missing file, an
     * empty value, bad JSON or any I/O error gives 0.
     */
    public static int getUnFinishedOrderStatus(){
        try {
            File file = new File(BossMainApi.GetSDResPath() + "purchase.cf");
            if (file.exists()) {

                FileInputStream inputFileStream = new FileInputStream(file);
                byte[] buffer = new byte[inputFileStream.available()];
                inputFileStream.read(buffer);
                inputFileStream.close();
                String encrypted_text  = new String(buffer,"UTF-8");
                Log.d(TAG,"getUnFinishedOrderStatus Success "+encrypted_text);
                JSONObject jsonData = new JSONObject(encrypted_text);
                if(jsonData.has("orderId") && jsonData.has("originalJson") && jsonData.has("signature")){
                    String orderId = jsonData.optString("orderId");
                    String originalJson = jsonData.optString("originalJson");
                    String signature = jsonData.optString("signature");
                    if(orderId.length() > 0 && originalJson.length() > 0 && signature.length() > 0){
                        BossThirdApi.CallBackGooglePayResult(orderId,originalJson,signature);
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG,"getUnFinishedOrderStatus Error "+e.getMessage());
        }
        return 0;
    }
    /**
     * Removing the record lets startSdkPay begin new orders again. A missing file is not an error.
     */
    public static void deletePayOrder(){
        try {
            File file = new File(BossMainApi.GetSDResPath() + "purchase.cf");
            if (file.exists()) {
                file.delete();
                Log.d(TAG,"deletePayOrder");
            }
        } catch (Exception e) {
            Log.d(TAG,"deletePayOrder Error "+e.getMessage());
        }
    }
    /**
     * Writes only when no record exists: if purchase.cf is already there, the new purchase is not
     * stored and the earlier record is kept. The JSON keys are the three that
     * getUnFinishedOrderStatus reads back.
     */
    void SavePaySuccOrder(String strOrderId, String strOriginalJson, String strSignature)
    {
        try {
            File file = new File(BossMainApi.GetSDResPath() + "purchase.cf");
            if (file.exists()) {
                Log.d(TAG,"SavePaySuccOrder Error purchase.cf is not null");

                return;
            }
            file.createNewFile();
            JSONObject jsonData = new JSONObject();
            jsonData.put("orderId", strOrderId);
            jsonData.put("originalJson", strOriginalJson);
            jsonData.put("signature", strSignature);
            FileOutputStream outputFileStream = new FileOutputStream(file, false); // 此类实现了一个输出流, 其中的数据被写入一个 File。
            outputFileStream.write(jsonData.toString().getBytes("UTF-8"));
            outputFileStream.close();
            Log.d(TAG,"GetSDResPath="+BossMainApi.GetSDResPath());
            Log.d(TAG,"SavePaySuccOrder Success "+strOrderId + "|" + strOriginalJson + "|" + strSignature);
        } catch (Exception e) {
            Log.d(TAG,"SavePaySuccOrder Error "+e.getMessage());
        }
    }
}
