package com.lib.ad.controllers

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The app's own ad controller: loads AdMob native ads and banners by ad unit id, keeps the loaded
 * ad and its state per id, and reports to the app's callbacks.
 *
 * The callback classes are one set. Ad units report with the short names (onLoaded, onFailed,
 * onError, onShowed, onDisplayed, onHidden, onClosed, onDismissed, onRewarded), each of which goes
 * on to the onAd* name; onAd* goes on to the older names the screens still override (AdLoaded,
 * AdFailedToLoad, onAdStarted, onAdRewarded, onAdReward, AdReward). The reward event carries the
 * amount and type and is also named onAdError(Int, String?), the name under which AdSpace passes it.
 */
class MADAdController private constructor() {

    enum class ADState {
        IDLE, LOADING, LOADED, FAILED
    }

    interface AdLoadCallback {
        fun onAdLoaded(ad: Any?) {}

        fun onAdFailed(message: String?) {}

        fun onAdClosed() {}

        fun onLoaded(ad: Any?) {
            onAdLoaded(ad)
        }

        fun onFailed(message: String?) {
            onAdFailed(message)
        }

        fun onError(message: String?) {
            onAdFailed(message)
        }
    }

    open class LoadCallback : AdLoadCallback {
        override fun onAdLoaded(ad: Any?) {
            AdLoaded(ad)
        }

        open fun AdLoaded(ad: Any?) {}

        override fun onAdFailed(message: String?) {
            AdFailedToLoad(message)
        }

        open fun AdFailedToLoad(message: String?) {}

        open fun onLoadFailed(message: String?) {
            onAdFailed(message)
        }

        open fun onAdError(message: String?) {
            onAdFailed(message)
        }

        open fun onAdLoading() {}

        open fun onAdTimeout() {}

        open fun onAdStart() {
            onAdStarted()
        }

        open fun onAdStarted() {}

        open fun onAdShown() {}

        open fun onShowed() {
            onAdShown()
        }

        open fun onDisplayed() {
            onAdShown()
        }

        open fun onImpression() {}

        open fun onClicked() {}

        override fun onAdClosed() {}

        open fun onClosed() {
            onAdClosed()
        }

        open fun onHidden() {
            onAdClosed()
        }

        open fun onAdDismissed() {
            onAdClosed()
        }

        open fun onDismissed() {
            onAdDismissed()
        }

        open fun onRewarded(amount: Int, type: String?) {
            onAdError(amount, type)
        }

        open fun onAdError(amount: Int, type: String?) {
            onAdRewarded(amount, type)
        }

        open fun onAdRewarded(amount: Int, type: String?) {
            onAdReward(amount, type)
        }

        open fun onAdReward(amount: Int, type: String?) {
            AdReward(amount, type)
        }

        open fun AdReward(amount: Int, type: String?) {}
    }

    /** A flow that ends in onComplete, once the ad has closed or failed. */
    open class AdCallback : LoadCallback() {
        override fun onAdClosed() {
            super.onAdClosed()
            onComplete()
        }

        override fun onAdFailed(message: String?) {
            super.onAdFailed(message)
            onComplete()
        }

        open fun onComplete() {}
    }

    open class AdListener : LoadCallback()

    /** Load outcome under the names onLoaded / onLoadFailed. */
    open class LoadListener : LoadCallback() {
        override fun onAdLoaded(ad: Any?) {
            onLoaded(ad)
        }

        override fun onAdFailed(message: String?) {
            onLoadFailed(message)
        }

        override fun onLoaded(ad: Any?) {}

        override fun onLoadFailed(message: String?) {}
    }

    private val ads = HashMap<String, Any>()
    private val states = HashMap<String, ADState>()

    fun getAdState(adId: String): ADState = states[adId] ?: ADState.IDLE

    fun getAd(adId: String): Any? = ads[adId]

    fun getNativeAd(adId: String): NativeAd? = ads[adId] as? NativeAd

    fun isNativeAdLoaded(adId: String): Boolean = getAdState(adId) == ADState.LOADED && ads[adId] is NativeAd

    /**
     * Loads an AdMob native ad for [adId]; the callback gets the NativeAd. A load already running
     * for the id is not started twice.
     */
    fun loadNativeAd(
        context: Context,
        adId: String,
        callback: AdLoadCallback?,
        loadOnly: Boolean,
        loadMode: Int,
        muted: Boolean,
        cache: Boolean,
        forceReload: Boolean = false
    ) {
        if (getAdState(adId) == ADState.LOADING && !forceReload) {
            return
        }
        states[adId] = ADState.LOADING
        AdLoader.Builder(context, adId)
            .forNativeAd { nativeAd ->
                (ads.put(adId, nativeAd) as? NativeAd)?.destroy()
                states[adId] = ADState.LOADED
                callback?.onLoaded(nativeAd)
            }
            .withAdListener(object : com.google.android.gms.ads.AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    states[adId] = ADState.FAILED
                    callback?.onFailed("${loadAdError.code} - ${loadAdError.message}")
                }

                override fun onAdClosed() {
                    callback?.onAdClosed()
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** The native ad shown as a banner: the same load as [loadNativeAd]. */
    fun loadAdmobNativeBanner(
        context: Context,
        adId: String,
        callback: AdLoadCallback?,
        loadOnly: Boolean,
        loadMode: Int,
        muted: Boolean,
        cache: Boolean
    ) {
        loadNativeAd(context, adId, callback, loadOnly, loadMode, muted, cache)
    }

    /** Loads an AdMob banner of [adSize]; the callback gets the AdView. */
    fun loadAdmobBanner(context: Context, adId: String, callback: AdLoadCallback?, adSize: AdSize, adRequest: AdRequest) {
        val adView = AdView(context)
        adView.adUnitId = adId
        adView.setAdSize(adSize)
        states[adId] = ADState.LOADING
        adView.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                (ads.put(adId, adView) as? AdView)?.takeIf { it !== adView }?.destroy()
                states[adId] = ADState.LOADED
                callback?.onLoaded(adView)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                states[adId] = ADState.FAILED
                adView.destroy()
                callback?.onFailed("${loadAdError.code} - ${loadAdError.message}")
            }

            override fun onAdClosed() {
                callback?.onAdClosed()
            }
        }
        adView.loadAd(adRequest)
    }

    companion object {
        private val instance = MADAdController()

        @JvmStatic
        fun getInstance(): MADAdController = instance
    }
}
