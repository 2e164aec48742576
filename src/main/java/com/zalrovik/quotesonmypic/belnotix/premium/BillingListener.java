/*
 * Restores premium status from existing purchases once the billing connection is up. After setup
 * succeeds it queries purchases asynchronously. If any exist it flags premium, saves an expiry
 * time and activates premium in the activity. If none exist it posts a toast. Every path,
 * including failed setup and disconnect, ends by dismissing the activity's progress indicator.
 */
package com.zalrovik.quotesonmypic.belnotix.premium;

import billing.ConnectionListener;
import billing.PurchaseQuery;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import ads.AdConfigManager;

import java.util.List;

class BillingListener implements ConnectionListener {
    private void handlePurchases(BillingResult billingResult, List list) {
        // Response code 0 is the Play Billing OK code. Any other code skips both branches and only
        // dismisses progress.
        if (billingResult.getResponseCode() == 0) {
            // An empty purchase list means no active purchase, so the user sees a toast instead.
            if (list.size() > 0) {
                AdConfigManager.getInstance().setPremium(activity, true);
                // Expiry is purchase time plus the plan length in milliseconds; -1 marks a lifetime purchase
                long expire = 0;
                // Only the first product of the first purchase picks the plan, for example one
                // month adds 2,592,000,000 ms to the purchase time.
                if (((String) ((Purchase) list.get(0)).getProducts().get(0)).equals("one_month_sub")) {
                    expire = ((Purchase) list.get(0)).getPurchaseTime() + 1000L * 60L * 60L * 24 * 30;
                } else if (((String) ((Purchase) list.get(0)).getProducts().get(0)).equals("one_year_sub")) {
                    // A year counts as twelve 30-day months, so 31,104,000,000 ms, or 360 days. An
                    // unmatched product id leaves expire at 0.
                    expire = ((Purchase) list.get(0)).getPurchaseTime() + 1000L * 60L * 60L * 24 * 30 * 12;
                } else if (((String) ((Purchase) list.get(0)).getProducts().get(0)).equals("life_time_free")) {
                    expire = -1;
                }
                // The expiry is saved as a decimal string under the key expireOn.
                AdConfigManager.getInstance().setPref(activity, "expireOn", String.valueOf(expire));
                activity.activatePremium();
            } else {
                activity.runOnUiThread(new NoSubscriptionToast(this));
            }
        }
        // Runs whether or not the query succeeded, so the progress indicator never stays up after
        // the callback.
        activity.dismissProgress();
    }

    @Override
    public void onSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            // The purchase list comes back later in the lambda, so progress is dismissed inside
            // handlePurchases rather than here.
            activity.billingClient.queryPurchasesAsync(PurchaseQuery.newBuilder().build(), (result, list) -> handlePurchases(result, list));
        } else
            activity.dismissProgress();
    }

    @Override
    public void onDisconnected() {
        // A lost connection ends the flow without querying, so only the progress indicator is
        // cleared.
        activity.dismissProgress();
    }

    final SubscriptionActivity activity;

    BillingListener(SubscriptionActivity premiumSubscriptionActivity) {
        this.activity = premiumSubscriptionActivity;
    }

}
