/*
 * Wraps a Google Mobile Ads rewarded ad in the BaseAdUnitAlt lifecycle. load caches the ad in
 * rewardedAd. show either displays the cached ad or, when none is cached, requests one and shows
 * it as soon as it arrives. showRewardedAd wires the full-screen callback and revenue listener and
 * forwards the reward amount and type to the caller. A reload through loadIfAutoLoad is requested
 * right after a cached ad is shown and again on dismissal; clearing rewardedAd on dismissal or
 * show failure is what lets isLoaded turn false.
 */
package com.game.paint.ad

import android.app.Activity
import android.content.Context
import com.game.paint.GameApplication
import com.game.paint.tracking.AdRevenueReporter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.lib.ad.controllers.MADAdController
import ad.control.BaseAdUnitAlt
import googlesdk.SdkInitializer

class AdmobRewardedAd(
    adId: String,
    autoLoad: Boolean,
    retryOnFailure: Boolean,
    val adConfig: AdBundle? = null,
    maxRetryCount: Int = -1,
) : BaseAdUnitAlt(adId, autoLoad, retryOnFailure, maxRetryCount) {
    private val tag = "AdmobReward"

    override val adType: String
        get() = adConfig?.adName ?: ""
    override val source: String
        get() = adConfig?.adType ?: ""

    private var rewardedAd: RewardedAd? = null

    /**
     * These are guard clauses in the same order as the interstitial. A missing SDK is checked
     * first, then an existing ad is reused, then a blank id is rejected.
     */
    override fun load(context: Context, loadCallback: MADAdController.LoadCallback?) {
        if (!SdkInitializer.isInitialized()) {
            loadCallback?.onFailed("google sdk not inited")
            return
        }
        if (isLoaded()) {
            loadCallback?.onLoaded(rewardedAd)
            return
        }
        if (adId.isBlank()) {
            loadCallback?.onFailed(" ad id is blank")
            return
        }
        val adRequest = AdRequest.Builder().build()
        notifyLoading(tag)
        RewardedAd.load(context.applicationContext, adId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                rewardedAd = null
                loadCallback?.onFailed(loadAdError.message)
                notifyLoadFailed(context.applicationContext, "${loadAdError.code} - ${loadAdError.message}", loadCallback)

            }
            override fun onAdLoaded(ad: RewardedAd) {
                // Here the ad is stored before the caller is notified, so isLoaded is already true
                // inside onLoaded.
                rewardedAd = ad
                loadCallback?.onLoaded(ad)
                notifyLoaded(tag)

            }
        })
    }


    /**
     * Both branches pass a null callback, and the overload converts to the application context, so
     * the branch chosen changes nothing.
     */
    override fun load(context: Context) {
        if (rewardedAd == null) {
            load(context.applicationContext, null)
        } else {
            load(context, null)
        }
    }

    override fun isLoaded(): Boolean {
        return null != rewardedAd
    }

    override fun show(context: Context, loadCallback: MADAdController.LoadCallback?, adName: String) {
        val ad = rewardedAd;
        if (ad != null) {
            if (context is Activity) {
                // The reload runs while rewardedAd is still set. If it reaches load, the isLoaded
                // check returns early, and the real refill waits for the dismissal callback.
                showRewardedAd(ad, context, loadCallback)
                notifyLoading("$tag loadNextAd")
                loadIfAutoLoad(GameApplication.getInstance())
            }
        } else {
            // This on-demand path skips the SDK and blank-id checks and all notify calls. The
            // loaded ad is shown directly and never stored in rewardedAd, so isLoaded stays false
            // while it is on screen.
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(context.applicationContext, adId, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    rewardedAd = null
                    loadCallback?.onFailed("${loadAdError.code} - ${loadAdError.message}")
                }
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    showRewardedAd(rewardedAd, context, loadCallback)
                }
            })
        }
    }

    /**
     * The content callback and revenue listener are set before show so that the showed and
     * impression events are caught.
     */
    private fun showRewardedAd(rewardedAd: RewardedAd, context: Context, loadCallback: MADAdController.LoadCallback?) {
        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                loadCallback?.onClicked()
            }
            override fun onAdDismissedFullScreenContent() {
                // The label is needed because the parameter named rewardedAd shadows the field;
                // clearing the field lets the next load request a fresh ad.
                this@AdmobRewardedAd.rewardedAd = null
                loadCallback?.onDismissed()
                loadIfAutoLoad(GameApplication.getInstance())
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A show failure forwards only the message, not the code, and starts no reload.
                this@AdmobRewardedAd.rewardedAd = null
                loadCallback?.onFailed(adError.message)
            }
            override fun onAdImpression() {
                loadCallback?.onImpression()
            }
            override fun onAdShowedFullScreenContent() {
                loadCallback?.onShowed()
                notifyShown(tag)

            }
        }

        // Unlike the interstitial, the revenue listener is attached at show time, so ads from both
        // show paths get it.
        rewardedAd.setOnPaidEventListener(AdRevenueReporter.paidEventListener)

        if (context is Activity) {
            // 必须是回调才会有奖励
            rewardedAd.show(context) { rewardItem ->
                val rewardAmount = rewardItem.amount
                val rewardType = rewardItem.type
                loadCallback?.onRewarded(rewardAmount, rewardType)
            }
        }
    }

    override fun release() {
        // The callback is detached first, so events from the released ad no longer reach the
        // caller.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }


}
