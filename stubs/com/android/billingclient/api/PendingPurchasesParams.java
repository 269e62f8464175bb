package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's PendingPurchasesParams (see BillingClient): the app accepts
 * pending one-time purchases. The stand-in makes no purchases, pending or not.
 */
public final class PendingPurchasesParams {

    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
