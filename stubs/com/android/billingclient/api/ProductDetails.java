package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's ProductDetails (see BillingClient): a product the store lists,
 * a one-time product with no subscription offers.
 */
public final class ProductDetails {

    /** A subscription offer; the stand-in lists none. */
    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        private SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }

    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /** Null, as the real library gives for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }
}
