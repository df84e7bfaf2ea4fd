/*
 * Keeps one banner slot filled by picking ad units from remote config (or a built-in default),
 * loading them through AdWrapperLoader and handing each ready view to the bound
 * AdContainerListener. bindCallback stores the listener and calls loadAd. loadAd sets up a refresh
 * timer when more than one unit is configured, then calls loadBannerAd. The loader asks
 * LoadCallback.requestAd to start each unit and reports results through onSuccess or onFail. The
 * object holds shared state: the listener, the cached MAX, AdMob banner and native views, the
 * loader and the best unit loaded so far. unbindCallback only detaches the listener and stops the
 * timer, while destroy clears all of it so the next bind starts fresh.
 */
package com.game.paint.ad

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.game.paint.GameApplication
import com.game.paint.config.RemoteConfigManager
import com.game.paint.tracking.AdRevenueReporter
import com.game.paint.tracking.ReportHelper
import com.game.paint.utils.ActivityUtils
import com.game.paint.utils.AppUtils
import com.game.paint.utils.LinkOpener
import com.game.paint.utils.LogUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lib.ad.controllers.MADAdController
import com.paint.by.number.coloring.book.R
import ad.control.ToastQueue
import analytics2.AnalyticsHub
import analytics2.CrashReporter
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object PaintBannerAdManager {
    /**
     * Shared log tag, also used by the nested listener classes.
     */
    private val TAG = "PaintBannerAdManager"

    /**
     * Set by bindCallback and cleared by unbindCallback and destroy. showView reads it at delivery
     * time, so a view that finishes loading while nothing is bound is dropped without error.
     */
    private var bannerCallback: AdContainerListener? = null
    /**
     * Set only in onSuccess once a non-null unit arrives, and passed to the listener as the last
     * argument of onAdViewReady.
     */
    private var bannerLoaded = false

    /**
     * Built lazily by loadBannerAd from the config at that moment. Later config changes reach it
     * only after destroy has nulled it.
     */
    private var adLoader: AdWrapperLoader? = null
    // 多个广告配置时用于定时刷新 banner
    private var refreshTimer: BannerRefreshManager? = null
    /**
     * Created on the first MAX request, then reused until destroy.
     */
    private var maxAdView: MaxAdView? = null

    /**
     * Last AdMob banner delivered by onSuccess. It is kept so destroy can release it, and
     * requestAd shows it again while a native unit loads.
     */
    private var adView: AdView? = null
    /**
     * Last native view inflated by onSuccess. requestAd shows it again while an AdMob banner
     * loads.
     */
    private var nativeAdView: NativeAdView? = null

    /**
     * Fallback when the config is empty, unparsable or yields no usable units. It has one entry,
     * so hasMultipleAds is false and no refresh timer is created.
     */
    private val defaultAds = listOf(
        AdUnitInfo("banner", AdIdHelper.resolveAdId("max_ad_id_banner")),
    )
    private val admobDefaultAds = listOf(
        AdUnitInfo("banner", AdIdHelper.resolveAdId("admob_banner_ad_detail_banner"), AdType.AD_TYPE_ADMOB_BANNER_AD),
    )

    /**
     * Highest-priority unit that has produced an ad so far. requestAd compares list positions
     * against it, and destroy resets it.
     */
    private var currentAdWrapper: AdUnitInfo? = null

    /**
     * A null view is ignored. The bannerLoaded value passed along is the one current at call time.
     */
    private fun showView(bannerView: View?, adId: String, adType: AdType) {
        bannerView ?: return
        val listener = bannerCallback
        LogUtils.logDebug(TAG, "showAdView $listener, $bannerView, $adId ," +
                "$adType, $bannerLoaded")
        listener?.onAdViewReady(bannerView, adId, adType, bannerLoaded)
    }

    /**
     * Keeps the loader, views and timer object, so a later bindCallback resumes with them.
     */
    fun unbindCallback() {
        LogUtils.logDebug(TAG, "PaintBannerAdManager unbindCallback callback=null")
        bannerCallback = null
        cancelRefresh()
    }

    fun bindCallback(callback: AdContainerListener) {
        LogUtils.logDebug(TAG, "PaintBannerAdManager bindCallback callback=$callback")
        bannerCallback = callback
        // Every bind starts a load, even if an ad is already showing.
        loadAd()
    }

    /**
     * Validates with the platform parser. For example, "#FF0000" passes, while "FF0000" throws and
     * returns false, so the effect keeps its default colour.
     */
    private fun isValidColor(color: String): Boolean {
        return try {
            Color.parseColor(color)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 判断当前广告列表是否包含两个及以上广告。
     */
    private fun hasMultipleAds(): Boolean {
        // Re-reads and re-parses the remote config on every call.
        val adConfigs = getAdConfigs()
        return adConfigs.size > 1
    }

    private val refreshInterval: Long
        get() {
            // Read on each access, so every new timer made in loadAd uses the current remote
            // value.
            return RemoteConfigManager.sharedInstance.bannerRefreshIntervalMs
        }
    
    /**
     * Every key is optional and an absent "effect" yields default settings. Bad colours and shapes
     * are skipped, but a wrongly typed value such as "heartbeat":"x" throws JSONException, which
     * getAdConfigs catches before falling back to defaultAds.
     */
    @Throws(JSONException::class)
    private fun parseNativeBannerEffect(jsonObjectString: String): NativeBannerEffect {
        val rootJsonObject = JSONObject(jsonObjectString)
        val nativeBannerEffect = NativeBannerEffect()

        if (!rootJsonObject.has("effect")) {
            return nativeBannerEffect
        }
        val effectJsonObject = rootJsonObject.getJSONObject("effect")
        if (effectJsonObject.has("smallSize")) {
            nativeBannerEffect.setSmallSize(effectJsonObject.getBoolean("smallSize"))
        }
        if (effectJsonObject.has("heartbeat")) {
            nativeBannerEffect.setHeartbeat(effectJsonObject.getInt("heartbeat"))
        }
        if (effectJsonObject.has("flash")) {
            nativeBannerEffect.setFlash(effectJsonObject.getBoolean("flash"))
        }
        if (effectJsonObject.has("btn_color")) {
            val btnColor = effectJsonObject.getString("btn_color")
            if (isValidColor(btnColor)) {
                nativeBannerEffect.setBtnColor(btnColor)
            }
        }
        if (effectJsonObject.has("btn_shape")) {
            val btnShape = effectJsonObject.getString("btn_shape")
            // Case is ignored, so "RECT" is stored as "rect". Any other shape keeps the default.
            val validatedBtnShape = btnShape.lowercase(Locale.ROOT)
            if (validatedBtnShape == "rect" || validatedBtnShape == "circle") {
                nativeBannerEffect.setBtnShape(validatedBtnShape)
            }
        }
        if (effectJsonObject.has("btn_radius")) {
            nativeBannerEffect.setBtnCornerRadius(effectJsonObject.getInt("btn_radius"))
        }
        if (effectJsonObject.has("bg_color")) {
            val bgColor = effectJsonObject.getString("bg_color")
            if (isValidColor(bgColor)) {
                nativeBannerEffect.setBgColor(bgColor)
            }
        }
        if (effectJsonObject.has("title_color")) {
            val titleColor = effectJsonObject.getString("title_color")
            if (isValidColor(titleColor)) {
                nativeBannerEffect.setTitleColor(titleColor)
            }
        }
        if (effectJsonObject.has("desc_color")) {
            val descColor = effectJsonObject.getString("desc_color")
            if (isValidColor(descColor)) {
                nativeBannerEffect.setDescColor(descColor)
            }
        }
        if (effectJsonObject.has("border_color")) {
            val borderColor = effectJsonObject.getString("border_color")
            if (isValidColor(borderColor)) {
                nativeBannerEffect.setBorderColor(borderColor)
            }
        }
        return nativeBannerEffect
    }

    /**
     * Both guards repeat in loadBannerAd because the refresh timer calls it directly.
     */
    fun loadAd() {
        if (AdManager.isAdSuppressed) {
            LogUtils.logDebug("subscribed", "User is subscribed, skip loadAd")
            return
        }

        if (hasMultipleAds()) {
            // The old timer is stopped before being replaced, so two timers never tick together.
            // With a single unit, an existing timer object is left as it is.
            cancelRefresh()
            refreshTimer = BannerRefreshManager(refreshInterval)
            refreshTimer?.setListener(RefreshListener())
        }

        loadBannerAd()

        // Started after the first request, so the first ad does not wait a full interval.
        refreshTimer?.start()
    }

    private fun loadBannerAd() {
        if (AdManager.isAdSuppressed) {
            LogUtils.logDebug("subscribed", "User is subscribed, skip loadBannerAd")
            return
        }

        // The themed wrapper is the context used to inflate native views and create the MAX view.
        val context = ContextThemeWrapper(GameApplication.getInstance(), R.style.PaintingTaskTheme)
        LogUtils.logDebug(TAG, "PaintBannerAdManager loadBannerAd $context")
        // The loader and its ad list are fixed from the first call onward, so refresh ticks reuse
        // the same order.
        if (adLoader == null) {
            val adList = getAdConfigs()
            adLoader = AdWrapperLoader(adList)
            adLoader?.listener = LoadCallback(adList, context)
        }
        try {
            // Errors thrown by loadAds are swallowed. The next refresh tick, if any, tries again.
            adLoader?.loadAds()
        } catch (_: Exception) {
        }
    }

    /**
     * Calls loadBannerAd rather than loadAd, so a tick neither recreates nor restarts the timer.
     */
    private class RefreshListener : BannerRefreshManager.RefreshListener {
        override fun onRefresh() {
            LogUtils.logDebug(TAG, "onTimeToRefresh")
            loadBannerAd()
        }
    }

    /**
     * adList gives the priority order for requestAd, and wrapper is the themed context for views.
     */
    private class LoadCallback(
        private val adList: List<AdUnitInfo>,
        private val wrapper: ContextThemeWrapper
    ) : AdWrapperLoader.AdLoadListener {
        /**
         * For MAX and AdMob banners, any is the loaded view. For native units, the ad is fetched
         * from MADAdController by id instead.
         */
        override fun onSuccess(any: Any?, adWrapper: AdUnitInfo?) {
            // Report : Ad could be loaded.
            val adType0 = adWrapper?.adType
            val adId0 = adWrapper?.adId
            ToastQueue.recordAdLoad("banner $adType0 $adId0")

            val globalCallback = bannerCallback
            LogUtils.logInfo(TAG, "onSuccess adObj=$any  adWrapper=$adWrapper context=$wrapper globalCallback=$globalCallback")
            // With no unit nothing is shown and bannerLoaded is left unchanged.
            if (adWrapper == null) {
                LogUtils.logError(TAG, "onSuccess adWrapper == null")
                return
            }
            bannerLoaded = true
            bannerCallback?.setLoadingViewVisibility(View.GONE)
            LogUtils.logInfo(TAG, "onSuccess")
            val adId = adWrapper.adId
            val adType = adWrapper.adType
            // With an empty id the loading view is still hidden and bannerLoaded set, but nothing
            // is shown and currentAdWrapper stays as it was.
            if (!TextUtils.isEmpty(adId)) {
                if (adType == AdType.AD_TYPE_ADMOB_NATIVE_AD) {
                    val any1 = MADAdController.getInstance().getAd(adId)
                    // If the controller returns no NativeAd nothing is shown, yet currentAdWrapper
                    // is still updated below.
                    if (any1 is NativeAd) {
                        val nativeBannerEffect: NativeBannerEffect? = adWrapper.nativeEffect
                        nativeAdView = inflateNativeAdView(wrapper, any1, nativeBannerEffect)
                        showView(nativeAdView, adId, adType)
                    }
                } else if (adType == AdType.AD_TYPE_MAX_BANNER_AD) {
                    if (any is View) {
                        showView(any, adId, adType)
                    }
                } else if (adType == AdType.AD_TYPE_ADMOB_BANNER_AD) {
                    if (any is AdView) {
                        // Kept so destroy can release it and a later native request can show it
                        // again.
                        adView = any
                    }
                    if (any is View) {
                        showView(any, adId, adType)
                    }
                }
                // From now on, requestAd skips every unit listed after this one.
                currentAdWrapper = adWrapper
            }
        }

        override fun requestAd(adWrapper: AdUnitInfo?, loadCallback: MADAdController.AdLoadCallback?) {
            LogUtils.logDebug(TAG, "startLoading adWrapper=$adWrapper")
            if (adWrapper == null) {
                loadCallback?.onError("No ad wrapper")
                return
            }
            // Lower list index means higher priority. For example, with adList [A, B, C] and B
            // loaded, a request for C (index 2 > 1) is refused through onError, while A (index 0)
            // proceeds. A unit missing from the list has index -1 and is never skipped.
            currentAdWrapper?.let {
                 // If the new ad is less expensive than the loaded one,
                // break and don't load it.
                if (adList.indexOf(adWrapper) > adList.indexOf(it)) {
                    LogUtils.logDebug(TAG, "Skip load ad due to higher price ad had been loaded.")
                    loadCallback?.onError("Skip load ad due to higher price ad had been loaded.")
                    return
                }
            }
            val adId = adWrapper.adId
            val adType = adWrapper.adType
            LogUtils.logDebug(TAG, "adType=$adType adId=$adId")
            // 每次尝试加载广告前，records a load event.
            ToastQueue.recordAdStart("banner $adType $adId")

            val isTablet = LinkOpener.isTabletDevice(wrapper)
            if (adType == AdType.AD_TYPE_ADMOB_NATIVE_AD) {
                // While the native unit loads, the last AdMob banner view, if any, is shown again
                // under this request's id and type.
                adView?.let {
                    showView(it, adId, adType)
                }
                LogUtils.logDebug(TAG, "loadAdmobNativeAdBanner isTablet=$isTablet)")
                // The result reaches loadCallback, which the loader turns into onSuccess or
                // onFail.
                MADAdController
                    .getInstance()
                    .loadAdmobNativeBanner(wrapper, adId, loadCallback, false, 3, false, true)
            } else if (adType == AdType.AD_TYPE_ADMOB_BANNER_AD) {
                // With a null loadCallback no AdMob banner request is made at all.
                loadCallback?.let {
                    nativeAdView?.let {
                        showView(it, adId, adType)
                    }
                    val request = AdRequest.Builder().build()
                    // Tablets get the 728x90 leaderboard and phones the 320x50 banner.
                    val bannerAdSize: AdSize = if (isTablet) {
                        AdSize.LEADERBOARD
                    } else {
                        AdSize.BANNER
                    }
                    LogUtils.logDebug(TAG, "loadAdmobAdBanner isTablet=$isTablet, adSize=(${bannerAdSize.width}, ${bannerAdSize.height})")
                    MADAdController.getInstance().loadAdmobBanner(wrapper, adId, loadCallback, bannerAdSize, request)
                }
            } else if (adType == AdType.AD_TYPE_MAX_BANNER_AD) {
                // getDimension returns pixels, so heightDp actually holds a pixel height,
                // truncated to Int.
                val heightDp = wrapper.getResources().getDimension(R.dimen.paint_banner_height).toInt()
                // The MaxAdView is built once and reused by later loads. Its listener is set
                // again on every call so results reach the current loadCallback, and destroy()
                // is the only place the view is cleared.
                if (maxAdView == null) {
                    val adFormat = MaxAdFormat.BANNER
                    val adWidth = adFormat.size.width
                    val adHeight = adFormat.size.height
                    LogUtils.logDebug(TAG, "Max Banner ad adWidth=$adWidth, adHeight=$adHeight")
                    maxAdView = MaxAdView(adId, adFormat, wrapper).apply {

                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            heightDp,
                            Gravity.CENTER
                        )
                        // With several units the refresh timer drives reloads, so the MAX
                        // auto-refresh is stopped. A single unit relies on the MAX auto-refresh
                        // instead. This is decided only when the view is first created.
                        if (adList.size > 1) {
                            LogUtils.logVerbose(TAG, "MaxAdView stopAutoRefresh")
                            stopAutoRefresh()
                        } else {
                            LogUtils.logVerbose(TAG, "MaxAdView startAutoRefresh")
                            startAutoRefresh()
                        }
                    }
                    maxAdView?.setExtraParameter("adaptive_banner", "true")
                    // The adaptive height follows the same split as the AdMob sizes: 90 on
                    // tablets, 50 on phones.
                    if (LinkOpener.isTabletDevice(wrapper)) {
                        maxAdView?.setExtraParameter("adaptive_banner_height", "90")
                    } else {
                        maxAdView?.setExtraParameter("adaptive_banner_height", "50")
                    }
                    maxAdView?.apply {
                        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        setBackgroundColor(Color.TRANSPARENT)
                        // Revenue events from this view go to the shared reporter.
                        setRevenueListener(AdRevenueReporter.maxRevenueListener)
                    }
                }
                maxAdView?.setListener(MaxBannerListener(loadCallback))
                // The view is handed over before loading finishes, so the container can hold it
                // while the ad arrives.
                maxAdView?.let {
                    showView(it, adId, adType)
                }
                LogUtils.logDebug(TAG,"maxAdView loadAd isTablet=${isTablet}, adSize=(-1, ${heightDp}" )
                // loadAd is posted to the view's message queue rather than called inline, and
                // errors thrown there are swallowed.
                maxAdView?.post{
                    try {
                        maxAdView?.loadAd()
                    } catch (_: Exception) {
                    }
                }

            }
        }

        override fun onDone() {
            // Only logs. It changes no state.
            LogUtils.logDebug(TAG, "onDislike")
        }

        /**
         * When offline, the reason is always "network error", whatever s says. When online, a null
         * s is recorded as "unknow".
         */
        override fun onFail(s: String?) {
            LogUtils.logDebug(TAG, "onFail s=${s}")
            // 每次尝试加载广告失败时，records the failure event.
            val bundle = Bundle().apply { putString("type", "banner") }
            if (LinkOpener.isNetworkAvailable(GameApplication.getInstance())) {
                bundle.putString("reason", s ?: "unknow")
            } else {
                bundle.putString("reason", "network error")
            }
            AnalyticsHub.onEvent("AdLoad_Failure", bundle)
            ToastQueue.recordAdFail("banner $s ")
        }

        /**
         * Bridges MAX view events to the controller callback captured when the listener was set.
         */
        private class MaxBannerListener(private val mLoadCallback: MADAdController.AdLoadCallback?) : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                val size = ad.size
                // Width and height fall back to 0 once destroy has nulled the view.
                val adViewWidth: Int = maxAdView?.getWidth() ?: 0
                val adViewHeight: Int = maxAdView?.getHeight() ?: 0
                LogUtils.logDebug(TAG, "onAdLoaded ad=$ad, format=${maxAdView?.adFormat}, size=${size}, adVWidth=${adViewWidth}, adVHeight=${adViewHeight}")
                // 每次尝试加载广告成功时，records the loaded event.
                ReportHelper.reportAdLoaded()
                // Passes the shared view, which is null if destroy ran before the callback.
                mLoadCallback?.onLoaded(maxAdView)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                LogUtils.logError(TAG,"onAdLoadFailed adUnitId=${adUnitId}, error=${error.message}, format=${maxAdView?.adFormat}")
                mLoadCallback?.let {
                    it.onError("max $adUnitId, err:$error")
                }
            }

            override fun onAdDisplayed(ad: MaxAd) {
                LogUtils.logDebug(TAG, "onAdDisplayed")
            }

            override fun onAdHidden(ad: MaxAd) {
                LogUtils.logError(TAG, "onAdHidden")
            }

            override fun onAdClicked(ad: MaxAd) {}
            /**
             * Reloads the same view directly, bypassing the loader and the priority check in
             * requestAd.
             */
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                LogUtils.logError(TAG, "onAdDisplayFailed: ${error.code}, ${error.message}")
                // 重新尝试加载
                try {
                    maxAdView?.loadAd()
                } catch(_: Exception) {
                }
            }
            override fun onAdExpanded(ad: MaxAd) {
                LogUtils.logDebug(TAG, "onAdExpanded")
            }

            override fun onAdCollapsed(ad: MaxAd) {
                LogUtils.logDebug(TAG, "onAdCollapsed")
            }
        }
    }

    /**
     * Inflated without a parent, so the caller's container supplies the layout params when
     * attaching it.
     */
    private fun inflateNativeAdView(
        context: Context,
        admobNativeAd: NativeAd,
        nativeBannerEffect: NativeBannerEffect?
    ): NativeAdView {
        LogUtils.logInfo(TAG, "loadNativeAd")
        val adView = LayoutInflater.from(context)
            .inflate(R.layout.detail_ad_admob_unified_native_ad_view, null, false) as NativeAdView
        val nativeEffectView: NativeBannerAdEffectView? = adView.findViewById(R.id.native_banner_ad_effect)
        // Without a configured effect, the effect view keeps its default layout.
        if (nativeBannerEffect != null) {
            nativeEffectView?.inflateLayout(nativeBannerEffect.getLayoutRes())
            nativeEffectView?.setEffect(nativeBannerEffect)
        }
        val titleView: AppCompatTextView? = adView.findViewById(R.id.ad_title)
        val descView: AppCompatTextView? = adView.findViewById(R.id.ad_desc)
        val actionButtonView: AppCompatTextView? = adView.findViewById(R.id.ad_button)
        val iconView: AppCompatImageView? = adView.findViewById(R.id.ad_icon)

        // Registering the child views lets the native ad SDK attribute clicks and impressions to
        // them. Any missing view is registered as null.
        adView.callToActionView = actionButtonView
        adView.headlineView = titleView
        adView.bodyView = descView
        adView.iconView = iconView

        // 图标使用60dp * 60dp的尺寸显示：
        val nativeAdImage = admobNativeAd.icon
        if (nativeAdImage != null && iconView != null) {
            // When isActivityAlive reports false the icon stays empty, but the text fields are
            // still filled.
            if (ActivityUtils.isActivityAlive(context)) {
                // Forces a 60dp square. For example, 180x180 pixels at density 3.
                Glide.with(context).load(nativeAdImage.uri)
                    .override(AppUtils.dpToPxInt(60F), AppUtils.dpToPxInt(60F)).into(iconView)
            }
        }
        titleView?.text = admobNativeAd.headline
        actionButtonView?.text = admobNativeAd.callToAction
        descView?.text = admobNativeAd.body
        // Assigned after all child views are registered and filled.
        adView.nativeAd = admobNativeAd
        return adView
    }

    private fun cancelRefresh() {
        // Only stops the timer. loadAd or destroy replaces or drops the object.
        refreshTimer?.stop()
    }

    /**
     * Full teardown. The next bindCallback builds a new loader from the current config and a new
     * MAX view.
     */
    fun destroy() {
        cancelRefresh()
        refreshTimer = null
        maxAdView?.destroy()
        maxAdView = null

        adView?.destroy()
        adView = null
        nativeAdView?.destroy()
        nativeAdView = null

        // Nulling the loader makes loadBannerAd re-read the config next time.
        adLoader?.destroyAll()
        adLoader = null

        bannerCallback = null
        currentAdWrapper = null
    }

    /**
     * The order of units is the priority order. "ads" is strict: one unknown type throws, and the
     * whole list falls back to defaultAds. "concurrent" is lenient: unknown types are reported and
     * skipped. For example, {"concurrent":[{"type":"bad","id":"x"},{"type":T,"id":"y"}]} with T a
     * known type name yields only y.
     */
    private fun getAdConfigs(): List<AdUnitInfo> {
        val bannerAdsConfig = RemoteConfigManager.sharedInstance.bannerAdsConfig
        if (TextUtils.isEmpty(bannerAdsConfig)) {
            return defaultAds // 如果配置为空则直接使用默认数据
        }

        return try {
            // Parsed once, and the same instance is attached to every native entry.
            val nativeBannerEffect = parseNativeBannerEffect(bannerAdsConfig!!)
            val jsonObject = JSONObject(bannerAdsConfig)
            if (jsonObject.has("ads")) {
                val adArray = jsonObject.getJSONArray("ads")
                // An empty "ads" array, or one that yields no units, falls through to
                // "concurrent".
                if (adArray.length() > 0) {
                    val adList = mutableListOf<AdUnitInfo>()
                    for (i in 0 until adArray.length()) {
                        val adObject = adArray.getJSONObject(i)
                        val adTypeName = adObject.getString("type")
                        // A missing "type" or "id" throws JSONException, which replaces the whole
                        // list with defaults.
                        val adId = adObject.getString("id")

                        if (!AdType.hasType(adTypeName)) {
                            throw IllegalArgumentException("Wrong adType $adTypeName")
                        }
                        val indexAdType = AdType.fromString(adTypeName)
                        val adWrapper = AdUnitInfo("banner", adId, indexAdType)
                        if (AdType.AD_TYPE_ADMOB_NATIVE_AD.typeName == adTypeName) {
                            adWrapper.nativeEffect = nativeBannerEffect
                        }
                        adList.add(adWrapper)
                    }
                    if (adList.size > 0) {
                        return adList
                    }
                }
            }
            if (jsonObject.has("concurrent")) {
                val adArray = jsonObject.getJSONArray("concurrent")
                if (adArray.length() > 0) {
                    val adList = mutableListOf<AdUnitInfo>()
                    for (i in 0 until adArray.length()) {
                        val adObject = adArray.getJSONObject(i)
                        val adTypeName = adObject.getString("type")
                        val adId = adObject.getString("id")

                        if (!AdType.hasType(adTypeName)) {
                            // 不抛出异常，不需要退出流程，仅忽略这个广告解析
                            CrashReporter.reportException(Exception("Wrong adType $adTypeName"))
                        } else {
                            val indexAdType = AdType.fromString(adTypeName)
                            val adWrapper = AdUnitInfo("banner", adId, indexAdType)
                            if (AdType.AD_TYPE_ADMOB_NATIVE_AD.typeName == adTypeName) {
                                adWrapper.nativeEffect = nativeBannerEffect
                            }
                            adList.add(adWrapper)
                        }
                    }
                    if (adList.isNotEmpty()) {
                        return adList
                    }
                }
            }
            // Reached when neither key yields a unit.
            defaultAds
        } catch (jsonException: JSONException) {
            // Malformed JSON and bad effect values land here.
            jsonException.printStackTrace()
            CrashReporter.reportException(jsonException)
            defaultAds
        } catch (exception: Exception) {
            // Unknown types under "ads" land here.
            CrashReporter.reportException(exception)
            defaultAds
        }
    }
}
