// Stand-in for the Play Billing store (a billing service, not rebuilt here). It connects and
// answers unpaid: no product details, no purchases, and a billing flow ends with no purchase.
// Only a test's own call (testAddProduct, testAddPurchase) puts a product or a purchase into it;
// a billing flow for a product then ends with that purchase. Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billing.AcknowledgeListener;
import billing.AcknowledgeRequest;
import billing.ConnectionListener;
import billing.PurchaseQuery;
import billing.SkuDetailsListener;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void testAddProduct(SkuDetails product) {
        products.add(product);
    }

    public static void testAddPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public static void testReset() {
        products.clear();
        purchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always succeeds with OK, unlike the real service, which can fail or disconnect later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void startConnection(ConnectionListener connectionListener) {
        main.post(() -> {
            ready = true;
            connectionListener.onSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    private BillingResult result() {
        return new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private List<Purchase> owned() {
        return ready ? new ArrayList<>(purchases) : new ArrayList<>();
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsListener skuDetailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products) {
            if (ready && params.skus.contains(product.getSku())) found.add(product);
        }
        main.post(() -> skuDetailsListener.onSkuDetailsResponse(result(), found));
    }

    /**
     * The product type is ignored, so every stored purchase comes back; the real client returns
     * only purchases of that type.
     */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        main.post(() -> responseListener.onQueryPurchasesResponse(result(), owned()));
    }

    public void queryPurchasesAsync(PurchaseQuery query, PurchasesResponseListener responseListener) {
        main.post(() -> responseListener.onQueryPurchasesResponse(result(), owned()));
    }

    /**
     * Returns USER_CANCELED at once when no stored purchase matches, without checking ready; the
     * real call returns OK when the flow opens and reports a cancel through the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(params.skuDetails.getSku())) bought.add(purchase);
        }
        BillingResult result = new BillingResult(bought.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
        main.post(() -> listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought));
        return result;
    }

    /**
     * Sets the flag on the stored Purchase itself; a real Purchase does not change when it is
     * acknowledged.
     */
    private void acknowledge(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) purchase.acknowledged = true;
        }
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        acknowledge(params.purchaseToken);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result()));
    }

    public void acknowledgePurchase(AcknowledgeRequest request, AcknowledgeListener acknowledgeListener) {
        acknowledge(request.purchaseToken);
        main.post(() -> acknowledgeListener.onAcknowledged(result()));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }
}
