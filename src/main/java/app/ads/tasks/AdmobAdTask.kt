/*
 * Wraps a native ad slot held by the shared MADAdController behind the BaseAdTask contract, so
 * callers can query, load and release it by adId. Loading is deferred to the main thread, where an
 * already loaded ad is reported straight away instead of being loaded again.
 */
package app.ads.tasks

import android.os.Handler
import android.os.Looper
import app.ad.toast.AdEventListener
import app.ad.toast.Logger2
import app.ads.page.PageTracker
import com.google.android.gms.ads.nativead.NativeAd
import com.lib.ad.controllers.MADAdController

class AdmobAdTask(adId: String, trackItem: String, val loadMode: Int): BaseAdTask(adId, trackItem) {

    override fun getAd(): Any? {
        return MADAdController.getInstance().getNativeAd(adId)
    }

    override fun isLoaded(): Boolean {
        return MADAdController.getInstance().isNativeAdLoaded(adId)
    }

    override fun isLoading(): Boolean {
        return MADAdController.ADState.LOADING == MADAdController.getInstance().getAdState(adId)
    }

    override fun loadAd(adCallback: AdEventListener) {
        Logger2.verbose(TAG, "AdmobModuleAdTask.loadAd, adId: $adId")

        // The check and the load run later on the main looper, so adCallback may fire after loadAd
        // has returned, whatever thread called it.
        Handler(Looper.getMainLooper()).post(Runnable {

            if (MADAdController.getInstance().isNativeAdLoaded(adId)) {
                adCallback.onAdLoaded()
            } else {
                MADAdController.getInstance().loadNativeAd(PageTracker.currentPageId(), adId, MADAdController.getInstance().createAdListener(adCallback, adId, trackItem), false, loadMode, false, false)
            }
        })
    }

    override fun destroy2() {
        // getAd returns Any?, so only a NativeAd is destroyed; a null or any other type is left as
        // it is.
        val admobAdView = getAd() ?: return

        if (admobAdView is NativeAd) {
            admobAdView.destroy()
        }
    }
}
