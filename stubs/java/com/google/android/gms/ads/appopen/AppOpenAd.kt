// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.MobileAds

class AppOpenAd(adUnitId: String) : FullScreenAd(adUnitId) {
    fun show(activity: Activity) {
        showFullScreen(activity, null)
    }

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: AppOpenAdLoadCallback) {
            // The context and request are ignored here: the answer depends only on whether the ad
            // unit id is in MobileAds.failingAdUnitIds, where the SDK requests an ad over the
            // network.
            MobileAds.answer(adUnitId, { loadCallback.onAdLoaded(AppOpenAd(adUnitId)) }, { loadCallback.onAdFailedToLoad(it) })
        }
    }
}
