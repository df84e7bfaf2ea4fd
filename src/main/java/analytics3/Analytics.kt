package analytics3

import android.os.Bundle
import com.game.paint.tracking.EventTracker

/**
 * Analytics events of the billing library, sent through the app's event tracker.
 */
object Analytics {
    fun logEvent(name: String, params: Bundle) {
        EventTracker.reportEventWithParams(name, params)
    }
}
