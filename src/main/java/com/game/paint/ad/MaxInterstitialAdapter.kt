/*
 * Wraps one MaxInterstitialAd for the BaseAdUnit loading scheme. load(context, callback) builds
 * the ad once, with a load listener and revenue reporting, and then load(context) asks it to
 * fetch. show swaps in an InterstitialShowListener, whose hide handler releases the ad, so the
 * next load builds a new instance. isLoaded reads the ad's ready flag.
 */
package com.game.paint.ad

import ad.control.BaseAdUnit
import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.game.paint.GameApplication
import com.game.paint.tracking.AdRevenueReporter
import com.lib.ad.controllers.MADAdController

class MaxInterstitialAdapter(
    adId: String,
    autoLoad: Boolean,
    retryOnFailure: Boolean,
    val adBundle: AdBundle? = null,
    maxRetryCount: Int = -1
) : BaseAdUnit(
    adId,
    autoLoad,
    retryOnFailure,
    maxRetryCount
) {

    /**
     * Null until the first load, and null again after release.
     */
    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * Replaced by each load call that passes the ready and blank-id checks, so the load listener
     * reports only to the most recent such caller.
     */
    private var loadCallback: MADAdController.LoadCallback? = null
    internal val logTag = "MaxInter"

    /**
     * Without an Activity context nothing is shown and the callback never fires; with a null ad,
     * no listener is set either.
     */
    override fun show(
        context: Context,
        callback: MADAdController.LoadCallback?,
        adName: String
    ) {
        interstitialAd?.setListener(InterstitialShowListener(callback, this))
        if (context is Activity) {
            interstitialAd?.showAd(context)
        }
    }

    override fun load(context: Context, callback: MADAdController.LoadCallback?) {
        // When an ad is already ready, the callback gets the MaxInterstitialAd itself rather than
        // a MaxAd.
        if (isLoaded()) {
            callback?.onLoaded(interstitialAd)
            return
        }
        if (adId.isBlank()) {
            callback?.onError("ad id is blank")
            return
        }
        loadCallback = callback
        // An existing instance is kept, so repeat calls only fetch again and do not stack
        // listeners.
        if (interstitialAd == null) {
            notifyLoading(logTag)
            val newAd = MaxInterstitialAd(adId, context.applicationContext)
            newAd.setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    loadCallback?.onLoaded(ad)
                    notifyLoaded(logTag)
                }

                override fun onAdDisplayed(ad: MaxAd) {
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    notifyLoading(logTag + " loadNextAd By Load Failed")
                    loadIfAutoLoad(newAd.loadContext())
                }

                override fun onAdHidden(ad: MaxAd) {
                    loadCallback?.onClosed()
                    notifyLoading(logTag + " loadNextAd By Load")
                    loadIfAutoLoad(newAd.loadContext())
                }

                override fun onAdClicked(ad: MaxAd) {
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // Failures go to whatever loadCallback holds when the event arrives, not
                    // necessarily the caller that created this listener.
                    notifyLoadFailed(GameApplication.appContext(), "${error.code} - ${error.message}", loadCallback)
                }
            })
            newAd.setRevenueListener(AdRevenueReporter.maxRevenueListener)
            interstitialAd = newAd
        }
        // interstitialAd is now set, so the one-argument load calls loadAd instead of coming back
        // here.
        load(context)
    }

    /**
     * adType returns the bundle's adName and source returns its adType; both are empty when there
     * is no bundle.
     */
    override val adType: String
        get() = adBundle?.adName ?: ""

    override val source: String
        get() = adBundle?.adType ?: ""

    override fun load(context: Context) {
        val ad = interstitialAd
        if (ad == null) {
            load(context.applicationContext, null)
        } else {
            // Exceptions from loadAd are swallowed, so a request that throws produces no callback
            // from this adapter.
            try {
                ad.loadAd()
            } catch (_: Exception) {
            }
        }
    }

    override fun isLoaded(): Boolean {
        return interstitialAd?.isReady == true
    }

    override fun release() {
        // Listeners are cleared before destroy, so no event reaches this adapter after it releases
        // the ad.
        interstitialAd?.setListener(null)
        interstitialAd?.setRevenueListener(null)
        interstitialAd?.destroy()
        interstitialAd = null
    }
}
