package com.game.paint.iab

/**
 * The merchandise each store SKU stands for.
 */
object MerchandiseLookup {
    private val merchandises = mapOf(
        "0.99_12_hints_iap" to Merchandise(12, MerchandiseType.ONE_SHOT),
        "5.99_100_hints_iap" to Merchandise(100, MerchandiseType.ONE_SHOT),
        "9.99_unlimited_hints_iap" to Merchandise(0, MerchandiseType.GRANT_ALL),
        "6.99_remove_ads_iap" to Merchandise(0, MerchandiseType.ONE_SHOT),
        "9.99_monthly_sub" to Merchandise(0, MerchandiseType.GRANT_ALL),
        "39.99_yearly_freetrial_sub" to Merchandise(0, MerchandiseType.GRANT_ALL),
    )

    /**
     * Null for a null or unknown SKU.
     */
    fun find(sku: String?): Merchandise? = merchandises[sku]
}
