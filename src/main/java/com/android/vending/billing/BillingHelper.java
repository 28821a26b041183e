/*
 * Drives a one-product Google Play in-app purchase and then consumes what was bought, reporting
 * every outcome to one OnBillingListener callback. A call to startSetup runs a chain of callbacks:
 * connect, fetch product details, query existing purchases, and then either consume pending
 * unacknowledged purchases or open the purchase dialog, whose result comes back through
 * onPurchasesUpdated. Product details are cached per instance. Two static payload sets are shared
 * by every instance in the process. A payload enters the in-progress set when a launch succeeds
 * and leaves it when its purchase is consumed or acknowledged, and while it is there new setups
 * with that payload are refused. startSetup must run before the other public methods, because it
 * supplies the listener and the product id that they read.
 */
package com.android.vending.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.pellazo.publicFunc.BossMainApi;

import billing.AcknowledgePurchaseParams;
import billing.AcknowledgePurchaseResponseListener;
import billing.BillingClientStateListener;
import billing.ConsumeParams;
import billing.ConsumeResponseListener;
import billing.ProductDetailsResponseListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryPurchasesParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers itself as the connection, product-details and purchases-updated listener, so the flow
 * moves between this class's own override methods. Each instance keeps only the product id,
 * payload and listener from the latest startSetup call, so one instance drives one purchase at a
 * time.
 */
public class BillingHelper implements BillingClientStateListener, ProductDetailsResponseListener, PurchasesUpdatedListener {
    private final String TAG;
    private OnBillingListener onBillingListener;
    private BillingClient billingClient;
    private String productId;
    private String payload;
    private Activity activity;
    /**
     * Caches product details by product id. An entry is added only if that id is absent, so the
     * first details seen for an id are kept for the life of the instance.
     */
    private HashMap<String, ProductDetails> skuDetailsMap;
    private boolean mDebugLog;
    /**
     * Static and backed by a ConcurrentHashMap, so every BillingHelper in the process shares it
     * and adds or removes made from different threads don't corrupt it. A payload is added only
     * after launchBillingFlow returns 0. It is removed when a consume or acknowledge reports
     * success.
     */
    private static final Set<String> sInProgressPayloads = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Collects payloads whose purchase finished consuming or acknowledging. isPayloadBlocked
     * consults only sInProgressPayloads, not this set.
     */
    private static final Set<String> sUsedPayloads = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * File logging starts off, and no BillingClient is built here. create, or the first startSetup
     * call, builds it later.
     */
    public BillingHelper(Activity activity) {
        this.TAG = BillingHelper.class.getSimpleName();
        this.skuDetailsMap = new HashMap<>();
        this.mDebugLog = false;

        this.activity = activity;
    }

    /**
     * Each of these logging helpers writes to Logcat at its own level, then mirrors the same text
     * into the debug file through DebugLog.
     */
    private void Logwtf(String tag, String text) {
        android.util.Log.wtf(tag, text);
        DebugLog(text);
    }

    private void Loge(String tag, String text) {
        android.util.Log.e(tag, text);
        DebugLog(text);
    }

    private void Logi(String tag, String text) {
        android.util.Log.i(tag, text);
        DebugLog(text);
    }

    private void Logd(String tag, String text) {
        android.util.Log.d(tag, text);
        DebugLog(text);
    }

    /**
     * Does nothing unless enableDebugLogging(true) was called. Otherwise it appends the text plus
     * a newline, as UTF-8, to billing_log.txt. Any I/O exception is swallowed, so file logging
     * cannot interrupt a billing step.
     */
    private void DebugLog(String txt) {
        try {
            if (!mDebugLog) return;
            // The file name is appended straight onto the string that GetSDResPath returns.
            File logFile = new File(BossMainApi.GetSDResPath() + "billing_log.txt");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // The second argument, true, opens the file in append mode, so each call adds to the
            // end instead of overwriting earlier lines.
            FileOutputStream fOut = new FileOutputStream(logFile, true);
            fOut.write(txt.getBytes("UTF-8"));
            fOut.write("\n".getBytes("UTF-8"));
            fOut.close();
        } catch (Exception e) {

        }
    }

    public void enableDebugLogging(boolean mDebugLog) { this.mDebugLog = mDebugLog; }

    /**
     * Builds the client with this instance as its purchases listener, so results from
     * launchBillingFlow arrive in onPurchasesUpdated. enablePendingPurchases lets purchases in
     * state 2 be reported. No connection is opened here.
     */
    public void create() {
        Logd(TAG, "ON_CREATE");
        billingClient = BillingClient
                .newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Entry point for one purchase attempt. It stores the product id, payload and listener that
     * every later step reads. Example: if payload "p1" was launched earlier and its consume has
     * not succeeded yet, the call stops at once and reports code 6 without touching the client.
     */
    public void startSetup(String productId, String payload, OnBillingListener onBillingListener) {
        Logd(TAG, "ON_START_SETUP");
        this.productId = productId;
        this.payload = payload;
        this.onBillingListener = onBillingListener;

        Logd(TAG, "startSetup: " + productId + " " + payload);

        // The check runs before any client is created or connected, so a blocked payload costs no
        // Play Store traffic.
        if (isPayloadBlocked(this.payload)) {
            Loge(TAG, "startSetup blocked, payload already used or not yet consumed: " + this.payload);
            // Only this early exit checks the listener for null. Every other path calls it
            // directly, so a null listener fails there.
            if (this.onBillingListener != null) {
                this.onBillingListener.onBillingResponse(BillingResult.newBuilder().setResponseCode(6).setDebugMessage("Payload already used or not yet consumed").build(), null);
            }
            return;
        }

        if (billingClient == null) { create(); }

        // When the client is already connected, onBillingSetupFinished is called directly with a
        // synthetic code 0. Both paths then continue through the same code.
        if (!billingClient.isReady()) {
            Logd(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
        else {
            onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(0).build());
        }
    }

    /**
     * The connection is ended only if the client reports ready. The client object itself is kept
     * in the field.
     */
    public void destroy() {
        Logd(TAG, "ON_DESTROY");
        if (billingClient != null && billingClient.isReady()) {
            Logd(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
    }

    /**
     * Continues the chain once connected. Code 0 either fetches details for the current productId
     * or, if they are already cached, goes straight to queryPurchases. Any other code is forwarded
     * to the listener unchanged. A null result is reported as code 6.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult == null) {
            Logwtf(TAG, "onBillingSetupFinished: null BillingResult");
            onBillingListener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(6)
                            .setDebugMessage("Fatal error during the API action.")
                            .build(),
                    null);
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logd(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        if (responseCode == 0) {
            if (!skuDetailsMap.containsKey(productId)) {
                List<String> skuList = new ArrayList<>();
                skuList.add(productId);
                querySkuDetails(skuList);
            }
            else {
                Logd(TAG, "onBillingSetupFinished: Query Google Play Billing for existing purchases.");
                queryPurchases();
            }
        }
        else {
            onBillingListener.onBillingResponse(billingResult, null);
        }
    }

    /**
     * Only logs the disconnect and does not reconnect. Later steps see isReady() return false and
     * report code -1 to the listener.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Logd(TAG, "onBillingServiceDisconnected");
    }

    /**
     * Receives the reply to querySkuDetails, because this instance was passed as its listener. On
     * success it caches the details and moves on to queryPurchases.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult == null) {
            Logwtf(TAG, "onProductDetailsResponse: null BillingResult");
            onBillingListener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(6)
                            .setDebugMessage("Fatal error during the API action.")
                            .build(),
                    null);
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logd(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
        if (billingResult.getResponseCode() == 0) {
            // Code 0 splits three ways. A null list is reported as code 4, and a non-empty list is
            // cached before the flow continues. An empty list matches neither branch, so the chain
            // ends here without a listener call.
            if (productDetailsList == null) {
                Loge(TAG, "onProductDetailsResponse: " +
                        "Found null SkuDetails. " +
                        "Check to see if the SKUs you requested are correctly published " +
                        "in the Google Play Console.");
                onBillingListener.onBillingResponse(
                        BillingResult.newBuilder()
                                .setResponseCode(4)
                                .setDebugMessage("Requested product is not available for purchase.")
                                .build(),
                        null);
            }
            else if (!productDetailsList.isEmpty()) {
                for (ProductDetails productDetails : productDetailsList) {
                    Logi(TAG, "onProductDetailsResponse: " + productDetails.toString());
                    if (!skuDetailsMap.containsKey(productDetails.getProductId())) {
                        skuDetailsMap.put(productDetails.getProductId(), productDetails);
                    }
                }
                Logd(TAG, "onProductDetailsResponse: Query Google Play Billing for existing purchases.");
                queryPurchases();
            }
        }
        else {
            Logwtf(TAG, "onProductDetailsResponse: Response code is not ok");
            onBillingListener.onBillingResponse(billingResult, null);
        }
    }

    /**
     * Looks only at "inapp" purchases. The asynchronous reply decides whether to consume existing
     * purchases or open a new purchase dialog.
     */
    public void queryPurchases() {
        Logd(TAG, "queryPurchases");
        if (!billingClient.isReady()) {
            Loge(TAG, "queryPurchases: BillingClient is not ready");
            onBillingListener.onBillingResponse(
                    BillingResult
                            .newBuilder()
                            .setResponseCode(-1)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);
            return;
        }

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams
                        .newBuilder()
                        .setProductType("inapp")
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        int responseCode = billingResult.getResponseCode();
                        Logd(TAG, "queryPurchasesAsync onQueryPurchasesResponse " + responseCode);

                        // Stops at the first purchase in state 1 that is not yet acknowledged and
                        // hands the whole list, not just that entry, to processPurchases. Entries
                        // in state 2 are only logged. Example: for [state 2, state 1
                        // unacknowledged], the first is logged and then both go to
                        // processPurchases.
                        if(purchases.size() != 0) {
                            for (Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                                    Logd(TAG, " queryPurchasesAsync onQueryPurchasesResponse: products=" + purchase.getProducts());
                                    //Если все четко то просто обрабатываем покупки

                                    Logi(TAG, "queryPurchasesAsync onQueryPurchasesResponse: special processPurchases");
                                    processPurchases(purchases);
                                    return;
                                } else if (purchase.getPurchaseState() == 2) {
                                    Logd(TAG, "queryPurchasesAsync onQueryPurchasesResponse get a pending purchase: " + purchase);
                                }
                            }
                            // The else below has no braces, so only its log line belongs to it.
                            // launchBillingFlow runs both when the list is empty and when no entry
                            // met the state 1 condition.
                            Logi(TAG, "queryPurchasesAsync onQueryPurchasesResponse: special launchBillingFlow");
                        } else
                            //Если покупок нет, т.е. нет покупок, то запускаем покупку
                            Logi(TAG, "onQueryPurchasesResponse:  launchBillingFlow null purchase result");
                        // Passes the cached details for the current productId. If nothing was
                        // cached, launchBillingFlow reports code 4.
                        launchBillingFlow(skuDetailsMap.get(productId));
                    }
                }
        );
    }

    /**
     * Returns the response code and also notifies the listener on each early exit. When the dialog
     * opens with code 0, the listener is not called here. The purchase result arrives later in
     * onPurchasesUpdated.
     */
    public int launchBillingFlow(ProductDetails productDetails) {
        Logd(TAG, "launchBillingFlow");

        // Checks again at launch time, because the set is static. Another instance may have marked
        // the same payload in progress after this instance's startSetup passed.
        if (isPayloadBlocked(this.payload)) {
            Loge(TAG, "launchBillingFlow blocked by payload in-progress: " + this.payload);
            onBillingListener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(6)
                            .setDebugMessage("Payload already in use in this session")
                            .build(),
                    null);
            return 6;
        }

        if(!billingClient.isReady()) {
            Loge(TAG, "launchBillingFlow: BillingClient is not ready");
            onBillingListener.onBillingResponse(
                    BillingResult
                            .newBuilder()
                            .setResponseCode(-1)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);
            return -1;
        }

        if (productDetails == null) {
            Loge(TAG, "launchBillingFlow: SkuDetails is null");
            onBillingListener.onBillingResponse(
                BillingResult
                    .newBuilder()
                    .setResponseCode(4)
                    .setDebugMessage("Requested product is not available for purchase.")
                    .build(),
                null);
            return 4;
        }

        Logd(TAG, "launchBillingFlow: " + productDetails.getProductId());
        BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
        productParamsBuilder.setProductDetails(productDetails);

        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
        list.add(productParamsBuilder.build());

        // Builds a flow for exactly one product, passing the current payload through the builder's
        // b method.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(list)
                .b(this.payload)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logd(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        // Only a successful launch marks the payload, so a failed launch can be retried with the
        // same payload.
        if (responseCode == 0) {
            markPayloadInProgress(this.payload);
        }
        return responseCode;
    }

    /**
     * Acknowledges instead of consuming. Only purchases in state 1 that are not yet acknowledged
     * are sent. Any other purchase falls through with no listener call.
     */
    public void acknowledgePurchase(Purchase purchase) {
        Logd(TAG, "acknowledgePurchase");
        if (!billingClient.isReady()) {
            Loge(TAG, "acknowledgePurchase: BillingClient is not ready");
            onBillingListener.onBillingResponse(
                    BillingResult
                            .newBuilder()
                            .setResponseCode(-1)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);
            return;
        }

        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    Logd(TAG, "onAcknowledgePurchaseResponse: " + responseCode + " " + debugMessage);
                    if (responseCode == 0) {
                        // Mark the payload associated with this purchase as "consumed"
                        String payload = getPurchasePayloadSafely(purchase);
                        if (payload != null && payload.length() > 0) {
                            markPayloadConsumed(payload);
                        }
                        // On success the listener gets a fresh code 0 together with the purchase.
                        // On failure it gets the original result and a null purchase.
                        onBillingListener.onBillingResponse(BillingResult.newBuilder().setResponseCode(0).build(), purchase);
                    }
                    else {
                        onBillingListener.onBillingResponse(billingResult, null);
                    }
                }});
        }
    }

    /**
     * Receives the result of the purchase dialog. It maps each response code to a listener call,
     * with a purchase attached only after a later consume succeeds. Codes 1, 7 and 5 keep their
     * code but get a fixed message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult == null) {
            Logwtf(TAG, "onPurchasesUpdated: null BillingResult");
            onBillingListener.onBillingResponse(
                    BillingResult
                            .newBuilder()
                            .setResponseCode(6)
                            .setDebugMessage("Fatal error during the API action.")
                            .build(),
                    null);
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String errorMessage;
        Logd(TAG, "onPurchasesUpdated: " + responseCode + " " + debugMessage);
        switch (responseCode) {
            case 0:
                // A code 0 with a null or empty list is reported as code 4, because there is
                // nothing to consume.
                if (purchases == null || purchases.size() == 0) {
                    Logd(TAG, "onPurchasesUpdated: null purchase list");
                    onBillingListener.onBillingResponse(
                            BillingResult
                                .newBuilder()
                                .setResponseCode(4)
                                .setDebugMessage("Requested product is not available for purchase.")
                                .build(),
                            null);
                }
                else {
                    processPurchases(purchases);
                }
                break;
            case 1:
                Logi(TAG, "onPurchasesUpdated: User canceled the purchase");
                onBillingListener.onBillingResponse(
                        BillingResult
                                .newBuilder()
                                .setResponseCode(responseCode)
                                .setDebugMessage("User canceled the purchase.")
                                .build(),
                        null);
                break;
            case 7:
                Logi(TAG, "onPurchasesUpdated: The user already owns this item");
                onBillingListener.onBillingResponse(
                            BillingResult
                                .newBuilder()
                                .setResponseCode(responseCode)
                                .setDebugMessage("The user already owns this item.")
                                .build(),
                            null);
                break;
            case 5:
                errorMessage = "Developer error means that Google Play " +
                    "does not recognize the configuration. If you are just getting started, " +
                    "make sure you have configured the application correctly in the " +
                    "Google Play Console. The SKU product ID must match and the APK you " +
                    "are using must be signed with release keys.";
                Loge(TAG, "onPurchasesUpdated: " + errorMessage);
                onBillingListener.onBillingResponse(
                        BillingResult
                            .newBuilder()
                            .setResponseCode(responseCode)
                            .setDebugMessage(errorMessage)
                            .build(),
                        null);
                break;
            // Every code not listed above, for example -1, is passed through with its own code and
            // a generic message.
            default:
                Loge(TAG, "onPurchasesUpdated: Fatal error during the API action.");
                onBillingListener.onBillingResponse(
                        BillingResult
                            .newBuilder()
                            .setResponseCode(responseCode)
                            .setDebugMessage("Fatal error during the API action.")
                            .build(),
                        null);
        }
    }

    /**
     * Applies the same state filter as acknowledgePurchase. Purchases that are acknowledged, or
     * not in state 1 (such as state 2), are skipped without any listener call.
     */
    public void consumeAsync(Purchase purchase) {
        Logd(TAG, "consumeAsync");
        if (!billingClient.isReady()) {
            Loge(TAG, "consumeAsync: BillingClient is not ready");
            onBillingListener.onBillingResponse(
                    BillingResult
                            .newBuilder()
                            .setResponseCode(-1)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);
            return;
        }

        Logd(TAG, "consumeAsync: " + purchase.getPurchaseState());
        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {

            ConsumeParams params = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    Logd(TAG, "onConsumeResponse: " + responseCode + " " + debugMessage + " " + purchaseToken);
                    // Codes 0 and 8 both clear the payload mark and fall through to report success
                    // with the purchase. Any other code is forwarded as is and returns early,
                    // which leaves the payload in progress and keeps blocking startSetup for it.
                    switch (responseCode) {
                        case 0:
                            // Mark the payload associated with this purchase as "consumed"
                            String payload = getPurchasePayloadSafely(purchase);
                            if (payload != null && payload.length() > 0) {
                                markPayloadConsumed(payload);
                            }
                            break;
                        case 8:
                            payload = getPurchasePayloadSafely(purchase);
                            if (payload != null && payload.length() > 0) {
                                markPayloadConsumed(payload);
                            }
                            break;
                        default:
                            onBillingListener.onBillingResponse(billingResult, null);
                            return;
                    }

                    onBillingListener.onBillingResponse(BillingResult.newBuilder().setResponseCode(0).build(), purchase);
                }}
                );
        }
    }

    /**
     * Builds one "inapp" product entry per id in the list. The reply goes to
     * onProductDetailsResponse, because this instance is the listener.
     */
    public void querySkuDetails(List<String> skuList) {
        Logd(TAG, "querySkuDetails");
        if (!billingClient.isReady()) {
            onBillingListener.onBillingResponse(
                    BillingResult
                            .newBuilder()
                            .setResponseCode(-1)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);
            return;
        }

        Logi(TAG, "querySkuDetailsAsync");
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (int i = 0; i < skuList.size(); i++) {
            products.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(skuList.get(i))
                            .setProductType("inapp")
                            .build()
            );
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        billingClient.queryProductDetailsAsync(params, this);
    }

    /**
     * Null or empty payloads are never blocked and, in the mark helpers below, never recorded.
     * Calls without a payload are therefore not tracked at all.
     */
    private boolean isPayloadBlocked(String payload) {
        if (payload == null || payload.length() == 0) return false;
        return sInProgressPayloads.contains(payload);
    }

    /**
     * Silently skips empty payloads and swallows exceptions, so marking can never abort a launch.
     */
    private void markPayloadInProgress(String payload) {
        try {
            if (payload == null || payload.length() == 0) return;
            sInProgressPayloads.add(payload);
        } catch (Exception ignored) { }
    }

    /**
     * Moves a payload from the in-progress set to the used set. Removing it is what unblocks a
     * later setup with the same payload.
     */
    private void markPayloadConsumed(String payload) {
        try {
            if (payload == null || payload.length() == 0) return;
            sInProgressPayloads.remove(payload);
            sUsedPayloads.add(payload);
        } catch (Exception ignored) { }
    }

    /**
     * Returns null when the purchase or its account identifiers are missing, or when reading them
     * throws. Callers treat null or empty as nothing to mark.
     */
    private String getPurchasePayloadSafely(Purchase purchase) {
        try {
            if (purchase == null || purchase.getAccountIdentifiers() == null) return null;
            return purchase.getAccountIdentifiers().a();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Always returns false, so processPurchases never takes its "unchanged list" early return.
     */
    private boolean isUnchangedPurchaseList(List<Purchase> purchases) {
        Logd(TAG, "isUnchangedPurchaseList: Optimize to avoid updates with identical data");
        return false;
    }

    /**
     * Sends every purchase in the list to consumeAsync, whatever its state. The state 1 and
     * not-acknowledged filter inside consumeAsync decides which ones are actually consumed. Each
     * one that is consumed produces its own listener call.
     */
    private void processPurchases(List<Purchase> purchasesList) {
        Logd(TAG, purchasesList != null ?
                "processPurchases: " + purchasesList.size() + " purchase(s)" :
                "processPurchases: with no purchases");

        if (isUnchangedPurchaseList(purchasesList)) {
            Logd(TAG, "processPurchases: Purchase list has not changed");
            onBillingListener.onBillingResponse(BillingResult.newBuilder().setResponseCode(6)
                    .setDebugMessage("Optimize to avoid updates with identical data.").build(), null);
            return;
        }

        if (purchasesList != null) {
            for (Purchase purchase : purchasesList) {
                Logd(TAG, "processPurchases: ");
                Logd(TAG, "processPurchases: " + purchase.getAccountIdentifiers().a());
                Logd(TAG, "processPurchases: " + purchase.b());
                Logd(TAG, "processPurchases: " + purchase.f());

                // Consume the purchase
                consumeAsync(purchase);
            }
        }
    }

    /**
     * The single callback for every outcome. The purchase argument is non-null only after a
     * consume or acknowledge has succeeded. All errors and early exits pass null.
     */
    public interface OnBillingListener {
        void onBillingResponse(BillingResult billingResult, Purchase purchase);
    }
}
