/*
 * Setup calls with no effect, except that init writes one debug log line.
 */
package app.ads.noop

import android.content.Context
import android.util.Log

object NoOpAdManager {

    fun init(context: Context, appId: String, appKey: String) {
        Log.d("TopOnAdManager", "top_on_ad_noop init")
    }

    fun setDebugMode(enabled: Boolean) {
    }

    fun prefetch(context: Context) {
    }
}
