/*
 * Exposes a controller-held AdManagerInterstitialAd through BaseAdTask. Unlike the banner and
 * native tasks, it asks the controller a dedicated interstitial-loading question instead of
 * comparing getAdState.
 */
package app.ads.tasks

import app.ad.toast.AdEventListener
import app.ad.toast.Logger2
import app.ads.page.PageTracker
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.lib.ad.controllers.MADAdController

class AdxInterstitialAdTask(adId: String, trackItem: String): BaseAdTask(adId, trackItem) {

    override fun getAd(): AdManagerInterstitialAd? {
        return MADAdController.getInstance().getInterstitialAd(adId)
    }

    override fun isLoaded(): Boolean {
        return MADAdController.getInstance().isInterstitialAdLoaded(adId)
    }

    override fun isLoading(): Boolean {
        return MADAdController.getInstance().isInterstitialAdLoading(adId)
    }

    override fun loadAd(adCallback: AdEventListener) {
        Logger2.verbose(TAG, "AdxInsModuleAdTask.loadAd, adId: $adId")

        // The load call runs on the caller's thread, with no main-looper post and no loaded check
        // beforehand.
        MADAdController.getInstance().loadInterstitialAd(PageTracker.currentPageId(), adId, MADAdController.getInstance().createAdListener(adCallback, adId, trackItem))
    }

    override fun destroy2() {

    }
}
