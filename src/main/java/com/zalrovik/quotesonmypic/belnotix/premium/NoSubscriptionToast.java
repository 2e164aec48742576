/*
 * Runnable that shows a long "No Subscription Found" toast, using the activity held by the given
 * BillingListener as the context. It is posted through runOnUiThread.
 */
package com.zalrovik.quotesonmypic.belnotix.premium;

import android.widget.Toast;

class NoSubscriptionToast implements Runnable {
    @Override
    public void run() {
        Toast.makeText(billingListener.activity, "No Subscription Found", Toast.LENGTH_LONG).show();
    }
    final BillingListener billingListener;
    NoSubscriptionToast(BillingListener billingListener) {
        this.billingListener = billingListener;
    }
}
