// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.MobileAds

open class InterstitialAd(adUnitId: String) : FullScreenAd(adUnitId) {
    open fun show(activity: Activity) {
        showFullScreen(activity, null)
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            MobileAds.answer(adUnitId, { loadCallback.onAdLoaded(InterstitialAd(adUnitId)) }, { loadCallback.onAdFailedToLoad(it) })
        }
    }
}
