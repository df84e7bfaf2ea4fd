package app.ad.toast

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import api.ExposedApi
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.ToastUtils

object AdIdToaster {

    private const val TAG = "AdIdToaster"
    /**
     * Posting to the main looper lets the log calls come from any thread while toasts are shown on
     * the main thread.
     */
    private val HANDLER = Handler(Looper.getMainLooper())
    private var lastCallTime: Long = 0L

    /**
     * Prefers ContextHolder and falls back to the application context. If both are null, the message is
     * dropped without logging.
     */
    private fun showToast(message: String) {
        (AppContextProvider.getContext() ?: (AppContextProvider.getAppContext() ?: return)).let {
            ToastUtils.makeText(it, message, Toast.LENGTH_SHORT).show()
            Log.d(TAG, message)
        }
    }

    // Spaces consecutive toasts at least 2 seconds apart
    @Synchronized
    private fun throttleDelay(): Long {
        return if (lastCallTime == 0L) {
            lastCallTime = System.currentTimeMillis()
            0L
        } else {
            val currentTime = System.currentTimeMillis()
            // Measured from when the previous toast is scheduled to show. For example, a call
            // 500 ms after an immediately shown toast waits 1500 ms.
            val timeDiff = currentTime - lastCallTime

            if (timeDiff < 2000L) {
                lastCallTime += 2000L
                (2000L - timeDiff)
            } else {
                lastCallTime = currentTime
                0L
            }
        }
    }

    private fun postToast(message: String) {
        HANDLER.postDelayed({ showToast(message) }, throttleDelay())
    }

    @JvmStatic
    @ExposedApi
    fun logLoading(adId: String) = postToast("Loading $adId")

    @JvmStatic
    @ExposedApi
    fun logLoadFailed(adId: String) = postToast("onAdFailedToLoad $adId")

    @JvmStatic
    @ExposedApi
    fun logLoadError(adId: String) = postToast("onAdFailedToLoad $adId")

    @JvmStatic
    @ExposedApi
    fun logShow(adId: String) = postToast("Show $adId")
}
