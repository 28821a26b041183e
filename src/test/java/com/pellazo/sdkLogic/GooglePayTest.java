/*
 * Follows a Google Play purchase from googleVac to the game's callback: the open order id in
 * GooglePay.orderId, the result the game gets, and the saved purchase file that a paid purchase
 * leaves until closeGoogleVac. Purchase updates are fed in directly through
 * billingHelper.onPurchasesUpdated, and idle lets posted work run before each check.
 */
package com.pellazo.sdkLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pellazo.lobby.GameTestBase;
import com.pellazo.publicFunc.BossMainApi;
import com.pellazo.publicFunc.BossThirdApi;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;

/** Google Play purchases through the billing stand-in, which answers unpaid. */
public class GooglePayTest extends GameTestBase {
    private static final String JSON = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_1\",\"purchaseState\":1,"
            + "\"purchaseToken\":\"tok\",\"acknowledged\":false,\"obfuscatedAccountId\":\"order-2\"}";

    private static File saved() {
        // Where a paid purchase is kept between calls: purchase.cf under the game's resource path.
        return new File(BossMainApi.GetSDResPath() + "purchase.cf");
    }

    @Test
    public void unpaidPurchaseTellsTheGameItFailed() {
        start();
        BossThirdApi.googleVac("order-1", "gem_1");
        idle();
        // googleVac keeps the order id open while the purchase runs.
        assertEquals("order-1", GooglePay.orderId);
        // The billing client answers after a delay on the main looper; one second lets it reply
        // unpaid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertGame("nativeCallBackVacResult(0, order-1, User canceled the purchase., 0)");
        // A failed purchase clears the open order and saves nothing.
        assertEquals("", GooglePay.orderId);
        assertFalse(saved().exists());

        BossThirdApi.googleVac("order-1", "gem_1");
        // An order id already used is refused without starting a purchase.
        assertGame("nativeCallBackVacResult(0, order-1, Payload already used or not yet consumed, 0)");
    }

    @Test
    public void paidPurchaseIsConsumedSavedAndReplayedUntilClosed() throws Exception {
        start();
        BossThirdApi.googleVac("order-2", "gem_1");
        idle();
        // Plays Play billing reporting a paid purchase for the open order, response code 0.
        GooglePay.billingHelper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(new Purchase(JSON, "sig")));
        idle();

        // The game gets the order id, the purchase JSON and its signature.
        String paid = "nativeCallBackGoogleVacData(order-2, " + JSON + ", sig)";
        assertGame(paid);
        assertTrue(saved().exists());
        assertEquals("", GooglePay.orderId);

        clearGame();
        BossThirdApi.googleVac("order-3", "gem_1");
        // While a saved purchase exists, a new order only replays it and no order is opened.
        assertEquals(Collections.singletonList(paid), game());
        assertEquals("", GooglePay.orderId);

        // closeGoogleVac deletes the saved purchase, so the next order opens normally.
        BossThirdApi.closeGoogleVac("0");
        assertFalse(saved().exists());
        BossThirdApi.googleVac("order-3", "gem_1");
        assertEquals("order-3", GooglePay.orderId);
    }

    @Test
    public void eachFailedPurchaseUpdateReachesTheGameWithItsMessage() {
        start();
        // Each response code with its message; code 0 with no purchases counts as the product not
        // being available.
        String[][] cases = {
                {"1", "User canceled the purchase."},
                {"7", "The user already owns this item."},
                {"5", "Developer error means that Google Play does not recognize the configuration."},
                {"3", "Fatal error during the API action."},
                {"0", "Requested product is not available for purchase."}};
        for (String[] c : cases) {
            // Each case needs a fresh order id, because one already used is refused.
            String order = "order-code-" + c[0];
            BossThirdApi.googleVac(order, "gem_1");
            idle();
            GooglePay.billingHelper.onPurchasesUpdated(
                    BillingResult.newBuilder().setResponseCode(Integer.parseInt(c[0])).build(), null);
            // The failure is the last call the game received.
            String last = game().get(game().size() - 1);
            assertTrue(last, last.startsWith("nativeCallBackVacResult(0, " + order + ", " + c[1]));
            assertEquals("", GooglePay.orderId);
        }
    }
}
