/* Stand-in for a Play billing listener (billing stand-in, see BillingClient). */
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
