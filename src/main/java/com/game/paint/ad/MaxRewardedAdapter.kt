/*
 * Wraps a MaxRewardedAd for the BaseAdUnitAlt scheme, shaped like the interstitial adapter but
 * with no stored callback. Each load(context, callback) call that passes the ready and blank-id
 * checks takes the instance getInstance returns for the ad id and sets a new load listener that
 * captures that call's callback and context. show replaces the listener with a
 * RewardedShowListener, whose hide handler releases the ad and reloads.
 */
package com.game.paint.ad

import ad.control.BaseAdUnitAlt
import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.game.paint.tracking.AdRevenueReporter
import com.lib.ad.controllers.MADAdController

class MaxRewardedAdapter(
    adId: String,
    autoLoad: Boolean,
    retryOnFailure: Boolean,
    val adBundle: AdBundle? = null,
    maxRetryCount: Int = -1
) : BaseAdUnitAlt(adId, autoLoad, retryOnFailure, maxRetryCount) {

    private var rewardedAd: MaxRewardedAd? = null
    internal val logTag: String = "MaxReward"

    override fun show(
        context: Context,
        callback: MADAdController.LoadCallback?,
        adName: String
    ) {
        rewardedAd?.setListener(RewardedShowListener(callback, this))
        if (context is Activity) {
            rewardedAd?.showAd(context)
        }
    }

    override fun load(context: Context, callback: MADAdController.LoadCallback?) {
        if (isLoaded()) {
            // When ready, the callback gets the MaxRewardedAd itself rather than a MaxAd.
            callback?.onLoaded(this.rewardedAd)
            return
        }

        if (adId.isBlank()) {
            callback?.onError(" $logTag ad id is blank")
            return
        }

        notifyLoading(logTag)
        // There is no null check before this, so every passing call resets the listener and the
        // revenue listener on the instance.
        val newAd = MaxRewardedAd.getInstance(adId, context.applicationContext)
        newAd.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                callback?.onLoaded(ad)
                notifyLoaded(logTag)
            }

            override fun onAdDisplayed(ad: MaxAd) {
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                // Reloads with the context captured from the load call that set this listener.
                load(context)
            }

            override fun onAdHidden(ad: MaxAd) {
                callback?.onClosed()
                // contextOf prefers the ad's activity while it is alive, and otherwise uses the
                // application context.
                load(newAd.contextOf())
            }

            override fun onAdClicked(ad: MaxAd) {
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                notifyLoadFailed(newAd.contextOf(), "${error.code} - ${error.message}", callback)
            }

            // Rewards are ignored while this load listener is active; RewardedShowListener reports
            // them once show has run.
            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            }

        })
        newAd.setRevenueListener(AdRevenueReporter.maxRevenueListener)
        rewardedAd = newAd

        // rewardedAd is set by now, so this reaches loadAd.
        load(context)
    }

    override val adType: String
        get() = adBundle?.adName ?: ""

    override val source: String
        get() = adBundle?.adType ?: ""

    override fun load(context: Context) {
        val ad = rewardedAd
        if (ad == null) {
            load(context.applicationContext, null)
        } else {
            try {
                // Exceptions are swallowed, so a request that throws produces no callback.
                ad.loadAd()
            } catch (_: Exception) {
            }
        }
    }

    override fun isLoaded(): Boolean {
        return rewardedAd?.isReady == true
    }

    /**
     * Clearing rewardedAd makes the next load(context) route through load(context, null) and fetch
     * the instance again.
     */
    override fun release() {
        rewardedAd?.setListener(null)
        rewardedAd?.setRevenueListener(null)
        rewardedAd?.destroy()
        rewardedAd = null
    }
}
