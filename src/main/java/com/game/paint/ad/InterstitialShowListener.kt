/*
 * Forwards a shown interstitial's events to the optional caller callback. Once the ad is hidden,
 * it makes the adapter drop that ad and start the next load. MaxInterstitialAdapter.show installs
 * it in place of the load listener, so any later load events also arrive here.
 */
package com.game.paint.ad

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.game.paint.GameApplication
import com.lib.ad.controllers.MADAdController

class InterstitialShowListener(
    private val callback: MADAdController.LoadCallback?,
    private val adapter: MaxInterstitialAdapter
) : MaxAdListener {

    /**
     * Displayed and impression are both reported from this one display event, before the adapter
     * is notified.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        callback?.onDisplayed()
        callback?.onImpression()
        adapter.notifyShown(adapter.logTag)
    }

    override fun onAdClicked(ad: MaxAd) {
        callback?.onClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        callback?.onError("${error.code} - ${error.message}")
    }

    override fun onAdHidden(ad: MaxAd) {
        callback?.onHidden()
        // Release sets the adapter's ad to null, so if loadIfAutoLoad reaches load, a new
        // MaxInterstitialAd is built rather than the destroyed one being reused.
        adapter.release()
        adapter.notifyLoading(adapter.logTag + " loadNextAd By Show")
        adapter.loadIfAutoLoad(GameApplication.appContext())
    }

    override fun onAdLoaded(ad: MaxAd) {
        callback?.onLoaded(ad)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        callback?.onError("${error.code} - ${error.message}")
    }
}
