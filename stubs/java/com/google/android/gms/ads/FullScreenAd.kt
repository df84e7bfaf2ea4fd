// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads

import android.app.Activity

/**
 * Common show path of the full-screen formats: shown, impression, (reward), paid event, dismissed,
 * in the SDK's order. An ad shows once.
 */
abstract class FullScreenAd(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var onPaidEventListener: OnPaidEventListener? = null
    private var shown = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    fun getOnPaidEventListener(): OnPaidEventListener? = onPaidEventListener

    protected fun showFullScreen(activity: Activity, reward: (() -> Unit)?) {
        val callback = fullScreenContentCallback
        if (shown) {
            callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"))
            return
        }
        shown = true
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        onPaidEventListener?.onPaidEvent(AdValue(3, "USD", MobileAds.paidValueMicros))
        reward?.invoke()
        MobileAds.handler.post { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }
}
