/*
 * Keeps analytics entry points callable while doing nothing. Every method returns Unit, and the
 * companion forwards lifecycle calls to one shared instance.
 */
package app.analytics

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

class AdjustHelper {
    companion object {
        val instance = AdjustHelper()

        /** The activity lifecycle reaches the shared instance through these. */
        fun onResume() = instance.onResume()

        fun onPause() = instance.onPause()

        /**
         * Logs once, when the companion is first initialized.
         */
        init {
            Log.i("AdjustUtils", "adjust_sdk_noop included")
        }
    }

    /**
     * Ignores every argument, so neither callback is invoked.
     */
    fun initialize(
        appContext: Context,
        adjustAppToken: String,
        enabled: Boolean,
        attributeCb: (String, String) -> Unit,
        deeplinkCb: (Uri) -> Unit
    ) = Unit

    fun onResume() = Unit
    fun onPause() = Unit
    fun handleDeeplink(context: Context?, intent: Intent?) = Unit
}
