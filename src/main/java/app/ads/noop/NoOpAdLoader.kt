/*
 * Never loads an ad; each request just fails the callback, if one is given.
 */
package app.ads.noop

import android.content.Context
import com.lib.ad.controllers.MADAdController.LoadCallback

/**
 * 广告加载
 */
object NoOpAdLoader {

    fun loadAd(context: Context, adId: String, callback: LoadCallback?) {
        // The message is fixed, so every failure reads the same.
        callback?.onFailed("This is an no-op version.")
    }

}
