/*
 * Fills one banner slot with an ad picked from an ordered list of ad wrappers, then swaps it into
 * an inner placeholder. Remote config chooses between an AdMob native list and an AdMob banner
 * list. Construction reads the event_from attribute and inflates the layout, then either hides the
 * view or starts a first load through AdLoader. AdLoader's listener calls back here to request
 * each wrapper (onLoad), render a success (onSuccess) and reset the placeholder (onLoadFinished).
 * A RefreshTimer, started and stopped by lifecycle events, repeats the load, and an AdStateMonitor
 * listener shows or hides the slot. onDestroy stops the timer, releases the loaders and ad views,
 * and unregisters that listener.
 */
package com.game.paint.ad

import addebug.AdDebugLog
import admonitor.AdStateMonitor
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.game.paint.tracking.EventReporter
import com.game.paint.tracking.MediaBuyReporter
import com.game.paint.tracking.ReportHelper
import com.game.paint.utils.AdConfigManager
import com.game.paint.utils.AdLogger
import com.game.paint.utils.DisplayUtils
import com.game.paint.utils.NetworkUtils
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lib.ad.controllers.MADAdController
import com.lib.ads.smaato.SmaatoManager
import com.paint.by.number.coloring.book.R
import im.amomo.loading.LoadingIndicatorView
import java.util.Locale
import java.util.UUID
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject

open class BannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), LifecycleObserver {

    /**
     * Held in a field so onDestroy can pass removeListener the same instance that init passed to
     * addListener.
     */
    private val visibilityCallback: AdStateMonitor.StateListener = AdStateMonitor.StateListener { visible ->
        setAdVisible(visible)
    }

    // region - ads loading
    private var refreshTimer: RefreshTimer? = null
    /**
     * Built by the first successful loadAds call and reused by every later refresh; it goes back
     * to null only in onDestroy.
     */
    private var adLoader: AdLoader? = null
    private var loadingIndicator: LoadingIndicatorView? = null
    private var adContainer: FrameLayout? = null
    /**
     * Wrapper of the last successful load. onLoad compares list positions against it, and onFail
     * hides the spinner only while it is null, so an ad already on screen stays in place.
     */
    private var currentAdWrapper: AdWrapper? = null
    /**
     * Only the native path assigns this. setAdVisible treats null as "needs a load" and destroys
     * the held native ad when the slot is hidden.
     */
    private var loadedAd: Any? = null
    /**
     * Label for the BannerAd_show event. The first ad shown uses it and then clears it, so later
     * refreshes log nothing unless setBannerEventFrom is called again.
     */
    private var bannerEventFrom: String? = null

    /**
     * One-element list; getAdList returns it for every config value except the AdMob banner type.
     */
    val nativeAdList = listOf(
        AdWrapper(
            AdUnitIds.getAdUnitId("admob_native_ad_detail_banner"),
            AdType.AD_TYPE_ADMOB_NATIVE_AD
        )
    )

    /**
     * One-element list returned by getAdList only when config names the AdMob banner type.
     */
    val bannerAdList = listOf(
        AdWrapper(
            AdUnitIds.getAdUnitId("admob_banner_ad_detail_banner"),
            AdType.AD_TYPE_ADMOB_BANNER_AD
        )
    )

    init {
        // Load attributes
        val typedArray = context.obtainStyledAttributes(attrs, com.game.paint.R.styleable.BannerAdView)
        try {
            // getString gives null when the attribute is absent, and then no show events are
            // logged.
            bannerEventFrom = typedArray.getString(com.game.paint.R.styleable.BannerAdView_event_from)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the attribute
            // throws.
            typedArray.recycle()
        }

        // Inflates with this view as root, so the findViewById calls below can find the
        // placeholder and spinner.
        View.inflate(context, R.layout.detail_banner_ad, this)
        adContainer = findViewById<FrameLayout>(R.id.ad_placeholder)
        loadingIndicator = findViewById<LoadingIndicatorView>(R.id.ad_loading)
        // When ads are disabled, neither the timer nor a load is created. A later
        // setAdVisible(true) still loads, because loadedAd is null.
        if (!AdStateMonitor.getInstance().isAdEnabled()) {
            visibility = GONE
        } else {
            if (getRefreshEnable()) {
                // The timer is only created here; the ON_START lifecycle event starts it.
                refreshTimer = RefreshTimer(getRefreshInterval()).apply {
                    setListener(object : RefreshTimer.Listener {
                        override fun onRefresh() {
                            // Each tick reuses the same AdLoader, so the wrapper list captured on
                            // the first load stays in force.
                            loadAds(context)
                        }

                    })
                }
            }
            loadAds(context)
        }

        // Render with a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Registered even when ads start disabled, so a later enable can make the slot visible and
        // start a load.
        AdStateMonitor.getInstance().addListener(visibilityCallback)
    }

    /**
     * Asks the SDK for an anchored adaptive size at a 320 dp base width in the current
     * orientation.
     */
    private fun getBannerAdSize(): AdSize {
        val displayMetrics = resources.displayMetrics

        val baseAdWidth: Int = 320
        var adWidthPixels = DisplayUtils.dpToPx(baseAdWidth.toFloat())
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adWidthPixels = DisplayUtils.dpToPx(baseAdWidth.toFloat())
        }
        // Dividing by density turns the pixel width back into dp, the unit the SDK call takes. For
        // example, 880 px at density 2.75 gives 320; toInt drops any fraction.
        val adWidth = (adWidthPixels / displayMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    // 目前仅停用max banner广告的轮播
    private fun getRefreshEnable(): Boolean {
        // Refresh is off only when every wrapper is a MAX banner, because those views start their
        // own auto refresh. all() is true for an empty list, so an empty list also disables the
        // timer.
        return getAdList().all { it.adType == AdType.AD_TYPE_MAX_BANNER_AD }.not()
    }

    private fun getRefreshInterval(): Long {
        return AdConfigManager.getInstance().getBannerRefreshInterval()
    }

    /**
     * Only the child at index 0 is inspected. Any other child, or a view of a type not listed, is
     * left as is.
     */
    fun destroyAdView() {
        adContainer?.getChildAt(0)?.let { adView ->
            when (adView) {
                is NativeAdView -> {
                    adView.destroy()
                }

                is MaxAdView -> {
                    adView.destroy()
                }

                is AdView -> {
                    adView.destroy()
                }

                is AdManagerAdView -> {
                    adView.destroy()
                }
            }
        }
    }

    // NOTE 颜色值类似 #FF0011CC 或 #31c279
    private fun isValidColor(color: String): Boolean {
        // parseColor throws on unknown names or malformed hex such as "#12". Any exception turns
        // into false, so a bad config value keeps the default.
        try {
            Color.parseColor(color)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Hides the spinner and empties the placeholder. In landscape it also lets the placeholder
     * shrink to its content width.
     */
    private fun resetAdContainer() {
        loadingIndicator?.visibility = GONE
        adContainer?.removeAllViews()

        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val adContainerLayoutParams =
                adContainer?.layoutParams as LayoutParams
            adContainerLayoutParams.width = LayoutParams.WRAP_CONTENT
            adContainer?.layoutParams = adContainerLayoutParams
        }
    }

    /**
     * Throws JSONException when the input is not a JSON object or a value has the wrong type. A
     * missing "effect" key returns a default NativeBannerEffect, and every field is optional. For
     * example, {"effect":{"btn_shape":"CIRCLE","btn_color":"#12"}} yields btnShape "circle" and
     * the default button color.
     */
    @Throws(JSONException::class)
    fun parseNativeBannerEffect(configString: String): NativeBannerEffect {
        return JSONObject(configString).let { json ->
            val effect = NativeBannerEffect()
            if (json.has("effect")) {
                json.getJSONObject("effect").let { ef ->
                    if (ef.has("version")) {
                        effect.version = ef.getInt("version")
                    }
                    if (ef.has("smallSize")) {
                        effect.smallSize = ef.getBoolean("smallSize")
                    }
                    if (ef.has("heartbeat")) {
                        effect.heartbeat = ef.getInt("heartbeat")
                    }
                    if (ef.has("flash")) {
                        effect.flash = ef.getBoolean("flash")
                    }
                    // btn
                    if (ef.has("btn_color")) {
                        val color = ef.getString("btn_color")
                        if (isValidColor(color)) {
                            effect.btnColor = color
                        }
                    }
                    if (ef.has("btn_shape")) {
                        // Lowercased with Locale.ROOT so "CIRCLE" matches "circle" on every device
                        // locale. Other shapes are dropped.
                        val shape = ef.getString("btn_shape").lowercase(Locale.ROOT)
                        if ("rect" == shape || "circle" == shape) {
                            effect.btnShape = shape
                        }
                    }
                    if (ef.has("btn_radius")) {
                        effect.btnRadius = ef.getInt("btn_radius")
                    }
                    // bg
                    if (ef.has("bg_color")) {
                        val color = ef.getString("bg_color")
                        if (isValidColor(color)) {
                            effect.bgColor = color
                        }
                    }
                    // title
                    if (ef.has("title_color")) {
                        val color = ef.getString("title_color")
                        if (isValidColor(color)) {
                            effect.titleColor = color
                        }
                    }
                    // desc
                    if (ef.has("desc_color")) {
                        val color = ef.getString("desc_color")
                        if (isValidColor(color)) {
                            effect.descColor = color
                        }
                    }
                    // border
                    if (ef.has("border_color")) {
                        val color = ef.getString("border_color")
                        if (isValidColor(color)) {
                            effect.borderColor = color
                        }
                    }
                }
            }
            return@let effect
        }
    }

    /**
     * Inflates with this view as parent but without attaching, so the ad view gets layout params
     * without being added here yet.
     */
    private fun createNativeAdView(
        nativeAd: NativeAd,
        nativeBannerEffect: NativeBannerEffect?
    ): NativeAdView {
        val adView = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.detail_ad_admob_unified_native_ad_view, this, false) as NativeAdView
        val nativeBannerAdEffectView =
            adView.findViewById<NativeBannerAdEffectView>(R.id.native_banner_ad_effect)
        if (nativeBannerEffect != null) {
            // In portrait, version 3 pads both sides so a 320 dp column is centred. For example, a
            // 1080 px wide screen at density 3 gets (1080 − 960) / 2 = 60 px per side, plus 5 dp
            // below.
            if (nativeBannerEffect.version == 3 && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                val displayMetrics = resources.displayMetrics
                val featureBannerPadding =
                    ((displayMetrics.widthPixels - DisplayUtils.dpToPx(320f)) / 2).toInt()
                adView.setPaddingRelative(
                    featureBannerPadding,
                    0,
                    featureBannerPadding,
                    DisplayUtils.dpToPx(5f).toInt()
                )
                // The divider is looked up on this view, not the inflated ad view, and colored
                // with the effect's border color.
                findViewById<View?>(R.id.ad_divider)?.setBackgroundColor(Color.parseColor(nativeBannerEffect.borderColor))
            }

            // The effect chooses which inner layout to inflate, then setEffect applies its colors,
            // shape and animations.
            nativeBannerAdEffectView?.inflateEffectLayout(nativeBannerEffect.layoutRes)

            nativeBannerAdEffectView?.setEffect(nativeBannerEffect)
        } else {
            // Without an effect, the v1 layout is used.
            nativeBannerAdEffectView?.inflateEffectLayout(R.layout.detail_ad_view_ad_admob_v1)
        }

        val titleView = adView.findViewById<AppCompatTextView>(R.id.ad_title)
        val descView = adView.findViewById<AppCompatTextView>(R.id.ad_desc)
        val buttonView = adView.findViewById<AppCompatButton>(R.id.ad_button)
        val iconView = adView.findViewById<AppCompatImageView>(R.id.ad_icon)
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        // Each asset view is registered with the NativeAdView before setNativeAd runs at the end.
        mediaView?.let { adView.setMediaView(it) }
        adView.callToActionView = buttonView
        adView.headlineView = titleView
        adView.bodyView = descView
        adView.iconView = iconView
        val buttonIconView =
            adView.findViewById<AppCompatImageView?>(R.id.ad_button_icon)
        if (nativeBannerEffect != null && buttonIconView != null && "circle" == nativeBannerEffect.btnShape) {
            // With a circle button, the icon button replaces buttonView as the registered
            // call-to-action view.
            adView.callToActionView = buttonIconView
        }

        if (nativeAd.icon != null && iconView != null) {
            // The icon is fetched only when the network is available; otherwise the icon view
            // keeps its layout default.
            if (NetworkUtils.isNetworkAvailable(context)) {
                Glide.with(context).load(nativeAd.icon?.uri).into(iconView)
            }
        }
        titleView?.text = nativeAd.headline
        buttonView?.text = nativeAd.callToAction
        descView?.text = nativeAd.body
        adView.setNativeAd(nativeAd)
        return adView
    }

    /**
     * The first call builds the loader and its listener; later calls only run load() again. The
     * adList captured by onLoad therefore stays fixed even if config later changes.
     */
    private fun loadAds(context: Context) {
        if (adLoader == null) {
            val adList = getAdList()
            // An empty list hides the slot without creating a loader, so the next call reads the
            // config again.
            if (adList.isEmpty()) {
                visibility = GONE
                AdLogger.e(AdLogTags.getTag(), "No banner ad wrapper ")
                return
            }
            adLoader = AdLoader(adList)
            adLoader?.setListener(object : AdLoader.Listener {
                override fun onFail(msg: String?) {
                    AdLogger.e(AdLogTags.getTag(), "onFail $msg")
                    if (currentAdWrapper == null) {
                        loadingIndicator?.visibility = GONE
                    }
                }

                // For banner types, o is the ad view itself. For the native and ADX types, the ad
                // is fetched from MADAdController by unit id and o is ignored.
                override fun onSuccess(o: Any?, adWrapper: AdWrapper?) {
                    adWrapper ?: return

                    val adUnitId = adWrapper.adUnitId
                    val adType = adWrapper.adType

                    if (!TextUtils.isEmpty(adUnitId)) {
                        if (adType === AdType.AD_TYPE_ADMOB_NATIVE_AD) {

                            val nativeAd = MADAdController.getInstance().getNativeAd(adUnitId)

                            if (nativeAd is NativeAd) {
                                // When the headline is empty, only the spinner is hidden and
                                // nothing is shown. Below, loadedAd and currentAdWrapper are still
                                // updated.
                                if (TextUtils.isEmpty(nativeAd.headline)) {
                                    loadingIndicator?.visibility = GONE
                                } else {
                                    val nativeBannerEffect = adWrapper.nativeBannerEffect
                                    val adView = createNativeAdView(nativeAd, nativeBannerEffect)
                                    // some effects may need to adjust the height of the ad view
                                    if (nativeBannerEffect != null && (nativeBannerEffect.version == 2 || nativeBannerEffect.version == 3)) {
                                        showAdViewWithHeight(
                                            adView,
                                            adUnitId,
                                            adType,
                                            60
                                        )
                                    } else {
                                        showAdView(
                                            adView,
                                            adUnitId,
                                            adType
                                        )
                                    }
                                    // The previous native ad is destroyed only once its view has
                                    // been replaced.
                                    val previousAd = loadedAd
                                    // Skipped when the controller hands back the same instance,
                                    // which must stay alive while it is on screen.
                                    if (previousAd is NativeAd && previousAd !== nativeAd) {
                                        previousAd.destroy()
                                    }
                                }

                                loadedAd = nativeAd
                            }
                        } else if (adType == AdType.AD_TYPE_ADX) {
                            val adManagerAdView = MADAdController.getInstance().getAdManagerAdView(adUnitId)
                            showAdView(
                                adManagerAdView,
                                adUnitId, adType
                            )
                        } else if (adType == AdType.AD_TYPE_ADMOB_BANNER_AD) {
                            if (o is View) {
                                showAdView(o, adUnitId, adType)
                            }
                        } else if (adType == AdType.AD_TYPE_MAX_BANNER_AD) {
                            if (o is View) {
                                showAdView(o, adUnitId, adType)
                            }
                        }
                        // Set whenever the unit id is non-empty, even if nothing was shown (for
                        // example, when o is not a View).
                        currentAdWrapper = adWrapper
                    }
                }

                override fun onLoad(adWrapper: AdWrapper?, loadCallback: MADAdController.AdLoadCallback?) {
                    if (adWrapper == null) {
                        loadCallback?.onFailed("No ad wrapper")
                        return
                    }
                    if (currentAdWrapper != null) {
                        // 已加载广告且其优先级高于当前准备加载的广告，则跳过本次加载
                        if (adList.indexOf(adWrapper) > adList.indexOf(currentAdWrapper)) {
                            loadCallback?.onFailed("Skip load ad due to higher price ad had been loaded.")
                            return
                        }
                    }

                    val adUnitId = adWrapper.adUnitId
                    val adType = adWrapper.adType

                    if (adType === AdType.AD_TYPE_ADMOB_NATIVE_AD) {
                        val nativeBannerEffect = adWrapper.nativeBannerEffect
                        // Effect versions 2 or 3 map to 3, version 4 maps to 1, and anything else
                        // maps to 0; the value is passed to loadNativeAd.
                        val variant =
                            if (nativeBannerEffect != null && (nativeBannerEffect.version == 2 || nativeBannerEffect.version == 3)) 3
                            else if (nativeBannerEffect != null && nativeBannerEffect.version == 4) 1
                            else 0

                        MADAdController.getInstance().loadNativeAd(
                            context,
                            adUnitId,
                            loadCallback,
                            false,
                            variant,
                            false,
                            true
                        )
                    } else if (adType == AdType.AD_TYPE_ADX) {
                        // Requested only when a callback exists; with a null callback, the ADX
                        // branch does nothing.
                        loadCallback?.let {
                            MADAdController.getInstance().loadAdxBanner(
                                context,
                                adUnitId,
                                it,
                                "",
                                AdSize.SMART_BANNER
                            )
                        }
                    } else if (adType == AdType.AD_TYPE_ADMOB_BANNER_AD) {
                        loadCallback?.let {
                            // 扩展参数
                            val extras = Bundle()
                            // 该扩展参数用于折叠式banner广告
                            if (AdConfigManager.obtain(context)
                                    .isCollapsibleBannerEnabled()
                            ) {
                                // Each request gets a new UUID. When the feature is off, the
                                // request still carries an empty extras bundle.
                                extras.putString("collapsible", "bottom")
                                extras.putString(
                                    "collapsible_request_id",
                                    UUID.randomUUID().toString()
                                )
                            }
                            MADAdController.getInstance().loadAdmobBanner(
                                context,
                                adUnitId,
                                it, getBannerAdSize(),
                                AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                                    .build()
                            )
                        }
                        if (AdDebug.enabled) {
                            AdDebugLog.logLoad("admob banner $adUnitId")
                        }
                    } else if (adType == AdType.AD_TYPE_MAX_BANNER_AD) {
                        // This branch needs an Activity context, because MaxAdView is built from
                        // one.
                        val activity = context as Activity
                        val adView = MaxAdView(adUnitId, activity)
                        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        // Height comes from the banner_height dimension and width fills the
                        // parent.
                        val bannerHeightPx = resources.getDimension(R.dimen.banner_height).toInt()
                        val bannerWidth = LayoutParams.MATCH_PARENT
                        adView.layoutParams = FrameLayout.LayoutParams(bannerWidth, bannerHeightPx)
                        adView.setBackgroundColor(Color.TRANSPARENT)
                        // Auto refresh is left to the MAX view itself; getRefreshEnable turns off
                        // the shared timer when every wrapper is a MAX banner.
                        adView.startAutoRefresh()
                        adView.setListener(object : MaxAdViewAdListener {
                            override fun onAdLoaded(maxAd: MaxAd) {
                                // When offline, the load callback is answered with neither
                                // onLoaded nor onFailed.
                                if (!NetworkUtils.isNetworkAvailable(context)) {
                                    return
                                }
                                if (AdDebug.enabled) {
                                    AdDebugLog.logShow("max banner ${maxAd.adUnitId}")
                                }
                                // For MAX banners the show is reported on load, before the view is
                                // placed in the container.
                                ReportHelper.reportAdShow()
                                loadCallback?.onLoaded(adView)
                            }

                            override fun onAdDisplayed(maxAd: MaxAd) {

                            }

                            override fun onAdHidden(maxAd: MaxAd) {}
                            override fun onAdClicked(maxAd: MaxAd) {}
                            override fun onAdLoadFailed(failedAdUnitId: String, maxError: MaxError) {
                                AdLogger.e(
                                    AdLogTags.getTag(),
                                    "$failedAdUnitId onAdLoadFailed $maxError"
                                )
                                if (!NetworkUtils.isNetworkAvailable(context)) {
                                    return
                                }
                                if (AdDebug.enabled) {
                                    AdDebugLog.logFail("max banner $failedAdUnitId")
                                }
                                // The error text carries the unit id and error so AdLoader's
                                // onFail log can identify the failing wrapper.
                                loadCallback?.onFailed("max $failedAdUnitId, err:$maxError")
                            }

                            override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
                                AdLogger.e(
                                    AdLogTags.getTag(),
                                    "${maxAd.adUnitId} onAdDisplayFailed $maxError"
                                )
                            }

                            override fun onAdExpanded(maxAd: MaxAd) {}
                            override fun onAdCollapsed(maxAd: MaxAd) {}
                        })
                        // Revenue is reported through the shared MAX listener from
                        // MediaBuyReporter.
                        adView.setRevenueListener(MediaBuyReporter.getMaxRevenueListener())
                        adView.loadAd()

                        if (AdDebug.enabled) {
                            AdDebugLog.logLoad("max banner $adUnitId")
                        }
                    }
                }

                override fun onLoadFinished() {
                    // Hides the spinner and empties the placeholder, applying the landscape width
                    // rule again.
                    resetAdContainer()
                }
            })
        }
        // Runs on every call: from init, timer ticks and setAdVisible(true).
        adLoader?.load()
    }

    private fun setAdVisible(visible: Boolean) {
        if (visible) {
            visibility = VISIBLE
            // For banner types loadedAd stays null, so every show triggers a fresh load.
            if (loadedAd == null) {
                loadAds(context)
            }
        } else {
            visibility = GONE
            // Hiding destroys the native ad object and drops the reference, but leaves its view in
            // the container.
            if (loadedAd != null && loadedAd is NativeAd) {
                (loadedAd as NativeAd).destroy()
            }
            loadedAd = null
        }

    }

    private fun showAdViewWithHeight(
        adView: View,
        adUnitId: String,
        adType: AdType,
        height: Int
    ) {
        loadingIndicator?.visibility = GONE
        // The container's params are captured only as a variable to overwrite; the container
        // itself is never resized here.
        var adContainerLayoutParams =
            adContainer?.layoutParams as ViewGroup.LayoutParams
        adContainer?.let { container ->
            // make sure no current banner is displaying first
            destroyAdView()
            container.removeAllViews()
            container.addView(adView, 0)
            // The divider is shown only for native ads.
            findViewById<View?>(R.id.ad_divider)?.visibility =
                if (adType === AdType.AD_TYPE_ADMOB_NATIVE_AD) VISIBLE else GONE
            // max的adview控制了height，无法修改
            if (AdType.AD_TYPE_ADMOB_NATIVE_AD === adType && height > 0) {
                adContainerLayoutParams = adView.layoutParams as ViewGroup.LayoutParams
                adContainerLayoutParams.height = DisplayUtils.dpToPx(height.toFloat()).roundToInt()
                adView.layoutParams = adContainerLayoutParams
            }
            if (AdDebug.enabled) {
                AdDebugLog.logShow("${adType.value} $adUnitId")
            }
            // Every display is reported, including each refresh.
            ReportHelper.reportAdShow()
            bannerEventFrom?.let {
                EventReporter.logEvent("BannerAd_show", Bundle().apply { putString("", it) })
                if (adType == AdType.AD_TYPE_ADMOB_NATIVE_AD) {
                    EventReporter.logNativeAdShow(it)
                }
            }
            // Cleared so only the first display after setBannerEventFrom logs the labelled event.
            bannerEventFrom = null
        }
    }

    /**
     * A null view, such as an ADX view the controller could not supply, is ignored and the current
     * ad stays.
     */
    private fun showAdView(adView: View?, adUnitId: String, adType: AdType) {
        adView?.let {
            showAdViewWithHeight(it, adUnitId, adType, 0)
        }
    }

    /**
     * Open so subclasses can supply their own list. Any config value other than the AdMob banner
     * type, including an unknown one, falls back to the native list.
     */
    open fun getAdList(): List<AdWrapper> {
        val bannerAdType = AdConfigManager.getInstance().getBannerAdType()
        AdLogger.d(AdLogTags.getTag(), "bannerAdType=$bannerAdType")

        return if (AdType.AD_TYPE_ADMOB_BANNER_AD.value == bannerAdType) {
            bannerAdList
        } else {
            nativeAdList
        }
    }
    // endregion

    /* LifecycleObserver */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {
        // ON_ANY receives every lifecycle event; only start and stop matter, pausing refresh while
        // the owner is not visible.
        when (event) {
            Lifecycle.Event.ON_START -> {
                refreshTimer?.start()
            }

            Lifecycle.Event.ON_STOP -> {
                refreshTimer?.stop()
            }

            else -> {

            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
    }

    /**
     * The timer stops first so no tick can call loadAds on a destroyed loader. The ad views and
     * the native ad are then released, and the monitor listener is removed so it cannot reach this
     * view later.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        refreshTimer?.stop()
        refreshTimer = null
        currentAdWrapper = null
        adLoader?.destroy()
        // A static release; it acts on SmaatoManager itself, not on anything this view holds.
        SmaatoManager.release()
        adLoader = null
        destroyAdView()
        (loadedAd as? NativeAd)?.destroy()
        loadedAd = null

        // 解注册AdStateMonitor处理
        AdStateMonitor.getInstance().removeListener(visibilityCallback)

    }

    /**
     * Setting a label again lets the next displayed ad log BannerAd_show once more.
     */
    fun setBannerEventFrom(from: String) {
        this.bannerEventFrom = from
    }

    //region interfaces
    var onVisibilityChangeListener: VisibilityChangeListener? = null

    /**
     * 监听可见性改变
     */
    interface VisibilityChangeListener {

        // 可视性改变的回调
        fun onVisibilityChanged()
    }

    /**
     * Overridden so every visibility change notifies the listener, including those made by init
     * and setAdVisible. During init the listener is still null.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // 接口回调
        onVisibilityChangeListener?.onVisibilityChanged()
    }
    //endregion
}
