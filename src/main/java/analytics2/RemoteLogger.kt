/*
 * Writes a tag and message to the debug log and, as the same "tag, message" text, to the
 * Crashlytics log; failures are only printed.
 */
package analytics2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.game.paint.utils.LogUtils

class RemoteLogger {
    companion object {
        fun log(tag: String, message: String) {
            try {
                LogUtils.logDebug("FireBaseRemoteLog", "$tag, $message")
                FirebaseCrashlytics.getInstance().log("$tag, $message")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
