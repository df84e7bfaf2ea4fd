// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.sdk.AppLovinSdk

/**
 * Load and show of MAX's full-screen formats. A load answers loaded (or "No Fill" for an id in
 * AppLovinSdk.failingAdUnitIds); a show reports displayed, revenue, reward (rewarded only), hidden,
 * in the SDK's order, and uses up the loaded ad.
 */
abstract class MaxFullscreenAd(val adUnitId: String, private val format: MaxAdFormat) {
    private var listener: MaxAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var loadedAd: MaxAd? = null
    private var destroyed = false

    val isReady: Boolean
        get() = loadedAd != null && !destroyed

    fun setListener(listener: MaxAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun loadAd() {
        AppLovinSdk.handler.post {
            if (destroyed) return@post
            if (adUnitId in AppLovinSdk.failingAdUnitIds) {
                listener?.onAdLoadFailed(adUnitId, MaxError(AppLovinSdk.ERROR_CODE_NO_FILL, "No Fill"))
            } else {
                val ad = MaxAd(adUnitId, format, AppLovinSdk.revenuePerImpression)
                loadedAd = ad
                listener?.onAdLoaded(ad)
            }
        }
    }

    open fun showAd(activity: Activity) {
        val ad = loadedAd
        if (ad == null || destroyed) {
            listener?.onAdDisplayFailed(
                ad ?: MaxAd(adUnitId, format, 0.0),
                MaxError(-23, "Attempting to show ad that is not ready")
            )
            return
        }
        loadedAd = null
        listener?.onAdDisplayed(ad)
        revenueListener?.onAdRevenuePaid(ad)
        val current = listener
        if (current is MaxRewardedAdListener) {
            current.onUserRewarded(ad, MaxReward(1, "coins"))
        }
        AppLovinSdk.handler.post { listener?.onAdHidden(ad) }
    }

    open fun destroy() {
        destroyed = true
        loadedAd = null
        listener = null
        revenueListener = null
    }
}
