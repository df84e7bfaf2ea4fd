package billing

/**
 * What BillingController asks of its owner: the product lists and key it connects with, and the
 * results it hands back, already converted from Play Billing types.
 */
interface BillingDelegate {
    fun getSubscriptionSkus(): List<String>

    fun getInAppSkus(): List<String>

    fun getConsumableSkus(): List<String>

    fun getPublicKey(): String

    fun onConsumeFailed(skuList: List<String>, msg: String)

    fun onSkusAlreadyAcknowledged(skuList: List<String>)

    fun onAcknowledgeStarted(nonConsumables: List<Purchase>)

    fun onAcknowledgeResult(billingResult: BillingResult2, purchase: Purchase)

    fun onProductDetailsResult(productType: String, billingResult: BillingResult2, skuDetailsList: List<ProductDetails2>?)

    fun onPurchaseAlreadyAcknowledged(purchase: Purchase)

    fun onPurchaseConsumed(purchase: Purchase)
}
