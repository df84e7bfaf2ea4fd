/*
 * Holds a store product's details, with nested types for a one-time offer and for subscription
 * offers that carry lists of pricing phases. The three price getters compare productType against
 * ProductType.defaults.inApp and ProductType.defaults.subscriptions. They read either the one-time
 * offer or the phase with the highest priceAmountMicros in the first subscription offer. Any other
 * type, or any missing piece along the way, yields null. getPriceDigitRange builds on
 * getFormattedPrice to locate the numeric part of the display string.
 */
package billing

import billing.BillingConstants.ProductType

data class ProductDetails2 constructor(
    val productId: String,
    val name: String,
    val description: String,
    val productType: String,
    val title: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
    val additional: Any? = null
) {

    data class OneTimePurchaseOfferDetails(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String
    )

    data class PricingPhase(
        val billingCycleCount: Int,
        val billingPeriod: String,
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val recurrenceMode: Int
    )

    data class PricingPhases(
        val pricingPhaseList: List<PricingPhase>
    )

    data class SubscriptionOfferDetails(
        val basePlanId: String,
        val offerId: String?,
        val offerTags: List<String>,
        val offerToken: String,
        val pricingPhases: PricingPhases
    )

    // Subscriptions report the most expensive pricing phase of their first offer.
    fun getFormattedPrice(): String? {
        return if (productType == ProductType.defaults.inApp) {
            oneTimePurchaseOfferDetails?.formattedPrice
        } else if (productType == ProductType.defaults.subscriptions) {
            subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.maxByOrNull { it.priceAmountMicros }?.formattedPrice
        } else {
            null
        }
    }

    /**
     * Uses the same maxByOrNull selection as getFormattedPrice, so the price, amount and currency
     * always come from one phase. On a tie, maxByOrNull keeps the first phase with that amount.
     */
    fun getPriceAmountMicros(): Long? {
        return if (productType == ProductType.defaults.inApp) {
            oneTimePurchaseOfferDetails?.priceAmountMicros
        } else if (productType == ProductType.defaults.subscriptions) {
            subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.maxByOrNull { it.priceAmountMicros }?.priceAmountMicros
        } else {
            null
        }
    }

    fun getPriceCurrencyCode(): String? {
        return if (productType == ProductType.defaults.inApp) {
            oneTimePurchaseOfferDetails?.priceCurrencyCode
        } else if (productType == ProductType.defaults.subscriptions) {
            subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.maxByOrNull { it.priceAmountMicros }?.priceCurrencyCode
        } else {
            null
        }
    }

    // Index of the first and last digit in the formatted price, falling back to 0 and its length.
    fun getPriceDigitRange(): Pair<Int, Int> {
        // The end index is the inclusive position of the last digit, so "$4.99" gives (1, 4). A
        // string with no digits, such as "Free", gives (0, 4), where the end is the length
        // instead.
        var priceDigitStartIndex = getFormattedPrice()?.indexOfFirst { char -> char.isDigit() }
        var priceDigitEndIndex = getFormattedPrice()?.indexOfLast { char -> char.isDigit() }
        if (priceDigitStartIndex == -1) {
            priceDigitStartIndex = 0
        }
        if (priceDigitEndIndex == -1) {
            priceDigitEndIndex = getFormattedPrice()?.length ?: 0
        }
        // A null formatted price skips both -1 checks, and the elvis fallbacks then return (0, 0).
        return Pair(priceDigitStartIndex ?: 0, priceDigitEndIndex ?: 0)
    }
}
