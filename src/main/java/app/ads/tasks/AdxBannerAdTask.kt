/*
 * Adapts a controller-managed AdManagerAdView banner to BaseAdTask, loading it with the adSize
 * fixed at construction. Like the native task, loadAd posts to the main looper and reports an
 * already loaded banner at once rather than loading a second one. The controller's listener built
 * from adCallback and trackItem carries every other load event back.
 */
package app.ads.tasks

import android.os.Handler
import android.os.Looper
import app.ad.toast.AdEventListener
import app.ad.toast.Logger2
import app.ads.page.PageTracker
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.lib.ad.controllers.MADAdController

class AdxBannerAdTask(adId: String, trackItem: String, val adSize: AdSize): BaseAdTask(adId, trackItem) {

    override fun getAd(): AdManagerAdView? {
        return MADAdController.getInstance().getBannerAdView(adId)
    }

    override fun isLoaded(): Boolean {
        return MADAdController.getInstance().isBannerAdLoaded(adId)
    }

    override fun isLoading(): Boolean {
        return MADAdController.ADState.LOADING == MADAdController.getInstance().getAdState(adId)
    }

    override fun loadAd(adCallback: AdEventListener) {
        Logger2.verbose(TAG, "AdxModuleAdTask.loadAd, adId: $adId")

        Handler(Looper.getMainLooper()).post(Runnable {
            if (MADAdController.getInstance().isBannerAdLoaded(adId)) {
                adCallback.onAdLoaded()
            } else {
                // The page id is read inside the posted block, so it reflects the page current
                // when the block runs, not when loadAd was called.
                val pageId = PageTracker.currentPageId()
                MADAdController.getInstance().loadBannerAd(pageId, adId, MADAdController.getInstance().createAdListener(adCallback, adId, trackItem), "ADX_NOT_INTERESTED", adSize)
            }
        })
    }

    override fun destroy2() {
        val adxAdView: BaseAdView? = getAd()
        // A null view, meaning the controller has no banner for adId, skips destruction.
        adxAdView?.destroy()
    }
}
