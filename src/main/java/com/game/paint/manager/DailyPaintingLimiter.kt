/*
 * Caps how many in-progress painting tasks are offered per day. A date key kept in preferences
 * clears the stored set of shown task ids when the day changes. nextPaintingTask then returns the
 * first processing task whose id is not yet in that set.
 */
package com.game.paint.manager

import androidx.annotation.WorkerThread
import com.game.paint.GameApplication
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.database.entity.ExecuteState
import com.game.paint.utils.MiscPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale

object DailyPaintingLimiter {
    /**
     * Once the shown set holds this many ids, nextPaintingTask returns null; with 4 it still looks
     * for a task.
     */
    const val MAX_SHOWN_PER_DAY = 5
    const val MIN_INTERVAL_MS = 5000

    private var enabled = false

    fun getEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabledVal: Boolean) {
        enabled = enabledVal
    }

    fun isWithinGrace(): Boolean {
        // True only while the limiter is enabled and the elapsed time from GameApplication is
        // under 5000 ms.
        return getEnabled() && (GameApplication.getElapsedTime() < MIN_INTERVAL_MS)
    }

    fun todayDateKey(): String {
        return SimpleDateFormat("yy_MM_dd", Locale.getDefault()).format(Date())
    }

    fun countShownToday(): Int {
        resetDailyIfNeeded()
        return getShownTasks().size
    }

    fun getShownTasks(): Set<String> {
        resetDailyIfNeeded()
        return MiscPrefs.getStringSet("PalGames_prefKeepPaintingShownSet")
    }

    /**
     * Every read of the shown set goes through here, so a set from an earlier day is never
     * counted.
     */
    fun resetDailyIfNeeded() {
        val today = todayDateKey()
        if (today != MiscPrefs.getString("PalGames_prefKeepPaintingTodayDate")) {
            MiscPrefs.putString("PalGames_prefKeepPaintingTodayDate", today)
            MiscPrefs.putStringSet("PalGames_prefKeepPaintingShownSet", HashSet())
        }
    }

    // Must only be called from a background thread.
    @WorkerThread
    fun nextPaintingTask(): PaintingTaskBrief? {
        if (countShownToday() >= MAX_SHOWN_PER_DAY) return null
        val doingTasks: List<ExecuteState> = PaintingTaskHelper.queryExecuteStatesByStatus(ExecuteStatus.Processing)
        if (doingTasks.isEmpty()) return null
        val shown = getShownTasks()
        for (state in doingTasks) {
            if (!shown.contains(state.idText)) {
                return PaintingTaskHelper.queryPaintingTaskBrief(state.idText)
            }
        }
        return null
    }
}
