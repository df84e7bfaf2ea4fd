package logging

import android.util.Log

/**
 * Log lines of the billing classes, by level.
 */
object AppLogger {
    fun logError(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun logInfo(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun logDebug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
