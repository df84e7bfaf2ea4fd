/*
 * Runs the store screen for subscriptions, hint packs and ad removal. onCreate inflates the
 * binding and hooks the clicks, then initViewModels subscribes to BillingViewModel LiveData. Those
 * callbacks fill skuDetailsMap, store the owned-state flags and refresh buttons, fonts and price
 * spans. A click builds a PurchaseItem and goes through purchase, which checks validity and
 * ownership before launchPurchase. The result comes back through onPurchaseResult to an optional
 * per-product callback. isYearlySelected decides which plan is bought and styled as selected, and
 * in immediate-result mode a consumable purchase closes the screen with the bought merchandise as
 * its result.
 */
package com.game.paint.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ads.AdManager
import billing.BillingConstants
import billing.BillingEventBus
import billing.BillingListener
import billing.BillingResult2
import billing.ProductDetails2
import billing.Purchase
import com.game.paint.iab.BillingViewModel
import com.game.paint.iab.IabManager
import com.game.paint.iab.MerchandiseLookup
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import com.game.paint.utils.ToastUtils
import com.game.paint.utils.TypefaceCache
import com.game.paint.widget.clickDelay
import com.paint.by.number.coloring.book.R
import app.binding2.StoreBindingBase
import executor.AppExecutors
import span.PricePrefixSpan
import app.paint.viewmodel.CoinViewModel
import app.paint.viewmodel.ViewModelFactory
import java.util.concurrent.atomic.AtomicBoolean

class PromotionStoreActivity : BaseActivity(), BillingListener {

    companion object {
        /**
         * FROM_KEY and IMMEDIATE_RESULT_KEY are read from the starting intent, while
         * MERCHANDISE_INFO_KEY is written into the result intent.
         */
        const val MAKE_REWARD_KEY = "make_reward"
        const val MERCHANDISE_INFO_KEY = "merchandise_info"
        const val IMMEDIATE_RESULT_KEY = "immediate_result"
        const val FROM_KEY = "from"

        /**
         * from ends up in fromSource and only picks the background music. With immediateResult
         * true, a consumable purchase finishes the screen through setResult, so callers expecting
         * that result should start it for result.
         */
        fun createIntent(context: Context, immediateResult: Boolean, from: String = ""): Intent {
            return Intent(context, PromotionStoreActivity::class.java).apply {
                putExtra(IMMEDIATE_RESULT_KEY, immediateResult)
                putExtra(FROM_KEY, from)
            }
        }
    }

    var binding: StoreBindingBase? = null
    var billingViewModel2: BillingViewModel? = null

    var unlimitedHintViewModel: CoinViewModel? = null
    /**
     * Mirrors unlimitedHintLiveData; while it is true, every hint button is disabled.
     */
    var isUnlimitedHint = false   //无限道具

    var isRemoveAdsPurchased = false

    /**
     * Set from subscribedLiveData; purchase asks billingViewModel2 directly rather than reading
     * this field.
     */
    var isSubscribed = false     //是否订阅

    /**
     * Product details by SKU, merged from both detail feeds. It stays null until initViewModels
     * and becomes null again after onDestroy. While it is null, putAll is skipped and the price
     * texts fall back to default price strings.
     */
    var skuDetailsMap: HashMap<String, ProductDetails2>? = null

    var fromSource = ""

    /**
     * Starts true, so the yearly plan stays selected until a click or an owned subscription says
     * otherwise.
     */
    var isYearlySelected = AtomicBoolean(true)
    /**
     * Set when a purchase is launched, and cleared by onPurchaseResult or by any billing result
     * from BillingEventBus.
     */
    var isPurchasing = AtomicBoolean(false)

    /**
     * Kept in a field so that the same listener instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        onPreferenceChanged(sharedPreferences, key)
    }

    private fun bindClickListeners() {
        // Without a binding, no clicks are hooked. The updateUi call at the end runs before any
        // details have loaded, so it shows the default prices.
        val b = binding ?: return

        b.activityBack.clickDelay { onBackClick(it) }
        b.yearSubscription.clickDelay { selectYearly(it) }
        b.monthlySubscription.clickDelay { selectMonthly(it) }
        b.subscriptionBtnLayout.clickDelay { onSubscriptionClick(it) }
        b.store12HintBtn.clickDelay { onHint12Click(it) }
        b.store100HintBtn.clickDelay { onHint100Click(it) }
        b.storeUnlimitedHintBtn.clickDelay { onUnlimitedHintClick(it) }
        b.storeOneTimePurchaseBtn.clickDelay { onRemoveAdsClick(it) }

        updateUi()
    }

    private fun selectYearly(view: View) {
        isYearlySelected.set(true)
        updateUi()
    }

    private fun selectMonthly(view: View) {
        isYearlySelected.set(false)
        updateUi()
    }

    private fun onSubscriptionClick(view: View) {
        // The plan follows the selection toggle, so a click buys whichever plan is highlighted. A
        // SKU unknown to MerchandiseLookup turns the click into a no-op, and subscriptions skip
        // the makePurchase check the other products use.
        val promotionPlan = if (isYearlySelected.get()) PromotionPlans.YEARLY else PromotionPlans.MONTHLY
        val merchandise = MerchandiseLookup.find(promotionPlan.sku) ?: return
        purchase(
            PurchaseItem(promotionPlan.sku, promotionPlan.productType, merchandise),
            ::onSubscribeResult
        )
    }

    /**
     * Only success is acted on. The subscription state is then written through the app executor,
     * which runs it on the main thread.
     */
    private fun onSubscribeResult(success: Boolean, msg: String) {
        if (success) {
            AppExecutors.executor().execute {
                PaintingTaskHelper.updateSubscriptionState(true, this)
            }
        }
    }

    private fun onHint12Click(view: View) {
        val sku = "0.99_12_hints_iap"
        val merchandise = MerchandiseLookup.find(sku) ?: return
        // A hint pack is bought only when its merchandise entry allows a purchase; otherwise the
        // click does nothing.
        if (merchandise.makePurchase) {
            purchase(PurchaseItem(sku, BillingConstants.ProductType.inApp, merchandise))
        }
    }

    private fun onHint100Click(view: View) {
        val sku = "5.99_100_hints_iap"
        val merchandise = MerchandiseLookup.find(sku) ?: return
        if (merchandise.makePurchase) {
            purchase(PurchaseItem(sku, BillingConstants.ProductType.inApp, merchandise))
        }
    }

    private fun onUnlimitedHintClick(view: View) {
        val sku = "9.99_unlimited_hints_iap"
        val merchandise = MerchandiseLookup.find(sku) ?: return
        if (merchandise.makePurchase) {
            purchase(PurchaseItem(sku, BillingConstants.ProductType.inApp, merchandise))
        }
    }

    private fun onRemoveAdsClick(view: View) {
        val sku = IabManager.getRemoveAdsSku()
        val merchandise = MerchandiseLookup.find(sku) ?: return
        if (merchandise.makePurchase) {
            // On success, onRemoveAdsResult disables the remove-ads button through the app
            // executor.
            purchase(
                PurchaseItem("6.99_remove_ads_iap", BillingConstants.ProductType.inApp, merchandise),
                ::onRemoveAdsResult
            )
        }
    }

    private fun onRemoveAdsResult(success: Boolean, msg: String) {
        if (success) {
            AppExecutors.executor().execute {
                onRemoveAdsPurchased()
            }
        }
    }

    private fun onRemoveAdsPurchased() {
        // Changes only the local flag and the buttons; the ad state itself follows
        // removeAdsLiveData in onRemoveAdsChanged.
        isRemoveAdsPurchased = true
        refreshRemoveAdsButtons()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSubSkuLoaded(map: HashMap<String, ProductDetails2>?) {
        LogUtils.logDebug("tag_iap", "SubSku loaded map: $map")
        // Both loaders merge into the same map, so subscription and in-app details coexist, and a
        // later load of the same SKU replaces the earlier entry. The incoming map is forced
        // non-null.
        skuDetailsMap?.putAll(map!!)
        refreshPricesFor(map!!)
    }

    private fun onInSkuLoaded(map: HashMap<String, ProductDetails2>?) {
        LogUtils.logDebug("tag_iap", "InSku loaded map: $map")
        skuDetailsMap?.putAll(map!!)
        refreshPricesFor(map!!)
    }

    private fun onSubscribedPurchase(purchase: Purchase?) {
        LogUtils.logDebug("tag_iap", "Subscribed Purchase=$purchase")
        purchase?.skuList?.let { skus ->
            isYearlySelected.set(skus.any { IabManager.isYearlySku(it) })
            updateUi()
        }
    }

    private fun onSubscribedChanged(subscribed: Boolean?) {
        LogUtils.logDebug("tag_iap", "isSubscribed=$subscribed")
        // Subscribing turns ads off and unsubscribing turns them back on. onRemoveAdsChanged
        // toggles the same ad state, so whichever of the two observers fires last decides it.
        isSubscribed = subscribed!!
        updateAdState(subscribed)
        PaintingTaskHelper.updateSubscriptionState(subscribed, this)
        refreshSubscriptionButtons(subscribed)
    }

    private fun onUnlimitedHintChanged(activated: Boolean?) {
        LogUtils.logDebug("tag_iap", "UnlimitedHintLiveData, isUnlimitedHint: $activated")
        // Passes the flag on to the coin view model as well, then greys out every hint button
        // while it is true.
        this.isUnlimitedHint = activated!!
        unlimitedHintViewModel?.setGrantAll(activated)
        refreshHintButtons()
    }

    private fun onConsumablePurchased(purchase: Purchase) {
        LogUtils.logDebug("tag_iap", "ConsumableUpdate, purchase: $purchase")
        // Only the first SKU of the purchase is used; a purchase with no SKUs or an unknown one is
        // ignored.
        val merchandise = MerchandiseLookup.find(purchase.skuList.firstOrNull()) ?: return
        // Outside immediate-result mode, the purchase is only logged here.
        if (isImmediateResult()) {
            setResult(RESULT_OK, Intent().apply {
                putExtra(MERCHANDISE_INFO_KEY, merchandise)
            })
            finish()
        }
    }

    private fun onRemoveAdsChanged(purchased: Boolean?) {
        LogUtils.logDebug("tag_iap", "RemoveAd $purchased")
        isRemoveAdsPurchased = purchased!!
        refreshRemoveAdsButtons()
        updateAdState(purchased)
    }

    private fun onPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only these two keys trigger a refresh. refreshHintButtons reads isUnlimitedHint, not the
        // preference values, so it re-applies the current button state.
        when (key) {
            "PalGames_prefIsUnlimitedPropsCount",
            "PalGames_prefEventsPropsCount" -> refreshHintButtons()
        }
    }


    private fun onPurchaseResult(
        callback: ((Boolean, String) -> Unit)?,
        success: Boolean,
        msg: String
    ) {
        LogUtils.logDebug("tag_iap", "purchase code=$success, msg=$msg")
        // Cleared for success and failure alike, before the product's own callback runs.
        isPurchasing.set(false)
        callback?.invoke(success, msg)
        // Only the exact message "No skuDetail." raises the failure toast; any other failure
        // reaches nothing but the callback.
        if (!success && msg == "No skuDetail.") {
            ToastUtils.makeText(this, R.string.toast_message_purchase_failed, 0).show()
        }
    }

    fun refreshRemoveAdsButtons() {
        binding?.run {
            // The button and its text are disabled together once ad removal is owned.
            storeOneTimePurchaseBtn.isEnabled = !isRemoveAdsPurchased
            storeOneTimePurchaseBtnText.isEnabled = !isRemoveAdsPurchased
        }
    }

    fun refreshHintButtons() {
        binding?.run {
            store12HintBtn.isEnabled = !isUnlimitedHint
            store100HintBtn.isEnabled = !isUnlimitedHint
            storeUnlimitedHintBtn.isEnabled = !isUnlimitedHint
            store12HintBtnText.isEnabled = !isUnlimitedHint
            store100HintBtnText.isEnabled = !isUnlimitedHint
            storeUnlimitedHintBtnText.isEnabled = !isUnlimitedHint
        }
    }

    fun refreshSubscriptionButtons(subscribed: Boolean) {
        // A subscription disables the whole subscription block, including the clickable layout, so
        // the plan can't be bought again from here.
        binding?.subscriptionBtnLayout?.isEnabled = !subscribed
        binding?.subscriptionBtnText?.isEnabled = !subscribed
        binding?.subscriptionBtnDescription?.isEnabled = !subscribed
    }

    fun updateUi() {
        // The selected plan gets the medium font and the other plan the regular one;
        // regularFontName below makes the opposite choice for the monthly views.
        val boldFontName = if (isYearlySelected.get()) {
            "OpenSans-Medium.ttf"
        } else {
            "OpenSans-Regular.ttf"
        }
        // The description under the subscription button is visible only while the yearly plan is
        // selected.
        binding?.subscriptionBtnDescription?.apply {
            if (isYearlySelected.get()) {
                visibility = View.VISIBLE
                if ("dressColor".contains("animeColor")) {
                    val params = binding?.subscriptionBtnText?.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = resources.getDimensionPixelSize(R.dimen.dp_7)
                    binding?.subscriptionBtnText?.layoutParams = params
                }
            } else {
                visibility = View.GONE
                if ("dressColor".contains("animeColor")) {
                    val params = binding?.subscriptionBtnText?.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = 0
                    binding?.subscriptionBtnText?.layoutParams = params
                }
            }
        }

        binding?.yearSubscription?.isSelected = isYearlySelected.get()
        binding?.yearSubscriptionIcon?.isSelected = isYearlySelected.get()
        binding?.yearSubscriptionPrice?.isSelected = isYearlySelected.get()
        binding?.yearSubscriptionTitle?.apply {
            isSelected = isYearlySelected.get()
            if (!"dressColor".contains("pumpkinColor")) {
                typeface =
                    TypefaceCache.getFont(this@PromotionStoreActivity, boldFontName)
            }
        }
        binding?.yearSubscriptionFreeTrial?.apply {
            typeface =
                TypefaceCache.getFont(this@PromotionStoreActivity, boldFontName)
            // The free-trial label drops to 0.57 opacity while the monthly plan is selected.
            alpha = if (isYearlySelected.get()) 1.0f else 0.57f
        }
        binding?.yearSubscriptionPrice?.typeface =
            TypefaceCache.getFont(this, boldFontName)

        val regularFontName = if (isYearlySelected.get()) {
            "OpenSans-Regular.ttf"
        } else {
            "OpenSans-Medium.ttf"
        }

        binding?.monthlySubscription?.isSelected = !isYearlySelected.get()
        binding?.monthlySubscriptionIcon?.isSelected = !isYearlySelected.get()

        binding?.monthlySubscriptionTitle?.isSelected = !isYearlySelected.get()
        binding?.monthlySubscriptionPrice?.isSelected = !isYearlySelected.get()
        if (!"dressColor".contains("pumpkinColor")) {
            binding?.monthlySubscriptionTitle?.typeface =
                TypefaceCache.getFont(this, regularFontName)
        }
        binding?.monthlySubscriptionPrice?.typeface =
            TypefaceCache.getFont(this, regularFontName)
        // Every selection change also re-renders both price sets from the current skuDetailsMap.
        updateHintPrices()
        updateSubscriptionPrices()
    }

    fun updateHintPrices() {
        binding?.run {
            // Remove ads
            val skuRemoveAds = skuDetailsMap?.get("6.99_remove_ads_iap")
            val priceRemoveAds = skuRemoveAds?.getFormattedPrice()
            storeOneTimePurchasePriceText.text = buildPriceSpan(priceRemoveAds, getString(R.string.default_price_6_99), skuRemoveAds?.getPriceDigitRange())
            // Hint 12
            val skuHint12 = skuDetailsMap?.get("0.99_12_hints_iap")
            val priceHint12 = skuHint12?.getFormattedPrice()
            store12HintBtnText.text = buildPriceSpan(priceHint12, getString(R.string.default_price_0_99), skuHint12?.getPriceDigitRange())
            // Hint 100
            val skuHint100 = skuDetailsMap?.get("5.99_100_hints_iap")
            val priceHint100 = skuHint100?.getFormattedPrice()
            store100HintBtnText.text = buildPriceSpan(priceHint100, getString(R.string.default_price_5_99), skuHint100?.getPriceDigitRange())
            // Unlimited hints
            val skuUnlimitedHints = skuDetailsMap?.get("9.99_unlimited_hints_iap")
            val priceUnlimitedHints = skuUnlimitedHints?.getFormattedPrice()
            storeUnlimitedHintBtnText.text = buildPriceSpan(priceUnlimitedHints, getString(R.string.default_price_9_99), skuUnlimitedHints?.getPriceDigitRange())
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateSubscriptionPrices() {
        binding?.run {
            // 1 year
            val sku1Year = skuDetailsMap?.get("39.99_yearly_freetrial_sub")
            // Unlike the hint prices, only a missing entry or a null formatted price falls back to
            // the default here; an empty formatted price is shown as it is.
            val price1Year = sku1Year?.getFormattedPrice() ?: getString(R.string.default_price_39_99)
            // The flag passed means "this plan is selected", which is why the monthly line below
            // receives the negation.
            yearSubscriptionPrice.text = buildSubscriptionSpan(price1Year, getString(R.string.store_subscription_year), isYearlySelected = isYearlySelected.get(), sku1Year?.getPriceDigitRange())
            // 1 month
            val skuMonth = skuDetailsMap?.get("9.99_monthly_sub")
            val priceMonth = skuMonth?.getFormattedPrice() ?: getString(R.string.default_price_9_99)
            monthlySubscriptionPrice.text = buildSubscriptionSpan(priceMonth, getString(R.string.store_subscription_monthly), isYearlySelected = !isYearlySelected.get(), skuMonth?.getPriceDigitRange())
        }
    }

    fun clearSkuDetails() {
        // Nulling the map after clearing it makes any later putAll from the observers a no-op.
        skuDetailsMap?.clear()
        skuDetailsMap = null
    }

    /**
     * Shrinks currency text around the digits. For price "$0.99" with range (1, 5), "$" gets size
     * 0.75 plus PricePrefixSpan and "0.99" stays at 1; 5 is not below length - 1 = 4, so there is
     * no suffix span. For "0,99 €" with range (0, 4), " €" is scaled to 0.75. A single trailing
     * character after the digits keeps full size.
     */
    fun buildPriceSpan(price: String?, defaultPrice: String, priceDigitRange: Pair<Int, Int>?): SpannableString {
        val priceLocal = if (price.isNullOrEmpty()) defaultPrice else price
        val digitStart = priceDigitRange?.first ?: 0
        val digitEnd = priceDigitRange?.second ?: priceLocal.length
        return SpannableString(priceLocal).apply {
            if (digitStart > 0) setSpan(RelativeSizeSpan(0.75f), 0, digitStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (digitStart != digitEnd) setSpan(RelativeSizeSpan(1f), digitStart, digitEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (digitEnd < priceLocal.length - 1) setSpan(RelativeSizeSpan(0.75f), digitEnd, priceLocal.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (digitStart > 0) setSpan(PricePrefixSpan(), 0, digitStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    fun buildSubscriptionSpan(
        price: String,
        per: String,
        isYearlySelected: Boolean,
        priceDigitRange: Pair<Int, Int>?
    ): SpannableString {
        // The period text is appended after a space, so the spans below index into str while the
        // digit range still refers only to price.
        val str = "$price $per"
        val digitStart = priceDigitRange?.first ?: 0
        val digitEnd = priceDigitRange?.second ?: price.length

        return SpannableString(str).apply {
            // For the selected plan with "$39.99" and range (1, 6), "$" gets 0.85 plus the prefix
            // span and the digits stay at 1. Because 6 is not below 5, the appended period text
            // keeps full size. The suffix span runs to the end of str only when at least two price
            // characters follow the digits.
            if (isYearlySelected) {
                if (digitStart > 0) setSpan(RelativeSizeSpan(0.85f), 0, digitStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                if (digitStart != digitEnd) setSpan(RelativeSizeSpan(1f), digitStart, digitEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                if (digitEnd < price.length - 1) setSpan(RelativeSizeSpan(0.85f), digitEnd, str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                if (digitStart > 0) setSpan(PricePrefixSpan(), 0, digitStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                // An unselected plan is drawn at 0.75 throughout, digits included.
                setSpan(RelativeSizeSpan(0.75f), 0, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    override fun onBillingResult(billingResult: BillingResult2) {
        // Any billing result delivered through BillingEventBus clears the in-flight flag after the
        // listener's default handling.
        super<BillingListener>.onBillingResult(billingResult)
        isPurchasing.set(false)
    }

    fun initViewModels() {
        // The map must exist before the observers are attached, because their callbacks putAll
        // into it.
        skuDetailsMap = HashMap()
        unlimitedHintViewModel = ViewModelProvider(
            this,
            ViewModelFactory(this.application)
        ).get(CoinViewModel::class.java)

        billingViewModel2 = ViewModelProvider(this).get(BillingViewModel::class.java)

        // 订阅商品sku
        billingViewModel2?.subSkuDetailsLiveData()?.observe(this, FunctionObserver(::onSubSkuLoaded))
        // 应用内商品sku
        billingViewModel2?.inAppSkuDetailsLiveData()?.observe(this, FunctionObserver(::onInSkuLoaded))
        // 订阅信息
        billingViewModel2?.subscribedPurchaseLiveData()?.observe(this, FunctionObserver(::onSubscribedPurchase))
        // 是否订阅
        billingViewModel2?.subscribedLiveData()?.observe(this, FunctionObserver(::onSubscribedChanged))
        // 是否无限道具
        billingViewModel2?.unlimitedHintLiveData()?.observe(this, FunctionObserver(::onUnlimitedHintChanged))
        // 是否支付道具（即时更新）
        billingViewModel2?.consumablePurchaseLiveData()?.observe(this, FunctionObserver(::onConsumablePurchased))

        // 是否去除广告
        billingViewModel2?.removeAdsLiveData()?.observe(this, FunctionObserver(::onRemoveAdsChanged))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before the UI is built; it only selects the background music.
        fromSource = intent.getStringExtra(FROM_KEY) ?: ""
        binding = StoreBindingBase.inflate(layoutInflater).also { setContentView(it.root) }

        // Both registrations are undone in onDestroy using the same listener instances.
        BillingEventBus.addListener(this)
        MiscPrefs.registerListener(this, preferenceListener)
        bindClickListeners()
        initViewModels()
        // Applies the hint-button state from the current isUnlimitedHint value;
        // onUnlimitedHintChanged updates it again when the LiveData delivers.
        refreshHintButtons()
    }

    override fun onDestroy() {
        BillingEventBus.removeListener(this)
        MiscPrefs.unregisterListener(this, preferenceListener)
        super.onDestroy()
        // The details are cleared last, after both listeners are removed and super.onDestroy has
        // run.
        clearSkuDetails()
    }

    fun isValidPurchase(purchaseItem: PurchaseItem?): Boolean {
        // A null item, or an empty SKU or product type, rejects the purchase without any message.
        return purchaseItem != null && !TextUtils.isEmpty(purchaseItem.sku) && !TextUtils.isEmpty(
            purchaseItem.productType
        )
    }

    fun refreshPricesFor(map: HashMap<String, ProductDetails2>) {
        // Runs once per entry, so a map holding both subscription SKUs calls updateUi twice.
        // updateUi also refreshes the hint prices, and unknown SKUs are ignored.
        for ((sku, _) in map) {
            when (sku) {
                "9.99_monthly_sub", "39.99_yearly_freetrial_sub" -> updateUi()
                "0.99_12_hints_iap", "6.99_remove_ads_iap", "5.99_100_hints_iap", "9.99_unlimited_hints_iap" -> updateHintPrices()
            }
        }
    }

    fun trackHintStoreClick(productId: String) {
        // Any SKU outside this list is reported as "unknown".
        val screen = when (productId) {
            "9.99_monthly_sub" -> "month"
            "39.99_yearly_freetrial_sub" -> "year"
            "0.99_12_hints_iap" -> "12hints"
            "5.99_100_hints_iap" -> "100hints"
            "9.99_unlimited_hints_iap" -> "unlimitedHints"
            "6.99_remove_ads_iap" -> "remove_ads"
            else -> "unknown"
        }
        EventTracker.reportEventWithParams(
            "HintStore_onClick", Bundle().apply {
                putString("btn_text", screen)
            })
    }

    override fun getBackgroundMusic(): String {
        // Only a store opened with from = "store_btn" plays the painting music.
        return if (fromSource == "store_btn") {
            "music_painting"
        } else {
            "music_bg"
        }
    }

    fun isImmediateResult(): Boolean {
        return intent.getBooleanExtra(IMMEDIATE_RESULT_KEY, false)
    }

    fun updateAdState(shouldClose: Boolean) {
        if (shouldClose) {
            // true switches ads off through the AdManager singleton, and false switches them back
            // on.
            AdManager.getInstance().disableAds()
        } else {
            AdManager.getInstance().enableAds()
        }
    }

    fun purchase(
        purchaseItem: PurchaseItem,
        callback: ((Boolean, String) -> Unit)? = null
    ) {
        LogUtils.logDebug("tag_iap", "toPurchase, purchase: $purchaseItem")
        if (!isValidPurchase(purchaseItem)) {
            return
        }

        val sku = purchaseItem.sku
        val productType = purchaseItem.productType

        // The ownership checks block re-buying a subscription or unlimited hints with a toast.
        // They return before isPurchasing is set or the click is tracked.
        if (IabManager.getSubscriptionSkus().contains(sku)) {
            if (billingViewModel2?.isSubscribed() == true) {
                ToastUtils.makeText(this, R.string.toast_message_already_subscribe, 0).show()
                return
            }
        } else if (IabManager.isUnlimitedHintSku(sku)) {
            if (billingViewModel2?.hasUnlimitedHints() == true) {
                ToastUtils.makeText(this, R.string.toast_message_already_unlimited_hints, 0).show()
                return
            }
        }

        // Only a purchase that reaches launch is tracked. Its result flows from launchPurchase to
        // onPurchaseResult and then to the optional callback.
        isPurchasing.set(true)
        trackHintStoreClick(sku)
        billingViewModel2?.launchPurchase(this, sku, productType) { success, msg ->
            onPurchaseResult(callback, success, msg)
        }
    }

}
