package com.game.paint.iab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.manager.HintRewardManager

/**
 * The store's SKUs by kind, and the one-time purchases the purchase table holds.
 */
object IabManager {
    private const val YEARLY_SKU = "39.99_yearly_freetrial_sub"
    private const val MONTHLY_SKU = "9.99_monthly_sub"
    private const val HINTS_12_SKU = "0.99_12_hints_iap"
    private const val HINTS_100_SKU = "5.99_100_hints_iap"
    private const val UNLIMITED_HINTS_SKU = "9.99_unlimited_hints_iap"
    private const val REMOVE_ADS_SKU = "6.99_remove_ads_iap"

    private val subscriptionSkus = listOf(YEARLY_SKU, MONTHLY_SKU)
    private val consumableSkus = listOf(HINTS_12_SKU, HINTS_100_SKU)
    // Bought once and kept: these are the "pro" purchases of the purchase table.
    private val nonConsumableSkus = listOf(UNLIMITED_HINTS_SKU, REMOVE_ADS_SKU)

    /**
     * SKUs seen as purchased in the current pass over the purchase table, cleared by
     * updatePurchaseState at the end of the pass.
     */
    private val acknowledgedSkus = HashSet<String>()
    private val removeAds = MutableLiveData(false)
    private val unlimitedHints = MutableLiveData(false)

    fun getSubscriptionSkus(): List<String> = subscriptionSkus

    fun getConsumableSkus(): List<String> = consumableSkus

    // Product details are queried for every in-app product, consumable or not.
    fun getInAppSkus(): List<String> = consumableSkus + nonConsumableSkus

    fun getProSkus(): List<String> = nonConsumableSkus

    fun getRemoveAdsSku(): String = REMOVE_ADS_SKU

    fun isSubscriptionSku(sku: String): Boolean = subscriptionSkus.contains(sku)

    fun isConsumableSku(sku: String): Boolean = consumableSkus.contains(sku)

    fun isNonConsumableSku(sku: String): Boolean = nonConsumableSkus.contains(sku)

    fun isYearlySku(sku: String): Boolean = sku == YEARLY_SKU

    fun isUnlimitedHintSku(sku: String): Boolean = sku == UNLIMITED_HINTS_SKU

    // This store sells no subscription bundle and no lifetime subscription.
    fun isSubscriptionBundle(sku: String): Boolean = false

    fun isLifetimeSubscription(sku: String): Boolean = false

    /**
     * Pays out a consumed hint pack: its hint count for each unit bought.
     */
    fun recordConsumption(consumeSku: String, quantity: Int) {
        val merchandise = MerchandiseLookup.find(consumeSku) ?: return
        HintRewardManager.addHints(merchandise.count * quantity)
    }

    fun acknowledge(sku: String) {
        acknowledgedSkus.add(sku)
    }

    /**
     * Ends a pass over the purchase table (main thread): the one-time purchases seen in it become
     * the remove-ads and unlimited-hint states.
     */
    fun updatePurchaseState(hasPro: Boolean, hasSubscription: Boolean) {
        // Written only when changed: setValue notifies observers even for an equal value, and the
        // store's remove-ads observer would switch ads back on under an active subscription.
        val hasRemoveAds = hasPro && acknowledgedSkus.contains(REMOVE_ADS_SKU)
        if (removeAds.value != hasRemoveAds) removeAds.value = hasRemoveAds
        val hasUnlimitedHints = hasPro && acknowledgedSkus.contains(UNLIMITED_HINTS_SKU)
        if (unlimitedHints.value != hasUnlimitedHints) unlimitedHints.value = hasUnlimitedHints
        acknowledgedSkus.clear()
    }

    fun getRemoveAdsLiveData(): LiveData<Boolean> = removeAds

    fun getUnlimitedHintsLiveData(): LiveData<Boolean> = unlimitedHints
}
