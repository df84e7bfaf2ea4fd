/*
 * Logs each event with its bundle to Firebase Analytics using the application context; exceptions
 * are printed and passed to CrashReporter rather than thrown.
 */
package analytics2

import android.os.Bundle
import com.game.paint.GameApplication
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseSink : EventListener {
    override fun onEvent(event: String, bundle: Bundle?) {
        try {
            FirebaseAnalytics.getInstance(GameApplication.getAppContext()).logEvent(event, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.reportException(e)
        }
    }
}
