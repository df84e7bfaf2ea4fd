/*
 * Wraps the Google Play Billing client in a single app-wide instance that connects to the service,
 * loads product details and owned purchases, and settles each purchase by consuming or
 * acknowledging it. startDataSourceConnections builds the client with this object as both purchase
 * and connection listener. When setup succeeds, onBillingSetupFinished queries in-app and
 * subscription details and the owned purchases, while onPurchasesUpdated takes in new purchases.
 * Both paths end in processPurchases, which keeps signed, completed purchases and splits them by
 * the consumable list from ProductConfig. Results go out through PurchaseCallbacks, and
 * billingClient must be built before any method that touches it.
 */
package com.lib.iab.billingrepo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.WorkerThread
import analytics3.Analytics
import billing.BillingEventBus
import billing.BillingResult2
import billing.LogTag
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger

/**
 * The constructor is private, so getInstance is the only way to create an instance; it keeps the
 * given Context for the life of the process.
 */
class BillingRepository private constructor(
    private val context: Context,
    private val productConfig: ProductConfig,
    private val purchaseCallbacks: PurchaseCallbacks
) : PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: BillingRepository? = null

        /**
         * Uses double-checked locking, so the constructor runs at most once; later calls return
         * the first instance and ignore the arguments passed to them.
         */
        fun getInstance(
            context: Context,
            productConfig: ProductConfig,
            purchaseCallbacks: PurchaseCallbacks
        ): BillingRepository {
            return instance ?: synchronized(this) {
                instance ?: BillingRepository(context, productConfig, purchaseCallbacks)
                    .also { instance = it }
            }
        }
    }

    /**
     * Assigned only in initBillingClient; any method reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    fun startDataSourceConnections() {
        AppLogger.logError(LogTag.get(), "startDataSourceConnections")
        initBillingClient()
    }

    /**
     * onAcknowledgeStarted fires once for the whole list before any per-purchase callback.
     * Acknowledgement results then arrive asynchronously, one onAcknowledgeResult per
     * unacknowledged purchase.
     */
    fun acknowledgePurchases(purchases: List<Purchase>) {
        purchaseCallbacks.onAcknowledgeStarted(purchases)
        for (purchase in purchases) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) { billingResult ->
                    purchaseCallbacks.onAcknowledgeResult(billingResult, purchase)
                }
            } else {
                // Already-acknowledged purchases make no service call and are reported twice: once
                // as the purchase and once as its SKU list.
                AppLogger.logError(LogTag.get(), "Already acknowledge: $purchase.")
                purchaseCallbacks.onPurchaseAlreadyAcknowledged(purchase)
                purchaseCallbacks.onSkusAlreadyAcknowledged(purchase.skus)
            }
        }
    }

    /**
     * Kết nối với dịch vụ Google Play Billing.
     *
     * @return true nếu bắt đầu một kết nối mới, false nếu [BillingClient] đã sẵn sàng.
     */
    fun connectToPlayBillingService(): Boolean {
        AppLogger.logError(LogTag.get(), "connectToPlayBillingService")
        // Returns false without doing anything when the client is ready; setup results then come
        // back through onBillingSetupFinished.
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * End the connection to [BillingClient].
     */
    fun endDataSourceConnections() {
        billingClient.endConnection()
        AppLogger.logError(LogTag.get(), "endDataSourceConnections")
    }

    /**
     * Route the consume of a purchase. Consuming purchase is used for consumable products.
     */
    fun consumePurchases(purchases: List<Purchase>) {
        AppLogger.logError(LogTag.get(), "handleConsumablePurchasesAsync called")
        // Each purchase gets its own consumeAsync call, so one failure does not stop the rest; an
        // empty list makes no calls.
        for (purchase in purchases) {
            AppLogger.logError(LogTag.get(), "handleConsumablePurchasesAsync foreach it is $purchase")
            val consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    purchaseCallbacks.onPurchaseConsumed(purchase)
                } else {
                    AppLogger.logInfo(LogTag.get(), "Consume purchases async fail: ${billingResult.debugMessage}")
                    purchaseCallbacks.onConsumeFailed(
                        purchase.skus,
                        billingResult.debugMessage
                    )
                }
            }
        }
    }

    /**
     * In order to make purchases, you need the [ProductDetails] for the item or subscription.
     * This is an asynchronous call; the result is delivered to [PurchaseCallbacks.onProductDetailsResult].
     */
    fun querySkuDetailsAsync(
        productType: String, productList: List<String>
    ) {
        AppLogger.logError(
            LogTag.get(), "querySkuDetailsAsync for $productType, $productList"
        )
        // Blank IDs are dropped only for this emptiness check, so a list holding only empty
        // strings returns early with no callback.
        val filteredProductList = productList.filter { !TextUtils.isEmpty(it) }
        if (filteredProductList.isEmpty()) {
            return
        }
        val parms = QueryProductDetailsParams.newBuilder()
        val products = productList.map { prod ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(prod).setProductType(productType).build()
        }
        parms.setProductList(products)

        // The product type is passed to the callback so callers can tell the in-app and
        // subscription replies apart.
        billingClient.queryProductDetailsAsync(parms.build()) { result, productDetailsList ->
            purchaseCallbacks.onProductDetailsResult(productType, result, productDetailsList)
        }
    }

    /**
     * Called when the connection to [BillingClient] is lost.
     */
    override fun onBillingServiceDisconnected() {
        AppLogger.logError(LogTag.get(), "onBillingServiceDisconnected")
    }

    /**
     * Called to notify that setup is complete.
     * Khi BillingClient đã khởi tạo, bạn có thể truy vấn chi tiết sản phẩm và khởi chạy mua hàng.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        AppLogger.logError(LogTag.get(), "onBillingSetupFinished billingResult:${billingResult}")
        // Any non-OK setup code is sent to analytics, with the response code under "c" and the
        // debug message under "m", before the branch below only logs it.
        if ( billingResult.responseCode != BillingClient.BillingResponseCode.OK ) {
            val bundle = Bundle()
            bundle.putInt("c", billingResult.responseCode )
            bundle.putString("m", billingResult.debugMessage)
            Analytics.logEvent("iab_gp_setup_err", bundle)
        }
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                //The billing client is ready. You can query purchases here.
                AppLogger.logError(LogTag.get(), "onBillingSetupFinished successfully")
                // Both detail queries and the purchase query start together, and their callbacks
                // may arrive in any order.
                querySkuDetailsAsync(BillingClient.ProductType.INAPP, productConfig.getInAppSkus())
                querySkuDetailsAsync(
                    BillingClient.ProductType.SUBS, productConfig.getSubscriptionSkus()
                )
                queryPurchasesAsync()
            }

            else -> {
                AppLogger.logError(LogTag.get(), billingResult.debugMessage)
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: MutableList<Purchase>?
    ) {
        AppLogger.logError(LogTag.get(), "onPurchasesUpdated billingResult responseCode ${billingResult.responseCode}")
        AppLogger.logError(LogTag.get(), "onPurchasesUpdated purchases  ${purchases}")
        // Only OK with a non-null list leads to processing; a null list under OK is ignored.
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                if (purchases != null) {
                    processPurchasesAsync(purchases.toSet())
                }
            }

            // Reconnects; the purchase that reported this code is not retried here.
            BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }

            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                AppLogger.logError(LogTag.get(), billingResult.debugMessage)
                // Re-reading owned purchases lets an item the user already owns go through
                // processPurchases and be consumed or acknowledged.
                queryPurchasesAsync()
            }

            else -> {
                AppLogger.logDebug(LogTag.get(), billingResult.debugMessage)
            }
        }
        // Runs after every branch, so event bus listeners see each result code, including OK,
        // cancellations and errors.
        BillingEventBus.dispatch(
            BillingResult2(billingResult.responseCode, billingResult.debugMessage)
        )
    }

    fun initBillingClient() {
        // A client that exists but is not ready is replaced by a new one instead of being
        // reconnected, so repeated calls while connecting create new clients.
        if (!this::billingClient.isInitialized || !billingClient.isReady) {
            // The application context is used, not the given one, and pending purchases are
            // enabled so PENDING states can reach processPurchases.
            billingClient = BillingClient.newBuilder(context.applicationContext)
                .enablePendingPurchases().setListener(this).build()
            connectToPlayBillingService()
        }
    }

    /**
     * Checks the purchase's raw JSON against its signature using the public key from
     * ProductConfig.
     */
    fun isSignatureValid(purchase: Purchase): Boolean {
        return SignatureVerifier.verify(
            productConfig.getPublicKey(), purchase.originalJson, purchase.signature
        )
    }

    /**
     * Returns true only for OK. A disconnected service starts a reconnect but still returns false
     * for this call.
     */
    fun isSubscriptionSupported2(): Boolean {
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        var succeeded = false
        when (billingResult.responseCode) {
            BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            BillingResponseCode.OK -> succeeded = true
            else -> AppLogger.logInfo(LogTag.get(), "isSubscriptionSupported() error: ${billingResult.debugMessage}")
        }
        return succeeded
    }

    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails) {
        AppLogger.logError(LogTag.get(), "launchBillingFlow productDetails=${productDetails}")
        // Only the first subscription offer's token is used. In-app products have no subscription
        // offers, so the token is null and none is set.
        val offerToken =
            productDetails.subscriptionOfferDetails?.get(0)?.offerToken
        val productDetailsParamsList =
            BillingFlowParams.ProductDetailsParams.newBuilder().also { params ->
                params.setProductDetails(productDetails)
                offerToken?.let {
                    params.setOfferToken(offerToken)
                }
            }
        val billingFlowParams =
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParamsList.build())).build()
        // The purchase outcome arrives later through onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    /**
     * Chỉ nên được gọi trên worker thread
     */
    @WorkerThread
    fun processPurchases(newBatch: Set<Purchase>) {
        AppLogger.logError(LogTag.get(), "processPurchases called")

        // Completed purchases whose signature fails the check are dropped silently, as are all
        // pending and unspecified ones.
        val validPurchases = HashSet<Purchase>(newBatch.size)
        AppLogger.logError(LogTag.get(), "processPurchases newBatch content $newBatch")
        newBatch.forEach { purchase ->
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (isSignatureValid(purchase)) {
                        validPurchases.add(purchase)
                    }
                }

                // Pending purchases are only logged. Because the client keeps reporting a purchase
                // until it is settled, a later purchase update or query should return it as
                // PURCHASED for processing.
                Purchase.PurchaseState.PENDING -> {
                    // Giao dịch đã được khởi tạo từ Google Play và phải được xử lý trước khi nó có thể được mua lại.
                    AppLogger.logError(LogTag.get(), "Received a pending purchase of SKU: ${purchase.skus}")
                }

                Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                    AppLogger.logError(LogTag.get(), "Received a unspecified purchase of SKU: ${purchase.skus}")
                }
            }
        }

        // A purchase counts as consumable only when every one of its SKUs is in the consumable
        // list. For example, SKUs [a, b] with consumables [a] go to acknowledge. A purchase with
        // an empty SKU list passes containsAll and is consumed.
        val (consumables, nonConsumables) = validPurchases

            .partition { productConfig.getConsumableSkus().containsAll(it.skus) }

        AppLogger.logError(LogTag.get(), "processPurchases consumables content $consumables")
        AppLogger.logError(LogTag.get(), "processPurchases non-consumables content $nonConsumables")

        consumePurchases(consumables)
        acknowledgePurchases(nonConsumables)
    }

    fun processPurchasesAsync(newBatch: Set<Purchase>): Job {
        // Each call makes a new scope that this class never cancels; the returned Job is the
        // caller's only handle on the work.
        return CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            processPurchases(newBatch)
        }
    }

    /**
     * Calls the listener with true and every product from every history record, duplicates kept,
     * or with true and null if no record list came back. Any non-OK code gives false and null.
     */
    fun queryPurchaseHistory(
        productType: String,
        listener: (Boolean, List<String>?) -> Unit
    ) {
        AppLogger.logError(LogTag.get(), "queryPurchasedSkuHistory for $productType")
        billingClient.queryPurchaseHistoryAsync(
            /* params = */ QueryPurchaseHistoryParams.newBuilder().setProductType(productType)
                .build(),
        ) { billingResult, purchases ->
            if (billingResult.responseCode
                == BillingResponseCode.OK
            ) {
                val skus = purchases?.let { records ->
                    ArrayList<String>().apply { records.forEach { addAll(it.products) } }
                }
                listener.invoke(true, skus)
            } else {
                listener.invoke(false, null)
            }
        }
    }

    fun queryPurchasesAsync() {
        val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        defaultScope.launch {
            AppLogger.logError(LogTag.get(), "queryPurchasesAsync called")

            // Use a set to hold distinct purchases and take out duplicates.
            val purchases = HashSet<Purchase>()
            // Counts one reply per product type. When subscriptions are unsupported, the else
            // branch counts the second slot down itself so the await below still ends.
            val latch = CountDownLatch(2)

            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build()) { billingResult, purchasesList ->
                AppLogger.logError(
                    LogTag.get(),
                    "queryPurchasesAsync INAPP results: ${purchasesList.size} (${billingResult.responseCode}/${billingResult.debugMessage})"
                )
                purchases.addAll(purchasesList)
                latch.countDown()
            }

            // This check can trigger a reconnect and report false, so a disconnected client skips
            // the subscription query for this run.
            if (isSubscriptionSupported2()) {
                //Truy vấn mua hàng người dùng subscription.
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS).build()) { billingResult, purchasesList ->
                    AppLogger.logError(
                        LogTag.get(),
                        "queryPurchasesAsync SUBS results: ${purchasesList.size} (${billingResult.responseCode}/${billingResult.debugMessage})"
                    )

                    purchases.addAll(purchasesList)
                    latch.countDown()
                }
            } else {
                latch.countDown()
            }

            try {
                // Blocks one IO thread until both counts are in, so processPurchases gets the
                // merged, deduplicated set from both queries.
                withContext(Dispatchers.IO) { latch.await() }
                processPurchases(purchases)
            } catch (ex: InterruptedException) {
                // Interrupted while waiting: the queried purchases are not processed.
            }
        }
    }

    /**
     * The counter lives in a singleton object, so every caller of runWithConnectionRetry shares
     * one retry budget until resetRetryCounter is called.
     */
    object RetryPolicies {
        private const val MAX_RETRIES = 5
        /**
         * Starts at 1, so the first retry waits 500 × 2^1 = 1000 ms.
         */
        private val retryCounter = AtomicInteger(1)
        private const val BASE_DELAY_MILLISECONDS: Int = 500
        private const val baseTaskExecutionDelayValue = 2000L

        fun resetRetryCounter() {
            retryCounter.set(1)
        }

        /**
         * Each call uses one retry number. Numbers 1 to 4 run the task after 1000, 2000, 4000 and
         * 8000 ms. From the fifth call on, the task is silently skipped until the counter is
         * reset.
         */
        fun runWithConnectionRetry(task: () -> Unit) {

            AppLogger.logError(LogTag.get(), "connectionRetryPolicy")
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                val retryNumber = retryCounter.getAndIncrement()
                if (retryNumber < MAX_RETRIES) {
                    val delayMillis = calculateBackoffDelay(retryNumber)
                    delay(delayMillis)
                    task()
                }
            }
        }

        /**
         * Runs on the main thread. If the client is not ready, it starts a connection and waits a
         * fixed 2000 ms, then runs the task whether or not the connection has finished.
         */
        fun runWithTaskRetry(
            billingClient: BillingClient,
            listener: BillingRepository,
            task: () -> Unit
        ) {
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                if (!billingClient.isReady) {
                    AppLogger.logError(LogTag.get(), "taskExecutionRetryPolicy billing not ready")
                    billingClient.startConnection(listener)
                    delay(baseTaskExecutionDelayValue)
                }
                task()
            }
        }

        private fun calculateBackoffDelay(retryNumber: Int): Long {
            // The result is in milliseconds despite the variable name, for example 500 × 2^3 =
            // 4000 for retry 3.
            val delaySeconds = BASE_DELAY_MILLISECONDS * (2f.pow(retryNumber))
            return delaySeconds.toLong()
        }
    }

    /**
     * Callers implement this to learn the outcome of acknowledging, consuming and product detail
     * queries; each method is called from the billing client's callback, not from the caller's
     * thread.
     */
    interface PurchaseCallbacks {
        /**
         * Startting
         */
        fun onAcknowledgeStarted(purchases: List<Purchase>)

        /**
         * Result
         */
        fun onAcknowledgeResult(billingResult: BillingResult, purchase: Purchase)

        /**
         * Already
         */
        fun onPurchaseAlreadyAcknowledged(purchase: Purchase)

        /**
         * Already
         */
        fun onSkusAlreadyAcknowledged(skus: List<String>)

        /**
         * success
         */
        fun onPurchaseConsumed(purchase: Purchase)

        /**
         * fail
         */
        fun onConsumeFailed(skus: List<String>, message: String)

        /**
         * productDetailsList may be null, so implementations must check it and the response code
         * in result.
         */
        fun onProductDetailsResult(
            productType: String,
            result: BillingResult,
            productDetailsList: List<ProductDetails>?
        )
    }

    interface ProductConfig {
        /**
         * The SKU lists are read on each successful setup, and getConsumableSkus is read on each
         * processPurchases run, so changes show up on the next call.
         */
        fun getSubscriptionSkus(): List<String>
        fun getInAppSkus(): List<String>
        fun getConsumableSkus(): List<String>
        /**
         * Passed to SignatureVerifier for every PURCHASED purchase; a wrong key makes every
         * purchase fail the check and get dropped.
         */
        fun getPublicKey(): String
    }
}
