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
    private fun throttleDelay(): Long {
        return if (lastCallTime == 0L) {
            lastCallTime = System.currentTimeMillis()
            0L
        } else {
            val currentTime = System.currentTimeMillis()
            // Measured from the previous call, not from when that toast is shown. For example, a
            // call 500 ms after the last one waits 1500 ms.
            val timeDiff = currentTime - lastCallTime
            lastCallTime = currentTime

            if (timeDiff < 2000L) {
                (2000L - timeDiff)
            } else
                0L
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
