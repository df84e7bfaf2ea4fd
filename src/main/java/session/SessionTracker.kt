package session

import com.game.paint.GameApplication
import com.game.paint.utils.LogUtils

/** Marks the points of an app session. */
object SessionTracker {
    /** Called once per process, after the first successful remote config fetch. */
    fun onRemoteConfigFetched() {
        LogUtils.logDebug("tag_session", "remote config fetched ${GameApplication.getElapsedMillis()} ms after start")
    }
}
