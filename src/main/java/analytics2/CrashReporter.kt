/*
 * Sends a throwable to Crashlytics as a non-fatal, but only for a sampled share of calls set by a
 * remote-config ratio.
 */
package analytics2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.game.paint.config.RemoteConfigManager
import kotlin.random.Random

object CrashReporter {
    fun reportException(throwable: Throwable) {
        val ratio = RemoteConfigManager.sharedInstance.nonFatalReportRatio
        // nextInt yields 0..99, so a ratio of 30 reports about 30% of calls, 0 reports none, and
        // 100 or more reports every one.
        if (ratio > Random.nextInt(0, 100)) {
            try {
                FirebaseCrashlytics.getInstance().recordException(throwable)
            } catch (ignored: Exception) {
                // Ignore errors in reporting
            }
        }
    }
}
