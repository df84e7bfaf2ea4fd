// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk

/** Banner view: a load answers loaded and the impression reports its revenue. */
class MaxAdView(val adUnitId: String, val adFormat: MaxAdFormat, context: Context) : FrameLayout(context) {
    constructor(adUnitId: String, activity: Activity) : this(adUnitId, MaxAdFormat.BANNER, activity)

    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private val extraParameters = HashMap<String, String?>()
    var isAutoRefreshing = true
        private set
    private var destroyed = false

    fun setListener(listener: MaxAdViewAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun setExtraParameter(key: String, value: String?) {
        extraParameters[key] = value
    }

    fun getExtraParameter(key: String): String? = extraParameters[key]

    fun loadAd() {
        AppLovinSdk.handler.post {
            if (destroyed) return@post
            if (adUnitId in AppLovinSdk.failingAdUnitIds) {
                listener?.onAdLoadFailed(adUnitId, MaxError(AppLovinSdk.ERROR_CODE_NO_FILL, "No Fill"))
            } else {
                val ad = MaxAd(adUnitId, adFormat, AppLovinSdk.revenuePerImpression)
                listener?.onAdLoaded(ad)
                listener?.onAdDisplayed(ad)
                revenueListener?.onAdRevenuePaid(ad)
            }
        }
    }

    /**
     * Unlike the real SDK, whose banners reload on their own while auto-refresh is on, this stub
     * only sets the flag; a new ad arrives only through loadAd.
     */
    fun startAutoRefresh() {
        isAutoRefreshing = true
    }

    fun stopAutoRefresh() {
        isAutoRefreshing = false
    }

    fun destroy() {
        destroyed = true
        listener = null
        revenueListener = null
    }
}
