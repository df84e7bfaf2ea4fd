/*
 * Forwards a shown rewarded ad's events to the optional callback, including the reward amount and
 * label. After the ad is hidden, it releases the adapter's ad and triggers the next load. Unlike
 * the interstitial listener, it notifies the adapter of the show before the callback hears of the
 * display.
 */
package com.game.paint.ad

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.game.paint.GameApplication
import com.lib.ad.controllers.MADAdController

class RewardedShowListener(
    private val callback: MADAdController.LoadCallback?,
    private val adapter: MaxRewardedAdapter
) : MaxRewardedAdListener {

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        // A null label becomes an empty string, so the callback always receives a non-null label.
        callback?.onRewarded(reward.amount, reward.label ?: "")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        adapter.notifyShown(adapter.logTag)
        callback?.onDisplayed()
        callback?.onImpression()
    }

    override fun onAdClicked(ad: MaxAd) {
        callback?.onClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        callback?.onError("${error.code} - ${error.message}")
    }

    override fun onAdHidden(ad: MaxAd) {
        callback?.onHidden()
        // Once released, a load that reaches load(context) goes to load(context, null), so the
        // refreshed ad carries no caller callback.
        adapter.release()
        adapter.notifyLoading(adapter.logTag + " loadNextAd")
        adapter.loadIfAutoLoad(GameApplication.appContext())
    }

    override fun onAdLoaded(ad: MaxAd) {
        callback?.onLoaded(ad)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        callback?.onError("${error.code} - ${error.message}")
    }
}
