package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's Purchase (see BillingClient): one purchase the store account
 * holds. Only BillingClient makes them (a test adds one through BillingClient.addPurchaseForTest).
 */
public final class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String productId;
    private final String productType;
    private final int purchaseState;
    private final String purchaseToken;
    private final boolean acknowledged;

    Purchase(String productId, String productType, int purchaseState, String purchaseToken,
             boolean acknowledged) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    String getProductType() {
        return productType;
    }

    /** The same purchase, acknowledged (a purchase handed out earlier keeps its state). */
    Purchase acknowledged() {
        return new Purchase(productId, productType, purchaseState, purchaseToken, true);
    }
}
