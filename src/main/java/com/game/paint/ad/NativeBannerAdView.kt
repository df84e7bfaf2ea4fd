/*
 * Shows one native ad inside a framed placeholder, with a loading indicator until the first ad
 * arrives. loadAd builds an AdWrapperLoader once and supplies its listener, so the loader decides
 * which ad units to request and this view only fetches AdMob native ads and shows the results.
 * Each successful native ad is bound by inflateAdView and swapped in by replaceAdView, and the
 * previous NativeAd is destroyed. A released flag shared by destroyAds, resume and the load
 * callbacks makes results that arrive after destroyAds get destroyed instead of shown.
 */
package com.game.paint.ad

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.game.paint.utils.ActivityUtils
import com.game.paint.view.AppItemLoadingView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lib.ad.controllers.MADAdController
import com.paint.by.number.coloring.book.R
import ads.AdManager
import app.ad.toast.AdIdToaster

class NativeBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val container: FrameLayout?
    private val loadingView: AppItemLoadingView?

    private var adWrapper: AdUnitInfo? = null
    private var adLoader: AdWrapperLoader? = null
    private var nativeAd: NativeAd? = null
    /**
     * Set by destroyAds and cleared only by resume; onSuccess checks it to drop late results.
     */
    private var released = false
    private val style: Int

    init {
        // Reads the first NativeBannerView attribute, defaulting to 0, and recycles the TypedArray
        // right away as it requires.
        var a = context.obtainStyledAttributes(attrs, R.styleable.NativeBannerView)
        style = a.getInt(0, 0)
        a.recycle()

        var inflater = LayoutInflater.from(context)
        inflater.inflate(
            R.layout.banner_list_banner_ad,
            this
        )

        container = findViewById<FrameLayout>(R.id.ad_placeholder)
        loadingView = findViewById<AppItemLoadingView>(R.id.ad_loading)

        // The layout is still inflated when ads are off, so hasAd and the other methods keep
        // working on an empty, hidden view.
        if (!AdManager.getInstance().isAdEnabled()) {
            visibility = View.GONE
        }
    }

    fun hide() {
        setAdVisible(false)
    }

    /**
     * Counts the placeholder's children, so it turns false again after hide, destroyAds or
     * refreshAd clears them.
     */
    fun hasAd(): Boolean {
        return (container?.childCount ?: 0) > 0
    }

    private fun getAdList(): List<AdUnitInfo> {
        return emptyList()
    }

    fun loadAd(context: Context) {
        // The loader and its listener are created only once; later calls reuse them and only call
        // loadAds again, until destroyAds clears adLoader.
        if (adLoader == null) {
            val adList = getAdList()
            adLoader = AdWrapperLoader(adList)
            adLoader?.listener = object : AdWrapperLoader.AdLoadListener {
                override fun onFail(message: String?) {
                    if (AdPlacements.adsEnabled)
                        AdIdToaster.logLoading("onFail $message")
                }

                override fun onDone() {

                }

                override fun requestAd(
                    adUnit: AdUnitInfo?,
                    cb: MADAdController.AdLoadCallback?
                ) {
                    if (adUnit == null) {
                        cb?.onFailed("No ad wrapper")
                        return
                    }
                    // Earlier list entries win: with units [A, B, C] and B already shown, a
                    // request for C has index 2 > 1 and fails, while A (index 0) still loads. If
                    // the shown unit is not in the list, indexOf gives -1, so every listed unit is
                    // skipped.
                    if (adWrapper != null) {
                        if (adList.indexOf(adUnit) > adList.indexOf(adWrapper)) {
                            cb?.onFailed("Skip load ad due to higher price ad had been loaded.")
                            return
                        }
                    }

                    val adId = adUnit.adId
                    val adType = adUnit.adType

                    // Only AdMob native units start a load here; for other types the callback is
                    // never invoked from this method.
                    if (adType == AdType.AD_TYPE_ADMOB_NATIVE_AD) {
                        MADAdController.getInstance().loadNativeAd(
                            context,
                            adId, cb, false, 0, false, true, false
                        )
                    }

                    if (AdPlacements.adsEnabled)
                        adType.typeName.let {
                            AdIdToaster.logLoading("$it $adId")
                        }

                }

                override fun onSuccess(data: Any?, wrapper: AdUnitInfo?) {
                    // Results with no unit, or that arrive after destroyAds, are destroyed so they
                    // are never shown.
                    if (wrapper == null || released) {
                        (data as? NativeAd)?.destroy()
                        (data as? AdView)?.destroy()
                        return
                    }
                    val adId = wrapper.adId ?: return
                    val adType = wrapper.adType
                    // With an empty ad id, nothing is shown and adWrapper keeps the previous unit.
                    if (!TextUtils.isEmpty(adId)) {

                        if (adType === AdType.AD_TYPE_ADMOB_NATIVE_AD && data is NativeAd) {
                            val nativeAd = data
                            // A native ad with no headline is not displayed; the loading
                            // indicator is hidden and the ad is destroyed.
                            if (TextUtils.isEmpty(nativeAd.headline)) {
                                loadingView?.visibility = View.GONE
                                nativeAd.destroy()
                            } else {
                                val nativeAdView: NativeAdView? = inflateAdView(nativeAd)
                                // The new view goes in before the old NativeAd is destroyed, so
                                // the placeholder is never left showing a destroyed ad.
                                replaceAdView(nativeAdView, adId, "nt ")
                                this@NativeBannerAdView.nativeAd?.destroy()
                                this@NativeBannerAdView.nativeAd = nativeAd
                            }
                        }

                        // Recorded for every valid id, even when no ad was shown, and it sets the
                        // cut-off that requestAd uses for later units.
                        adWrapper = wrapper
                    }
                }
            }
        }
        try {
            adLoader?.loadAds()
        } catch (e: Exception) {
        }
    }

    fun requestAd(context: Context) {
        loadAd(context)
    }

    fun inflateAdView(nativeAd: NativeAd): NativeAdView {
        // Inflating with the application context and a null parent keeps the ad view independent
        // of this view's layout until replaceAdView attaches it.
        val context = context.applicationContext
        val view = LayoutInflater.from(context)
            .inflate(R.layout.banner_list_ad_view, null, false)
        val adView = view as NativeAdView
        val adHeadline = adView.findViewById<AppCompatTextView>(R.id.ad_title)
        val adBody = adView.findViewById<AppCompatTextView>(R.id.ad_desc)
        val adAction = adView.findViewById<AppCompatButton>(R.id.ad_button)
        val adIcon = adView.findViewById<ImageView>(R.id.ad_icon)
        val admobMediaView = adView.findViewById<MediaView>(R.id.media_view)

        adView.callToActionView = adAction
        adView.headlineView = adHeadline
        adView.bodyView = adBody
        adView.iconView = adIcon
        adView.mediaView = admobMediaView

        val nativeAdIcon = nativeAd.icon
        // The icon load is skipped when the icon view's context is no longer alive.
        if (nativeAdIcon != null && ActivityUtils.isContextAlive(adIcon.context)) {
            Glide.with(adIcon.context).load(nativeAdIcon.uri).into(adIcon)
        }
        adHeadline.text = nativeAd.headline
        adAction.text = nativeAd.callToAction
        adBody.text = nativeAd.body
        // setNativeAd comes after every asset view is registered and filled, so the SDK binds the
        // ad to complete views.
        adView.setNativeAd(nativeAd)
        return adView
    }

    fun setAdVisible(visible: Boolean) {
        if (visible) {
            setVisibility(View.VISIBLE)
            // Making the view visible also starts a new load through the existing loader.
            requestAd(context)
        } else {
            setVisibility(View.GONE)

            // Hiding detaches the ad view and destroys the current NativeAd, but keeps the loader
            // and adWrapper.
            container?.removeAllViews()
            if (nativeAd != null) {
                nativeAd?.destroy()
                this.nativeAd = null
            }
        }
    }

    fun resume() {
        released = false
    }

    /**
     * Clearing adWrapper and adLoader makes the next loadAd build a fresh loader with no priority
     * cut-off.
     */
    fun destroyAds() {
        released = true
        nativeAd?.destroy()
        nativeAd = null

        container?.let {
            // Each child is destroyed through whichever ad SDK view type it matches before the
            // placeholder is emptied.
            for (child in it.children) {
                val oldAdView = child as? NativeAdView
                oldAdView?.destroy()

                val oldAdView1 = child as? com.applovin.mediation.ads.MaxAdView
                oldAdView1?.destroy()

                val oldAdView2 = child as? com.google.android.gms.ads.AdView
                oldAdView2?.destroy()

                val oldAdView3 = child as? com.pubmatic.sdk.openwrap.banner.POBBannerView
                oldAdView3?.destroy()

                val oldAdView4 = child as? com.google.android.gms.ads.admanager.AdManagerAdView
                oldAdView4?.destroy()
            }
        }
        container?.removeAllViews()
        adWrapper = null
        adLoader?.destroyAll()
        adLoader = null
    }

    private fun replaceAdView(adView: View?, adId: String?, adType: String) {
        loadingView?.visibility = View.GONE
        container?.let {
            // Errors from destroying one child are swallowed so the rest are still cleared and the
            // new view is still added.
            for (child in it.children) {
                try {
                    val oldAdView = child as? NativeAdView
                    oldAdView?.destroy()

                    val oldAdView1 = child as? com.google.android.gms.ads.AdView
                    oldAdView1?.destroy()
                } catch (e: Exception) {
                }
            }
        }
        container?.removeAllViews()
        // With the container emptied just before, the new ad view ends up as its only child.
        container?.addView(adView, DEFAULT_INDEX)
        if (AdPlacements.adsEnabled)
            AdIdToaster.logShow(adType + adId)
    }

    fun refreshAd() {
        if (AdManager.getInstance().isAdEnabled()) {
            // The loading indicator stays visible until a native ad arrives; replaceAdView or the
            // empty-headline branch hides it.
            container?.removeAllViews()
            loadingView?.visibility = View.VISIBLE
            requestAd(context.applicationContext)
        } else {
            hide()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
