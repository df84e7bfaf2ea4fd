/*
 * Connects a BillingRepository to a BillingDelegate. startConnection builds the repository with a
 * product config whose getters read from the delegate and with callbacks that forward events back
 * to it. On the way, Play Billing's BillingResult, ProductDetails and Purchase are turned into
 * this package's BillingResult2, ProductDetails2 and billing.Purchase. billingRepository is
 * lateinit, so startConnection must run before disconnect, launchPurchaseFlow or queryPurchases,
 * or they throw UninitializedPropertyAccessException.
 */
package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lib.iab.billingrepo.BillingRepository
import logging.AppLogger

class BillingController(private val delegate: BillingDelegate) {

    /**
     * Assigned only in startConnection; each call replaces it with whatever
     * BillingRepository.getInstance returns.
     */
    private lateinit var billingRepository: BillingRepository

    /**
     * Reached through the onAcknowledgeStarted callback; map keeps order and count, so an empty
     * list reaches the delegate as an empty list.
     */
    fun processNonConsumables(nonConsumables: List<Purchase>) {
        // Converts Play Billing purchases to billing.Purchase so the delegate never sees library types.
        val purchases = nonConsumables.map { toPurchaseInfo(it) }
        delegate.onAcknowledgeStarted(purchases)
    }

    /**
     * Logs at error level even when the response is OK; a null details list becomes an empty
     * ArrayList, so the delegate always receives a non-null list.
     */
    fun handleSkuDetails(type: String, billingResult: BillingResult, details: List<ProductDetails>?) {
        AppLogger.logError(LogTag.get(), "callOnSkuDetailsResponse $type, $billingResult, $details")
        delegate.onProductDetailsResult(
            type,
            toBillingResult(billingResult),
            details?.map { toProductInfo(it) } ?: ArrayList()
        )
    }

    fun disconnect() {
        billingRepository.endDataSourceConnections()
    }

    /**
     * Must be called before any other public method here, since it is the only place
     * billingRepository is set.
     */
    fun startConnection(context: Context) {
        billingRepository = BillingRepository.getInstance(
            context,
            object : BillingRepository.ProductConfig {
                // The config getters call the delegate each time they are asked rather than
                // caching, so the repository reads the delegate's current lists.
                override fun getSubscriptionSkus(): List<String> = delegate.getSubscriptionSkus()

                override fun getInAppSkus(): List<String> = delegate.getInAppSkus()

                override fun getConsumableSkus(): List<String> = delegate.getConsumableSkus()

                override fun getPublicKey(): String = delegate.getPublicKey()
            },
            object : BillingRepository.PurchaseCallbacks {
                override fun onConsumeFailed(skuList: List<String>, msg: String) =
                    delegate.onConsumeFailed(skuList, msg)

                override fun onSkusAlreadyAcknowledged(skuList: List<String>) =
                    delegate.onSkusAlreadyAcknowledged(skuList)

                override fun onAcknowledgeStarted(nonConsumables: List<Purchase>) = processNonConsumables(nonConsumables)

                override fun onAcknowledgeResult(billingResult: BillingResult, purchase: Purchase) =
                    delegate.onAcknowledgeResult(toBillingResult(billingResult), toPurchaseInfo(purchase))

                override fun onProductDetailsResult(
                    productType: String,
                    billingResult: BillingResult,
                    details: List<ProductDetails>?
                ) = handleSkuDetails(productType, billingResult, details)

                override fun onPurchaseAlreadyAcknowledged(purchase: Purchase) =
                    delegate.onPurchaseAlreadyAcknowledged(toPurchaseInfo(purchase))

                override fun onPurchaseConsumed(purchase: Purchase) =
                    delegate.onPurchaseConsumed(toPurchaseInfo(purchase))
            }
        )

        // Connections open only after both the config and the callbacks have been handed to the
        // repository.
        billingRepository.startDataSourceConnections()
    }

    fun launchPurchaseFlow(activity: Activity, productDetail: Any) {
        // The cast is unchecked; an argument that is not a ProductDetails throws
        // ClassCastException. The raw ProductDetails that toProductInfo stores as the last
        // argument of ProductDetails2 fits here.
        billingRepository.launchBillingFlow(activity, productDetail as ProductDetails)
    }

    /**
     * Passes the listener through unchanged and returns whatever queryPurchaseHistory returns.
     */
    fun queryPurchases(productType: String, listener: (Boolean, List<String>?) -> Unit) =
        billingRepository.queryPurchaseHistory(productType, listener)

    private fun toBillingResult(billingResult: BillingResult) =
        BillingResult2(billingResult.responseCode, billingResult.debugMessage)

    /**
     * Copies all six fields one to one, with the price kept in micros as the library gives it.
     */
    private fun toPricingPhase(pricingPhase: ProductDetails.PricingPhase) =
        ProductDetails2.PricingPhase(
            pricingPhase.billingCycleCount,
            pricingPhase.billingPeriod,
            pricingPhase.formattedPrice,
            pricingPhase.priceAmountMicros,
            pricingPhase.priceCurrencyCode,
            pricingPhase.recurrenceMode
        )

    private fun toOneTimeOffer(offerDetails: ProductDetails.OneTimePurchaseOfferDetails) =
        ProductDetails2.OneTimePurchaseOfferDetails(
            offerDetails.formattedPrice,
            offerDetails.priceAmountMicros,
            offerDetails.priceCurrencyCode,
        )

    /**
     * Converts every phase in list order, so phase positions match the library's.
     */
    private fun toPricingPhases(pricingPhases: ProductDetails.PricingPhases) =
        ProductDetails2.PricingPhases(pricingPhases.pricingPhaseList.map { toPricingPhase(it) })

    private fun toSubscriptionOffer(offerDetails: ProductDetails.SubscriptionOfferDetails) =
        ProductDetails2.SubscriptionOfferDetails(
            offerDetails.basePlanId,
            offerDetails.offerId,
            offerDetails.offerTags,
            offerDetails.offerToken,
            toPricingPhases(offerDetails.pricingPhases)
        )

    /**
     * Offer fields stay null when the library gives null; the original details object is kept so a
     * later purchase flow can use it.
     */
    private fun toProductInfo(details: ProductDetails) =
        ProductDetails2(
            details.productId,
            details.name,
            details.description,
            details.productType,
            details.title,
            details.oneTimePurchaseOfferDetails?.let { toOneTimeOffer(it) },
            details.subscriptionOfferDetails?.map { toSubscriptionOffer(it) },
            details
        )

    /**
     * Keeps the full sku list of the purchase, not just its first product id.
     */
    private fun toPurchaseInfo(purchase: Purchase) =
        billing.Purchase(
            purchase.skus,
            purchase.purchaseToken,
            purchase.isAutoRenewing,
            purchase.purchaseState,
            purchase.quantity,
            purchase.orderId
        )
}
