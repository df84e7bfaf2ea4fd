// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

abstract class BaseAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    var onPaidEventListener: OnPaidEventListener? = null
    private var size: AdSize? = null
    var destroyed = false
        private set

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    fun getAdSize(): AdSize? = size

    /**
     * Unlike the real AdMob view, no request is made: on the stub network's success, loaded,
     * impression and a paid event fire together.
     */
    fun loadAd(adRequest: AdRequest) {
        MobileAds.answer(adUnitId, {
            if (!destroyed) {
                adListener?.onAdLoaded()
                adListener?.onAdImpression()
                onPaidEventListener?.onPaidEvent(AdValue(3, "USD", MobileAds.paidValueMicros))
            }
        }, { error -> if (!destroyed) adListener?.onAdFailedToLoad(error) })
    }

    fun destroy() {
        destroyed = true
        adListener = null
        removeAllViews()
    }
}
