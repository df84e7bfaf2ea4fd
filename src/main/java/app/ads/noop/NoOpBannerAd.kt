/*
 * Banner ad unit on BaseAdUnitAlt that never holds an ad: isLoaded is always false, the load
 * without a callback does nothing, and load or show with a callback fails it at once with a fixed
 * message.
 */
package app.ads.noop

import android.content.Context
import ad.control.BaseAdUnitAlt
import com.lib.ad.controllers.MADAdController.LoadCallback

/**
 * no-op
 */

class NoOpBannerAd(
    adId: String,
    autoLoad: Boolean,
    retryOnFailure: Boolean
) : BaseAdUnitAlt(adId, autoLoad, retryOnFailure) {

    companion object {
        private val TAG = NoOpBannerAd::class.java.simpleName
    }

    override fun isLoaded(): Boolean {
        return false
    }

    override fun load(context: Context) {
    }

    /**
     * With a null callback the failure goes unreported.
     */
    override fun load(context: Context, callback: LoadCallback?) {
        callback?.onFailed("This is an no-op version.")
    }

    override fun show(context: Context, callback: LoadCallback?, adName: String) {
        callback?.onFailed("This is an no-op version.")
    }

    override fun release() {
    }

}
