/*
 * Wraps one billing client in a process-wide object. On first use it connects, then queries
 * product details for subscription and in-app products, and once both queries have reported it
 * notifies listeners and refreshes owned purchases. A refresh runs two asynchronous purchase
 * queries. Their results are gathered into temporary lists and swapped into the cached lists only
 * after both have answered, and an atomic flag lets only one refresh run at a time. A purchase
 * flow stores the caller's callback, which later receives a success message or a mapped error from
 * the client's purchase-update callback.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication
import com.blogspot.velvovel.lollipopscreenrecorder.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.recorder.ReportLogger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Being an object, it is itself the listener handed to the client builder, so results of flows
 * started by launchPurchaseFlow arrive at onPurchasesUpdated below.
 */
object BillingManager : PurchasesUpdatedListener {

	// Callback interface for purchase intent results
	interface PurchaseIntentCallback {

		/**
		 * Receives true with a success message, or false with a mapped error message, which is
		 * null for user cancellation and unavailable items.
		 */
		fun onResult(success: Boolean, message: String?)
	}

	/**
	 * Time in milliseconds of the latest startConnection call. refreshPurchases uses it to retry a
	 * connection at most once every 5000 ms.
	 */
	private var lastConnectAttempt = 0L
	/**
	 * Set while a purchase refresh is in flight and cleared only in storePurchases, after both
	 * purchase queries have answered.
	 */
	private val refreshing = AtomicBoolean(false)
	/**
	 * Each successful detail response replaces this list. addPurchaseIfNew also uses the
	 * subscription details to decide which owned list a new purchase joins.
	 */
	private val subscriptionDetails = ArrayList<ProductDetails>()
	private val inAppDetails = ArrayList<ProductDetails>()

	// Active purchases currently owned
	private val subscriptionPurchases = ArrayList<Purchase>()
	/**
	 * Holds in-app purchases, and hasProPurchase reads only this list.
	 */
	private val purchases = ArrayList<Purchase>()

	// Listener for connection state and purchase updates
	interface ConnectionStateListener {
		// Receives true only when setup finishes with OK, and false on setup failure or service
		// disconnect.
		fun onConnectionResult(success: Boolean)
		fun onPurchasesUpdated()
		// Fired once both product-detail queries have completed, before purchases are refreshed.
		fun onProductsReady()
	}

	private interface QueryCallback {
		fun onComplete()
	}

	/**
	 * Holds the callback of the latest launchPurchaseFlow call, and each new flow replaces it. If
	 * no flow has set one, reportError and processPurchase report nothing.
	 */
	private var purchaseCallback: PurchaseIntentCallback? = null

	/**
	 * Built once from the application context with this object as the update listener. Pending
	 * purchases are enabled for one-time products only.
	 */
	private val billingClient: BillingClient = BillingClient.newBuilder(AnalyticsApplication.getAppContext())
		.setListener(this)
		.enablePendingPurchases(
			PendingPurchasesParams.newBuilder()
				.enableOneTimeProducts()
				.build()
		)
		.build()

	private var connectionListeners: ArrayList<ConnectionStateListener> =
		ArrayList<ConnectionStateListener>()

	init {
		// Because the connection starts here, the first access to any member begins the connect,
		// product query and purchase refresh chain.
		startConnection()
	}

	/**
	 * Map billing errors to a message and forward it to the purchase callback.
	 */
	private fun reportError(billingResult: BillingResult) {
		val context = AnalyticsApplication.getAppContext()
		val message = when (billingResult.responseCode) {
			BillingClient.BillingResponseCode.SERVICE_TIMEOUT ->
				context?.getString(R.string.billing_error_service_timeout)

			BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED ->
				context?.getString(R.string.billing_error_feature_not_supported)

			BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ->
				context?.getString(R.string.billing_error_unavailable)

			// Cancellation yields a null message, so the callback gets false with no text to show.
			BillingClient.BillingResponseCode.USER_CANCELED -> null
			BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ->
				context?.getString(R.string.billing_error_service_unavailable)

			BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> null
			BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ->
				context?.getString(R.string.billing_error_item_already_owned)

			else -> {
				// Codes not listed, such as DEVELOPER_ERROR, are logged as exceptions with the
				// code and debug message before the generic message is used.
				ReportLogger.recordException(
					RuntimeException(
						"Billing response code ${billingResult.responseCode}, with message: {${billingResult.debugMessage}"
					)
				)
				context?.getString(R.string.billing_error_unknown)
			}
		}
		purchaseCallback?.onResult(false, message)
	}

	@JvmStatic
	val billingClientRef: BillingClient
		get() = billingClient

	/**
	 * Returns null until the in-app details query has succeeded at least once.
	 */
	@JvmStatic
	val proProductDetails: ProductDetails?
		get() = getProductDetailsById("adv_screen_recorder_pro")

	/**
	 * Start the billing connection.
	 */
	@JvmStatic
	fun startConnection() {
		// Recorded before connecting so the retry window in refreshPurchases counts from this
		// attempt.
		lastConnectAttempt = System.currentTimeMillis()
		billingClient.startConnection(object : BillingClientStateListener {
			override fun onBillingSetupFinished(result: BillingResult) {
				// Product details are queried only on an OK setup. Listeners hear the outcome
				// either way, after that query has been started.
				if (result.responseCode == BillingClient.BillingResponseCode.OK) queryProductDetails()
				for (conn in connectionListeners) {
					conn.onConnectionResult(result.responseCode == BillingClient.BillingResponseCode.OK)
				}
			}

			override fun onBillingServiceDisconnected() {
				for (conn in connectionListeners) {
					conn.onConnectionResult(false)
				}
			}
		})
	}

	private fun buildSubscriptionProducts(): List<QueryProductDetailsParams.Product> {
		val subscriptionProducts = ArrayList<QueryProductDetailsParams.Product>()
		// Returns an empty list, so the subscription query completes at once in queryProducts
		// without calling the client.
		return subscriptionProducts
	}

	private fun buildInAppProducts(): List<QueryProductDetailsParams.Product> {
		val inAppProducts = ArrayList<QueryProductDetailsParams.Product>()
		val inAppProduct = QueryProductDetailsParams.Product.newBuilder()
			.setProductId("adv_screen_recorder_pro")
			.setProductType(BillingClient.ProductType.INAPP)
			.build()
		inAppProducts.add(inAppProduct)

		return inAppProducts
	}

	private fun queryProductDetails() {
		// One counter is shared by both queries through QueryCompletion. For example, the empty
		// subscription list takes it to 1 at once, and an OK in-app response takes it to 2, which
		// notifies listeners and refreshes purchases.
		val counter = AtomicInteger(0)
		val completion = QueryCompletion(counter)

		queryProducts(BillingClient.ProductType.SUBS, buildSubscriptionProducts(), completion)
		queryProducts(BillingClient.ProductType.INAPP, buildInAppProducts(), completion)
	}

	/**
	 * Both queries must call onComplete before anything fires, and whichever query finishes second
	 * triggers the work.
	 */
	private class QueryCompletion(private val counter: AtomicInteger) : QueryCallback {
		override fun onComplete() {
			// Only proceed when both subs and inapp queries complete
			if (counter.incrementAndGet() >= 2) {
				for (conn in connectionListeners) {
					conn.onProductsReady()
				}
				// Purchases are refreshed only after details are cached, because addPurchaseIfNew
				// sorts purchases by the cached subscription details.
				refreshPurchases()
			}
		}
	}

	private fun queryProducts(
		productType: String,
		products: List<QueryProductDetailsParams.Product>,
		callback: QueryCallback,
	) {
		// An empty product list still counts as a completed query, so the counter can reach 2.
		if (products.isEmpty()) {
			callback.onComplete()
		} else {
			val params = QueryProductDetailsParams.newBuilder()
			params.setProductList(products)

			billingClient.queryProductDetailsAsync(params.build()) {
					result, productDetailsList ->
				onProductDetailsResponse(productType, callback, result, productDetailsList)
			}
		}
	}

	private fun onProductDetailsResponse(
		productType: String,
		callback: QueryCallback,
		result: BillingResult,
		productDetailsList: List<ProductDetails>,
	) {
		// On any code other than OK, the cached list keeps its old contents and the completion
		// counter does not advance.
		if (result.responseCode == BillingClient.BillingResponseCode.OK) {
			if (productType == BillingClient.ProductType.INAPP) {
				// Clearing first makes each response replace the cache rather than append to it.
				inAppDetails.clear()
				for (productDetails in productDetailsList) {
					inAppDetails.add(productDetails)
				}
			} else if (productType == BillingClient.ProductType.SUBS) {
				subscriptionDetails.clear()
				for (productDetails in productDetailsList) {
					subscriptionDetails.add(productDetails)
				}
			}
			callback.onComplete()
		}
	}

	private fun handlePurchase(purchase: Purchase) {
		// Acknowledge purchases that are not yet acknowledged
		if (!purchase.isAcknowledged) {
			val acknowledgePurchaseParams = AcknowledgePurchaseParams
				.newBuilder()
				.setPurchaseToken(purchase.purchaseToken)

			// Acknowledgment runs in a coroutine on the IO dispatcher and its result is not read.
			// The local record below is added without waiting for it.
			CoroutineScope(Dispatchers.Default).launch {
				withContext(Dispatchers.IO) {
					billingClient.acknowledgePurchase(
						acknowledgePurchaseParams.build()
					)
				}
			}
		}

		// Record the purchase locally if it is not stored yet
		addPurchaseIfNew(purchase)
	}

	private fun processPurchase(purchase: Purchase?) {
		// Null or pending purchases are skipped without a callback, so the caller hears nothing
		// until a later update.
		if (purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
			handlePurchase(purchase)
			val context = AnalyticsApplication.getAppContext()
			purchaseCallback?.onResult(
				true,
				context?.getString(R.string.billing_purchase_success)
			)
		}
	}

	@JvmStatic
	fun hasProPurchase(): Boolean {
		// Matches any in-app purchase whose product list contains the pro id, whether it was
		// stored by storePurchases or by addPurchaseIfNew.
		return purchases.any { it.products.contains("adv_screen_recorder_pro") }
	}

	@JvmStatic
	fun addConnectionStateListener(connectionStateListener: ConnectionStateListener) {
		this.connectionListeners.add(connectionStateListener)
	}

	/**
	 * Launch the billing flow for the supplied product (use ProductDetails object)
	 */
	@JvmStatic
	fun launchPurchaseFlow(
		context: Activity?,
		productDetails: ProductDetails?,
		callback: PurchaseIntentCallback,
	) {
		// Stored before validation so that errors reported later, including asynchronous ones,
		// reach this caller.
		this.purchaseCallback = callback
		if (null == context) {
			callback.onResult(false, AnalyticsApplication.getAppContext().getString(R.string.billing_error_unavailable))
			return
		}

		if (productDetails == null) {
			callback.onResult(false, AnalyticsApplication.getAppContext().getString(R.string.billing_error_item_unavailable))
			// Missing details can mean products never loaded. Reconnecting when the client is not
			// ready restarts the product query chain.
			if (!billingClientRef.isReady) startConnection()
			return
		}

		// Choose offer token if available (for subscriptions); otherwise fall back to default
		val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
		val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams
			.newBuilder()
			.setProductDetails(productDetails)
		if (!offerToken.isNullOrEmpty()) {
			productDetailsParamsBuilder.setOfferToken(offerToken)
		}
		val productDetailsParams = productDetailsParamsBuilder.build()

		val billingFlowParams = BillingFlowParams.newBuilder()
			.setProductDetailsParamsList(listOf(productDetailsParams))
			.build()

		// Launch the purchase flow; result is reported asynchronously via onPurchasesUpdated
		val billingResult = billingClient.launchBillingFlow(context, billingFlowParams)
		// Only an immediate launch failure is reported here. Success or a later failure arrives
		// through onPurchasesUpdated.
		if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) reportError(
			billingResult
		)
	}

	/**
	 * Refresh purchases: query both in-app and subs purchase lists and update local state.
	 */
	@JvmStatic
	fun refreshPurchases() {
		if (!billingClient.isReady) {
			// For example, with the last attempt at t=10000, a call at t=14000 does not reconnect
			// and a call at t=16000 does. Either way this call returns without querying.
			if (lastConnectAttempt + 5000 < System.currentTimeMillis()) startConnection()
			return
		} else if (!billingClient.isReady) {
			return
		}

		// Prevent concurrent refreshes - atomic check-and-set
		if (!refreshing.compareAndSet(false, true)) return

		// Counter to track when both queries complete
		val counter = AtomicInteger(0)

		// Collect results from both queries
		val tempInAppPurchases = ArrayList<Purchase>()
		// Each callback receives both temporary lists, so whichever one answers second can store
		// both.
		val tempSubsPurchases = ArrayList<Purchase>()

		val inAppParams = QueryPurchasesParams.newBuilder()
			.setProductType(BillingClient.ProductType.INAPP)
			.build()
		// The two queries may answer in either order, and each callback increments the shared
		// counter.
		billingClient.queryPurchasesAsync(inAppParams) { result, purchases1 ->
			onInAppPurchasesResult(tempInAppPurchases, counter, tempSubsPurchases, result, purchases1)
		}

		val subsParams = QueryPurchasesParams.newBuilder()
			.setProductType(BillingClient.ProductType.SUBS)
			.build()
		billingClient.queryPurchasesAsync(subsParams) { result, purchases2 ->
			onSubscriptionPurchasesResult(tempSubsPurchases, counter, tempInAppPurchases, result, purchases2)
		}
	}

	private fun onInAppPurchasesResult(
		tempInAppPurchases: ArrayList<Purchase>,
		counter: AtomicInteger,
		tempSubsPurchases: ArrayList<Purchase>,
		billingResult: BillingResult,
		purchasesList: List<Purchase?>,
	) {
		// Collect in-app purchases
		for (p in purchasesList) {
			// Only completed purchases count; pending ones are picked up on a later refresh
			if (p!!.purchaseState != Purchase.PurchaseState.PURCHASED) continue
			// Acknowledge if needed
			handlePurchase(p)
			tempInAppPurchases.add(p)
		}
		// Whichever callback, in-app or subscription, reaches the count of 2 stores both lists,
		// and the other callback only increments the counter.
		if (counter.incrementAndGet() >= 2) storePurchases(tempInAppPurchases, tempSubsPurchases)
	}

	private fun onSubscriptionPurchasesResult(
		tempSubsPurchases: ArrayList<Purchase>,
		counter: AtomicInteger,
		tempInAppPurchases: ArrayList<Purchase>,
		billingResult: BillingResult,
		purchasesList: List<Purchase?>,
	) {
		// Collect subscription purchases
		for (p in purchasesList) {
			if (p!!.purchaseState != Purchase.PurchaseState.PURCHASED) continue
			handlePurchase(p)
			tempSubsPurchases.add(p)
		}
		if (counter.incrementAndGet() >= 2) storePurchases(tempInAppPurchases, tempSubsPurchases)
	}

	private fun storePurchases(
		tempInAppPurchases: ArrayList<Purchase>,
		tempSubsPurchases: ArrayList<Purchase>,
	) {
		// Update the stored purchase lists
		purchases.clear()
		// Cached lists are replaced, not merged, so a purchase the client no longer returns drops
		// out of local state.
		purchases.addAll(tempInAppPurchases)
		subscriptionPurchases.clear()
		subscriptionPurchases.addAll(tempSubsPurchases)
		// Reset refreshing flag and notify listeners on completion
		refreshing.set(false)
		for (conn in connectionListeners) {
			// The flag is reset before listeners run, so a listener may start another refresh.
			conn.onPurchasesUpdated()
		}
	}

	private fun addPurchaseIfNew(purchase: Purchase) {
		// A purchase counts as a subscription if any of its products matches cached subscription
		// details. With the empty subscription list, every purchase goes to purchases.
		val isSubscription = subscriptionDetails.any { purchase.products.contains(it.productId) }
		val list = if (isSubscription) subscriptionPurchases else purchases
		// A purchase counts as a duplicate when any of its products overlaps an existing entry.
		// For example, an existing entry with products a and b blocks a new purchase with product
		// b.
		val existing = list.firstOrNull { p ->
			p.products.any { purchase.products.contains(it) }
		}
		if (null == existing) list.add(purchase)
	}

	@JvmStatic
	fun removeConnectionStateListener(connectionStateListener: ConnectionStateListener) {
		this.connectionListeners.remove(connectionStateListener)
	}

	/**
	 * Billing client callback for purchase updates.
	 */
	override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
		// An OK code with a null purchase list also takes the error path, where it is logged as an
		// unlisted code.
		if (BillingClient.BillingResponseCode.OK == billingResult.responseCode && purchases != null) {
			// Successful purchase - process each purchase
			for (p in purchases) {
				processPurchase(p)
			}
		} else {
			// Report the failure to the purchase callback
			reportError(billingResult)
		}
	}

	/**
	 * Subscription details are searched before in-app details, so an id present in both returns
	 * the subscription entry.
	 */
	fun getProductDetailsById(productId: String): ProductDetails? {
		val details = subscriptionDetails
		for (d in details) {
			if (d.productId == productId) return d
		}
		for (d2 in inAppDetails) {
			if (d2.productId == productId) return d2
		}

		return null
	}
}
