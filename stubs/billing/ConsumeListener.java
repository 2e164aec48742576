// Stand-in for the Play Billing store under the name the premium screen uses: only what it calls.
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConsumeListener {
    void onConsumed(BillingResult billingResult, String purchaseToken);
}
