/*
 * Wraps a billing controller as a process-wide singleton and serves as its delegate.
 * launchPurchaseFlow looks up cached product details and registers a per-SKU listener. The
 * controller then calls back into the on* methods, which report revenue, reconcile the local
 * purchase table, and notify and drop that listener. onProductDetailsResult fills the in-app and
 * subscription LiveData maps and saves a JSON price list to preferences, so getPrice and
 * getCurrencyCode can fall back to it when the maps are empty. Until a details result has arrived,
 * launchPurchaseFlow finds no details and fails at once.
 */
package com.game.paint.iab

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import billing.BillingConstants
import billing.BillingController
import billing.BillingDelegate
import billing.BillingResult2
import billing.ProductDetails2
import billing.Purchase
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.tracking.EventTracker
import com.game.paint.tracking.ReportHelper
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The constructor is private, so getInstance is the only way to build this class. The billing
 * controller is created with this repository as its delegate, so its callbacks arrive here from
 * the moment of construction.
 */
class IABRepository private constructor(private val context: Context) : BillingDelegate {

    private val purchaseLiveData = MutableLiveData<Purchase>(null)
    private val purchaseUpdateLiveData = MutableLiveData<Purchase>(null)

    /**
     * Gets the consumed purchase posted once per SKU in onPurchaseConsumed, after the consumption
     * has been recorded.
     */
    private val consumableEvents = PurchaseLiveData<Purchase>()

    /**
     * Keyed by product id. Each entry is removed the first time any callback reports on that SKU,
     * so a listener hears at most one result. A second launch for the same SKU replaces the
     * earlier listener. A listener whose owner has been collected is skipped without error.
     */
    private val listeners = hashMapOf<String, WeakReference<PurchaseListener>>()

    /**
     * Only onProductDetailsResult fills these maps, keyed by product id. Readers use .value, so a
     * read made before a posted value lands sees the previous map or null.
     */
    private val inAppDetails = MutableLiveData<HashMap<String, ProductDetails2>>()
    private val subsDetails = MutableLiveData<HashMap<String, ProductDetails2>>()

    private val connected = MutableLiveData<Boolean>().apply { postValue(false) }
    private val ready = MutableLiveData<Boolean>().apply { postValue(false) }

    private val billingClient: BillingController = BillingController(this)

    companion object {

        const val TAG: String = "IABRepository"
        const val PUBLIC_KEY: String = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAslInezHocUX48g9NEyG2jDLDAHtMy9sYJTjVE828nJVvd/i0lFjWSMKt8JPxt1f/WfZ/uk5q/ASLuu/0b78uo9ItvURxsUc+WnogXmSubvq2NGnKznV6mVZ7JQAxY7CvPAlmg8ENnmnrkqcJbSagJhJT9UcxB1ZyHxUca3gp6VwrVyNApfoBTF8n/vbGSP7S76++7ie0Ami1E++vamK+DtiX8Fvs5gPpwCzdxsj6QTvTxmeCF3cJxXoCqM16AkGvukv8QiReKnT0m/f79I78/kaswN8H4TIIDx5pmfeQk3Khx2HtuWX6G+LP+19EXcBjdXmv3jugcpn607PkZEMHaQIDAQAB"

        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: IABRepository? = null

        // Double-checked locking: the volatile read skips the lock once the instance exists, and
        // the second check inside synchronized stops two threads from both constructing it. The
        // context from the first call is kept for the process lifetime, and later calls' contexts
        // are ignored.
        fun getInstance(context: Context): IABRepository =
            instance ?: synchronized(this) {
                instance ?: IABRepository(context).also { instance = it }
            }
    }

    fun connect() {
        billingClient.startConnection(context)
    }

    override fun getPublicKey(): String = PUBLIC_KEY

    /**
     * The controller pulls its SKU lists from IabManager through these overrides.
     */
    override fun getConsumableSkus(): List<String> {
        return IabManager.getConsumableSkus()
    }

    override fun getSubscriptionSkus(): List<String> {
        return IabManager.getSubscriptionSkus()
    }

    override fun getInAppSkus(): List<String> {
        return IabManager.getInAppSkus()
    }

    /**
     * Details are taken from the map that matches type, and any other type yields none. The
     * details' additional object is handed to the controller unchanged as the flow parameters.
     * When it is missing, the listener gets onFailed at once and no flow starts.
     */
    fun launchPurchaseFlow(activity: Activity, sku: String, type: String, listener: PurchaseListener? = null) {
        val skuType2 = BillingConstants.ProductType.defaults
        val skuDetail = when (type) {
            skuType2.inApp -> inAppDetails.value?.get(sku)
            skuType2.subscriptions -> subsDetails.value?.get(sku)
            else -> null
        }
        val billingFlowParams: Any? = skuDetail?.additional
        if (billingFlowParams != null) {
            // The listener is stored under productId, which the callbacks later match against the
            // SKUs in each purchase.
            if (listener != null && skuDetail != null) {
                listeners[skuDetail.productId] = WeakReference(listener)
            }
            billingClient.launchPurchaseFlow(activity, billingFlowParams)
        }
        else {
            listener?.onFailed(sku, "No skuDetail.")
        }
    }

    fun queryPurchases(productType: String, listener: (isOk: Boolean, msgList: List<String>?) -> Unit) {
        billingClient.queryPurchases(productType, listener)
    }

    /**
     * Each SKU's listener is removed and told of the failure. SKUs with no registered listener are
     * passed over.
     */
    override fun onConsumeFailed(skuList: List<String>, msg: String) {
        for (sku in skuList) {
            val listener = listeners.remove(sku)?.get()
            listener?.onFailed(sku, msg)
        }
    }

    override fun onSkusAlreadyAcknowledged(skuList: List<String>) {
        for (sku in skuList) {
            val listener = listeners.remove(sku)?.get()
            listener?.onSuccess(sku)
        }
    }

    /**
     * The work runs on an IO coroutine in a new scope, so the caller does not wait and the work is
     * not tied to any lifecycle. With no non-consumables, stored rows for every SKU that is not
     * consumable are deleted. Otherwise, only stored SKUs that are neither kind and are absent
     * from every current purchase are deleted.
     */
    override fun onAcknowledgeStarted(nonConsumables: List<Purchase>) {
        // query iab in db
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
            if (nonConsumables.isEmpty()) {
                // Only clean up within the first 20 seconds after app start
                if (GameApplication.getElapsedMillis() / 1000f >= 20f) {
                    return@launch
                }
                val iBills = PaintingTaskHelper.queryIabInfos()
                for (p in iBills) {
                    if (!IabManager.isConsumableSku(p.skuId)) {
                        PaintingTaskHelper.deleteIabPurchase(p.skuId)
                    }
                }
            }
            else {
                val iabDbSkuList = arrayListOf<String>()
                val iBills = PaintingTaskHelper.queryIabInfos()
                for (p in iBills) {
                    if (!IabManager.isNonConsumableSku(p.skuId) && !IabManager.isConsumableSku(p.skuId)) {
                        iabDbSkuList.add(p.skuId)
                    }
                }

                val pSkuList = arrayListOf<String>()
                for(p in nonConsumables) {
                    pSkuList.addAll(p.skuList)
                }

                // Example: the table holds A and B, and the purchases list only A, so B is
                // deleted. Debug builds never delete here.
                for(idb in iabDbSkuList) {
                    if (!pSkuList.contains(idb) && !BuildConfig.DEBUG) {
                        PaintingTaskHelper.deleteIabPurchase(idb)
                    }
                }
            }
        }
    }

    override fun onAcknowledgeResult(billingResult: BillingResult2, purchase: Purchase) {
        val resp = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (resp == BillingConstants.BillingStatus.defaults.responseOk) {
            LogUtils.logDebug(TAG, "Acknowledge non-consumable purchases async success: $purchase $debugMessage")
            // The token check inside onPurchaseAlreadyAcknowledged runs before this method stores a new
            // pending token. A purchase saved for deferred reporting is therefore reported on a
            // later disburse of the same token, not on this call.
            onPurchaseAlreadyAcknowledged(purchase)

            // A quantity of 0 or 1 counts as one unit. A quantity of 3 at 1.99 gives 5.97.
            val purchUnitCount = if(purchase.quantity > 1) purchase.quantity else 1
            for(sku in purchase.skuList) {
                val skuDetailsSub = subsDetails.value?.get(sku)
                // A free trial is detected when any subscription offer id contains "trial". In-app
                // SKUs have no subscription entry, so for them this is false.
                val hasFreeTrial = skuDetailsSub?.subscriptionOfferDetails?.any {
                    it.offerId?.contains("trial") == true
                } ?: false
                val purchPrice = getPrice(sku) * purchUnitCount
                // A price of 0 means no details and no saved price were found, so nothing is
                // reported. The listener below is still notified either way.
                if (purchPrice > 0) {
                    if (hasFreeTrial) {
                        // Defer the purchase report until the entitlement is disbursed
                        MiscPrefs.putString("PalGames_prefPendingReportPurchaseToken", purchase.token)
                        Bundle().also { bd ->
                            bd.putString("info", "NonConsumable, hasFreeTrial")
                            EventTracker.reportEventWithParams("ReportPurchase_onCreate", bd)
                        }
                    }
                    else {
                        val currency = getCurrencyCode(sku)
                        ReportHelper.reportPurchase(ReportHelper.ReportContent.TokenIab, purchPrice, currency, purchase.orderId)
                        ReportHelper.reportPurchase(ReportHelper.ReportContent.TokenIab2, purchPrice, currency, purchase.orderId)
                        Bundle().also { bd ->
                            bd.putString("info", "NonConsumable, $purchPrice $currency")
                            EventTracker.reportEventWithParams("ReportPurchase_onCreate", bd)
                        }
                    }
                }

                // This runs for every SKU in the purchase, whether or not revenue was reported or
                // deferred.
                val listener = listeners.remove(sku)?.get()
                listener?.onSuccess(sku)
            }
        }
        else {
            // On failure, no revenue is reported. Each SKU's listener is removed and gets the
            // debug message.
            LogUtils.logDebug(TAG, "Acknowledge non-consumable purchases async fail: $purchase $debugMessage")
            for(sku in purchase.skuList) {
                val listener = listeners.remove(sku)?.get()
                listener?.onFailed(sku, billingResult.debugMessage)
            }
        }
    }

    /**
     * A deferred purchase is reported only when its token matches the saved pending token and the
     * SKU now has a positive price and no trial offer. The pending token is cleared only in that
     * case, so a SKU still on trial keeps it for a later call.
     */
    override fun onPurchaseAlreadyAcknowledged(purchase: Purchase) {
        val rtt = MiscPrefs.getString("PalGames_prefPendingReportPurchaseToken")
        if (purchase.token == rtt) {
            for (sku in purchase.skuList) {
                val skuDetailsSub = subsDetails.value?.get(sku)
                val hasFreeTrial = skuDetailsSub?.subscriptionOfferDetails?.any {
                    it.offerId?.contains("trial") == true
                } ?: false
                val purchUnitCount = if(purchase.quantity > 1) purchase.quantity else 1
                val purchPrice = getPrice(sku) * purchUnitCount
                if (purchPrice > 0 && !hasFreeTrial) {
                    val currency = getCurrencyCode(sku)
                    MiscPrefs.removeKey("PalGames_prefPendingReportPurchaseToken")
                    ReportHelper.reportPurchase(ReportHelper.ReportContent.TokenIab, purchPrice, currency, purchase.orderId)
                    ReportHelper.reportPurchase(ReportHelper.ReportContent.TokenIab2, purchPrice, currency, purchase.orderId)
                    Bundle().also { bd ->
                        bd.putString("info", "NonConsumable after hasFreeTrial, $purchPrice $currency")
                        EventTracker.reportEventWithParams("ReportPurchase_onCreate", bd)
                    }
                }
            }
        }

        // The purchase is saved whatever the token check decided. onAcknowledgeResult calls this
        // method too, so each successfully acknowledged purchase is also saved.
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
            PaintingTaskHelper.saveIabPurchases(purchase)
        }
    }

    /**
     * The unlimited-props flag is cleared only when show is false and the in-app unlimited flag is
     * unset. In every other case, preferences are left untouched.
     */
    fun setUnlimitedProps(show: Boolean) {
        if (!show && !MiscPrefs.getBoolean("PalGames_prefInAppUnlimitedPropsCount", false)) {
            MiscPrefs.putBoolean("PalGames_prefIsUnlimitedPropsCount", false)
        }
    }

    override fun onPurchaseConsumed(purchase: Purchase) {
        for(sku in purchase.skuList) {
            // The price is multiplied by the quantity as given, so a quantity of 2 at 0.99 gives
            // 1.98.
            val purchPrice = getPrice(sku) * purchase.quantity
            if (purchPrice > 0) {
                val currency = getCurrencyCode(sku)
                ReportHelper.reportPurchase(ReportHelper.ReportContent.TokenIab, purchPrice, currency, purchase.orderId)
                ReportHelper.reportPurchase(ReportHelper.ReportContent.TokenIab2, purchPrice, currency, purchase.orderId)
                Bundle().also { bd ->
                    bd.putString("info", "Consumable, $purchPrice $currency")
                    EventTracker.reportEventWithParams("ReportPurchase_onCreate", bd)
                }
            }

            // Consumption is recorded per SKU with the purchase's full quantity, before observers
            // and the listener hear of it.
            IabManager.recordConsumption(consumeSku = sku, quantity = purchase.quantity)

            consumableEvents.postValue(purchase)
            LogUtils.logDebug(TAG, "Consume purchases async response ok, sku: $sku, token: ${purchase.token}, quantity: ${purchase.quantity}")

            val listener = listeners.remove(sku)?.get()
            listener?.onSuccess(sku)
        }
    }

    /**
     * The fallback order is: in-app details, then the first pricing phase of the first
     * subscription offer, then the saved price list, then USD. A code is therefore always
     * returned.
     */
    private fun getCurrencyCode(sku: String): String {
        return inAppDetails.value?.get(sku)?.oneTimePurchaseOfferDetails?.priceCurrencyCode ?:
        subsDetails.value?.get(sku)?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode ?:
        getSavedCurrency(sku) ?:
        "USD"
    }

    private fun getSavedCurrency(sku: String): String? {
        return findSavedPriceInfo(sku)?.currency
    }

    /**
     * An OK result with a null or empty list changes nothing, so earlier maps and saved prices
     * stay in place. A non-empty list replaces the map for that type instead of merging into it.
     * Any productType other than the in-app constant is treated as subscriptions.
     */
    override fun onProductDetailsResult(productType: String, billingResult: BillingResult2, skuDetailsList: List<ProductDetails2>?) {
        LogUtils.logDebug(TAG, "onSkuDetailsResponse productType=$productType, billingResult=$billingResult" )
        if (billingResult.responseCode == BillingConstants.BillingStatus.defaults.responseOk) {
            if (!skuDetailsList.isNullOrEmpty()) {
                val skuDetData = hashMapOf<String, ProductDetails2>()

                val priceInfoList = PriceInfoList()
                skuDetailsList?.forEach {
                    LogUtils.logDebug(TAG, "onSkuDetailsResponse skuDetails=$it" )
                    skuDetData[it.productId] = it

                    priceInfoList.items.add(
                        PriceInfo(
                            sku = it.productId,
                            price = ((it.getPriceAmountMicros() ?: 0L).div(1e6)),
                            currency = it.getPriceCurrencyCode())
                    )
                }

                // The saved JSON lists are what findSavedPriceInfo reads when the in-memory maps
                // are empty.
                if (productType == BillingConstants.ProductType.defaults.inApp) {
                    inAppDetails.postValue(skuDetData)

                    val out = Gson().toJson(priceInfoList)
                    MiscPrefs.putString("PalGames_prefIabInAppPriceInfo", out)
                } else {
                    subsDetails.postValue(skuDetData)

                    val out = Gson().toJson(priceInfoList)
                    MiscPrefs.putString("PalGames_prefIabSubsPriceInfo", out)
                }
            }
        }
        else {
            // On failure, the maps stay unchanged, and the response code and message are sent as a
            // tracking event.
            LogUtils.logError(TAG, billingResult.debugMessage)
            Bundle().also { bd ->
                bd.putInt("c", billingResult.responseCode)
                bd.putString("m", billingResult.debugMessage)
                EventTracker.reportEventWithParams("iab_gp_on_sku_err", bd)
            }
        }
    }

    /**
     * The in-app map is checked first, so a product id present in both maps resolves to its in-app
     * details.
     */
    fun getSkuDetails(sku: String): ProductDetails2? {
        return inAppDetails.value?.get(sku) ?:
        subsDetails.value?.get(sku)
    }

    fun getInAppDetails(): LiveData<HashMap<String, ProductDetails2>> {
        return inAppDetails
    }

    fun getSubsDetails(): LiveData<HashMap<String, ProductDetails2>> {
        return subsDetails
    }

    fun getPurchaseLiveData(): LiveData<Purchase> {
        return purchaseLiveData
    }

    fun getConsumableEvents(): PurchaseLiveData<Purchase> {
        return consumableEvents
    }

    fun getConnected(): LiveData<Boolean> {
        return connected
    }

    fun getReady(): LiveData<Boolean> {
        return ready
    }

    /**
     * This follows the same fallback order as getCurrencyCode. The final 0.0 makes the callers
     * skip revenue reporting.
     */
    private fun getPrice(sku: String) : Double {
        return inAppDetails.value?.get(sku)?.oneTimePurchaseOfferDetails?.priceAmountMicros?.let { it / 1e6 } ?:
        (subsDetails.value?.get(sku)?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros?.let { it / 1e6 }) ?:
        getSavedPrice(sku) ?: 0.0
    }

    private fun getSavedPrice(sku: String): Double? {
        return findSavedPriceInfo(sku)?.price
    }

    // Looks up the saved subscription prices first, then the in-app prices
    private fun findSavedPriceInfo(sku: String) : PriceInfo? {
        // Each lookup has its own try block, so a missing or unparsable subscription list still
        // lets the in-app list be tried. Any exception ends that lookup as not found.
        try {
            val out = MiscPrefs.getString("PalGames_prefIabSubsPriceInfo")
            val priceInfoList = Gson().fromJson(out, PriceInfoList::class.java)
            priceInfoList.items.firstOrNull { it.sku == sku }?.let { return it }
        }
        catch (_: Exception) {
        }
        return try {
            val out = MiscPrefs.getString("PalGames_prefIabInAppPriceInfo")
            val priceInfoList = Gson().fromJson(out, PriceInfoList::class.java)
            priceInfoList.items.firstOrNull { it.sku == sku }
        }
        catch (_: Exception) {
            null
        }
    }

    /**
     * Receives at most one call per registered SKU, from whichever callback reports on that SKU
     * first.
     */
    interface PurchaseListener {

        fun onSuccess(sku: String)

        fun onFailed(sku: String, msg: String)
    }
}
