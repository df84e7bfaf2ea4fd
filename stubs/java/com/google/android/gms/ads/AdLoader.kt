// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

/** Native ad request. The stand-in network serves its test creative, as AdMob's test ids do. */
class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    var isLoading = false
        private set

    fun loadAd(adRequest: AdRequest) {
        isLoading = true
        MobileAds.answer(adUnitId, {
            isLoading = false
            nativeListener?.onNativeAdLoaded(NativeAd(MobileAds.TEST_HEADLINE, MobileAds.TEST_BODY, MobileAds.TEST_CALL_TO_ACTION, null))
            adListener?.onAdLoaded()
        }, {
            isLoading = false
            adListener?.onAdFailedToLoad(it)
        })
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            nativeListener = listener
            return this
        }

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build(): AdLoader = AdLoader(adUnitId, nativeListener, adListener)
    }
}
