// Stand-in for Google Play Billing's Kotlin extensions (com.android.billingclient:billing-ktx):
// the suspend form of BillingClient.acknowledgePurchase. See BillingClient.java.
package com.android.billingclient.api

import kotlinx.coroutines.CompletableDeferred

/** Acknowledges the purchase and suspends until the client answers. */
suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
    val deferred = CompletableDeferred<BillingResult>()
    acknowledgePurchase(params) { billingResult -> deferred.complete(billingResult) }
    return deferred.await()
}
