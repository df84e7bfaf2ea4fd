/*
 * Hosts a banner ad as a FrameLayout that inflates its own placeholder and loading views and hands
 * itself to PaintBannerAdManager as the callback. On attach it subscribes to the AdManager ad
 * switch and binds that callback. PaintBannerAdManager then delivers views through onAdViewReady,
 * which sizes them for phone or tablet, adds them to the placeholder and reports the show. Turning
 * the switch off, or detaching, unbinds the callback, releases the holder and empties the
 * placeholder. pendingAdType comes from a layout attribute and is reported only with the first ad
 * shown.
 */
package com.game.paint.ad

import ad.control.ConcurrentLoader
import ads.AdManager
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.game.paint.AppStyleables
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.AppUtils
import com.game.paint.utils.LinkOpener
import com.game.paint.utils.LogUtils
import com.paint.by.number.coloring.book.R

class PaintingBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdContainerListener {

    private val logTag = "banner"
    private var adPlaceholder: FrameLayout? = null
    private var loadingView: View? = null

    interface VisibilityListener {
        fun onVisibilityChanged()
    }

    private var visibilityListener: VisibilityListener? = null

    private var adLoader: AdUnitInfo? = null
    private var adViewHolder: ConcurrentLoader? = null

    /**
     * Kept in a field so the same instance can be removed in onDetachedFromWindow.
     */
    private val switchListener: AdManager.SwitchListener =
        AdManager.SwitchListener { b -> onAdSwitch(b) }

    private var pendingAdType: String? = null

    init {
        // Index 0 is the first attribute of the BannerAdView styleable; recycle in finally returns
        // the pooled TypedArray even if reading fails.
        context.obtainStyledAttributes(
            attrs,
            AppStyleables.NativeBannerViewStyleable.BannerAdView
        ).apply {
            try {
                pendingAdType = getString(0)
            } finally {
                recycle()
            }
        }

        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Only logs; the loading view is hidden by onAdViewReady for cached ads and shown again by
     * onAdSwitch.
     */
    override fun setLoadingViewVisibility(visibility: Int) {
        LogUtils.logDebug(logTag, "setLoadingViewVisibility visibility=$visibility")
    }

    /**
     * The listener hears every call, including those made by onAdSwitch.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        visibilityListener?.onVisibilityChanged()
    }

    /**
     * Turning ads on starts a load. Turning them off hides the banner, releases the loader and
     * holder, empties the placeholder and shows the loading view again for the next turn-on.
     */
    private fun onAdSwitch(isAdOn: Boolean) {
        LogUtils.logDebug("subscribed", "onAdSwitch $isAdOn")
        if (isAdOn) {
            setVisibility(VISIBLE)
            PaintBannerAdManager.loadAd()
        } else {
            setVisibility(GONE)
            PaintBannerAdManager.unbindCallback()
            PaintBannerAdManager.destroy()
            adLoader = null
            adViewHolder?.release()
            adViewHolder = null
            destroyAd("onDetachedFromWindow")
            loadingView?.setVisibility(View.VISIBLE)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Registered before the edit-mode return, so it also happens in the layout preview;
        // onDetachedFromWindow removes it.
        AdManager.getInstance().addSwitchListener(this.switchListener)

        if (isInEditMode) {
            return
        }

        val isAdsSwitchOn = AdManager.getInstance().isAdsSwitchOn()
        LogUtils.logInfo(logTag, "onAttachedToWindow  isAdsSwitchOn=$isAdsSwitchOn")

        // Inflates only on the first attach; on a later attach the children are already in place
        // and are just looked up again.
        if (adPlaceholder == null) {
            View.inflate(context, R.layout.detail_banner_ad, this)
        }

        adPlaceholder = findViewById(R.id.ad_placeholder)
        loadingView = findViewById(R.id.ad_loading)

        // Bound last, so a delivered ad finds adPlaceholder and loadingView already set.
        PaintBannerAdManager.bindCallback(this)
    }

    override fun onDetachedFromWindow() {
        LogUtils.logInfo(logTag, "onDetachedFromWindow")

        // Unbinding first stops new ads from arriving while the holder and placeholder are torn
        // down.
        PaintBannerAdManager.unbindCallback()

        super.onDetachedFromWindow()

        adLoader = null

        adViewHolder?.release()
        adViewHolder = null

        destroyAd("onDetachedFromWindow")

        AdManager.getInstance().removeSwitchListener(switchListener)
    }

    override fun onAdViewReady(adView: View, adId: String, type: AdType, isCacheAd: Boolean) {
        LogUtils.logDebug(logTag, "PaintingBannerAdView showAdView")
        // A View can have only one parent and addView throws otherwise; this clears every child of
        // the old parent, not just adView.
        if (adView.parent != null) {
            (adView.parent as? ViewGroup)?.removeAllViews()
        }

        if (adPlaceholder == null) {
            LogUtils.logError(logTag, "mAdPlaceHolder == null")
            return
        }

        EventTracker.reportAdShowByName("banner", type.typeName)
        // Tablets take the height from paint_banner_height and center the ad; every ad type gets
        // the same match-parent width and that height.
        if (LinkOpener.isTabletDevice(context)) {
            val height =
                resources.getDimension(R.dimen.paint_banner_height).toInt()
            val layoutParams = when (type) {
                AdType.AD_TYPE_MAX_BANNER_AD -> FrameLayout.LayoutParams(-1, height)
                AdType.AD_TYPE_ADMOB_BANNER_AD -> FrameLayout.LayoutParams(-1, height)
                AdType.AD_TYPE_ADMOB_NATIVE_AD -> FrameLayout.LayoutParams(-1, height)
                else -> FrameLayout.LayoutParams(-1, height)
            }
            layoutParams.gravity = Gravity.CENTER
            // Index 0 places the ad below any other child of the placeholder.
            adPlaceholder?.addView(adView, 0, layoutParams)
        } else {
            // Phones use a fixed 50 dp height, e.g. 150 px at density 3.
            adPlaceholder?.addView(
                adView,
                0,
                FrameLayout.LayoutParams(-1, AppUtils.dpToPxInt(50f))
            )
        }

        // For a fresh load the loading view stays visible here.
        if (isCacheAd) {
            loadingView?.setVisibility(View.GONE)
        }

        // Reported only once per view, because the type is cleared below and later ads skip these
        // events; native ads also send a native-show event.
        pendingAdType?.let {
            val bundle = Bundle()
            bundle.putString("type", it)
            EventTracker.reportEventWithParams("BannerAd_show", bundle)

            if (type == AdType.AD_TYPE_ADMOB_NATIVE_AD) {
                EventTracker.companion.reportNativeAdShow(it)
            }
        }

        pendingAdType = null
        LogUtils.logDebug(logTag, "PaintingBannerAdView showAdView finish")
    }

    private fun destroyAd(from: String) {
        LogUtils.logDebug(logTag, "destroyAd from=$from")
        adPlaceholder?.removeAllViews()
    }

}
