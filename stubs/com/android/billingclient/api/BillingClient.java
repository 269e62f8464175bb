package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing). The real
 * client binds to the Play Store's billing service, which is not available here. This one answers
 * unpaid: startConnection connects, queryProductDetailsAsync lists the products asked for (no
 * offers), queryPurchasesAsync reports the purchases held (none unless a test adds one with
 * addPurchaseForTest), launchBillingFlow refuses and never produces a purchase, and
 * acknowledgePurchase marks a held purchase acknowledged. Listeners are called synchronously, on
 * the calling thread, before the call returns.
 */
public final class BillingClient {

    private static final String TAG = "BillingClient";

    /** Response codes (the real library's values). */
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** The purchases the store account holds, shared by every client like the device's account. */
    private static final List<Purchase> heldPurchases = new ArrayList<>();

    /** Kept as the real client keeps it; never called, because no purchase flow completes here. */
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * For tests only (no app code calls it): the store account now holds a PURCHASED, not yet
     * acknowledged one-time (INAPP) purchase of productId, as if it had been bought elsewhere. The
     * app sees it on its next queryPurchasesAsync (BillingManager.refreshPurchases).
     */
    public static void addPurchaseForTest(String productId) {
        synchronized (heldPurchases) {
            heldPurchases.add(new Purchase(productId, ProductType.INAPP,
                    Purchase.PurchaseState.PURCHASED, UUID.randomUUID().toString(), false));
        }
        Log.i(TAG, "Test purchase added for " + productId);
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        Log.i(TAG, "Connected to the local billing stand-in (no store: nothing can be bought)");
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (!ready) {
            listener.onProductDetailsResponse(disconnected(), details);
            return;
        }
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId()));
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> result = new ArrayList<>();
        if (!ready) {
            listener.onQueryPurchasesResponse(disconnected(), result);
            return;
        }
        synchronized (heldPurchases) {
            for (Purchase purchase : heldPurchases) {
                if (purchase.getProductType().equals(params.getProductType())) {
                    result.add(purchase);
                }
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), result);
    }

    /** Refuses: there is no store here to take a payment, so no purchase is ever made. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "Purchase flow refused for " + params.getProductIds());
        return new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE,
                "The Google Play Store is not available here: no purchase can be made.");
    }

    /** Marks the held purchase with the params' token acknowledged. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            listener.onAcknowledgePurchaseResponse(disconnected());
            return;
        }
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED,
                "No purchase is held with this token.");
        synchronized (heldPurchases) {
            for (int i = 0; i < heldPurchases.size(); i++) {
                Purchase purchase = heldPurchases.get(i);
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    heldPurchases.set(i, purchase.acknowledged());
                    result = new BillingResult(BillingResponseCode.OK, "");
                }
            }
        }
        Log.i(TAG, "acknowledgePurchase: " + result.getResponseCode());
        listener.onAcknowledgePurchaseResponse(result);
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED,
                "Client is not ready: call startConnection first.");
    }
}
