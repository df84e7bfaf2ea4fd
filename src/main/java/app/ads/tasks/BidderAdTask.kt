/*
 * Drives an ad served through OXAdManager, keyed by adId. The nested adapter turns the manager's
 * load-listener events into calls on the caller's AdEventListener.
 */
package app.ads.tasks

import android.view.View
import app.ad.toast.AdEventListener
import app.ad.toast.Logger2
import com.lib.ad.utils.OXAdManager

class BidderAdTask(adId: String, trackItem: String): BaseAdTask(adId, trackItem) {

    override fun getAd(): View? {
        return OXAdManager.getAdView(adId)
    }

    override fun isLoaded(): Boolean {
        return OXAdManager.isAdLoaded(adId)
    }

    override fun isLoading(): Boolean {
        return OXAdManager.isAdLoading(adId)
    }

    override fun loadAd(adCallback: AdEventListener) {
        Logger2.verbose(TAG, "BidderModuleAdTask.loadAd, adId: $adId")
        OXAdManager.loadAd(adId, trackItem, BidderAdCallback(adCallback))
    }

    /**
     * Each OXAdManager event goes to exactly one AdEventListener method; success becomes
     * onAdLoaded.
     */
    class BidderAdCallback(private val callback: AdEventListener): OXAdManager.AdLoadListener {

        override fun onSuccess() {
            callback.onAdLoaded()
        }

        override fun onFailure(error: Throwable) {
            // Only the error message is passed on, and it may be null; the Throwable itself is
            // dropped.
            callback.onAdFailed(error.message)
        }

        override fun onImpression() {
            callback.onAdImpression()
        }

        override fun onClick() {
            callback.onAdClicked()
        }

    }

    override fun destroy2() {
        OXAdManager.destroyAd(adId)
    }
}
