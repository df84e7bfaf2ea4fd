package com.game.paint.tracking

import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import java.util.concurrent.ConcurrentHashMap

/**
 * Generic event counter that increments on events and reports milestone thresholds.
 */
object EventCounter {

    private const val TAG = "Counter"
    private const val KEY_PREFIX = "counter_"

    /**
     * In-memory counts are the source of truth after init. Every CounterType gets an entry at
     * load, so getCount's 0 fallback only covers a missing key.
     */
    private val counts = ConcurrentHashMap<CounterType, Int>()

    init {
        for (type in CounterType.values()) {
            counts[type] = loadCount(type)
        }
    }

    /** Get current count for a counter type */
    fun getCount(type: CounterType): Int = counts[type] ?: 0

    private fun getKey(type: CounterType): String = "$KEY_PREFIX${type.keyName}"

    /** Load count from MiscPrefs storage */
    private fun loadCount(type: CounterType): Int {
        return MiscPrefs.getInt(getKey(type), 0)
    }

    private fun saveCount(type: CounterType, count: Int) {
        counts[type] = count
        val maxMilestone = type.milestones.lastOrNull()
        // Storage stops once the count passes the last milestone. With milestones [1, 5, 10],
        // counts 11 and up stay in memory only and prefs keep 10, so a restart resumes at 10 and
        // no milestone fires again.
        if (maxMilestone == null || count <= maxMilestone) {
            MiscPrefs.putInt(getKey(type), count)
        }
    }

    /** Increment for a counter type and report any milestone reached */
    @Synchronized
    fun increment(type: CounterType) {
        try {
            val newCount = getCount(type) + 1
            saveCount(type, newCount)

            // Report if a milestone was reached
            for (milestone in type.milestones) {
                // Milestones fire on an exact match only. A value listed twice is reported twice.
                if (newCount == milestone) {
                    reportMilestone(type, milestone)
                }
            }

            LogUtils.logDebug(TAG, "Incremented ${type.keyName} count to $newCount")
        } catch (e: Exception) {
            // Failures are logged and swallowed, so callers never see an exception from counting.
            LogUtils.logErrorWithTrace(TAG, "Failed to increment counter", e)
        }
    }

    /** Report milestone event: prefix_count */
    private fun reportMilestone(type: CounterType, count: Int) {
        try {
            val eventName = "${type.keyName}_$count"
            EventTracker.companion.reportEventWithParams(eventName)
            LogUtils.logDebug(TAG, "Reported event: $eventName")
        } catch (e: Exception) {
            LogUtils.logErrorWithTrace(TAG, "Failed to report event", e)
        }
    }

    fun count(type: CounterType) {
        increment(type)
    }

    /** Reset count for a specific type */
    fun reset(type: CounterType) {
        saveCount(type, 0)
    }

    /** Reset all counters */
    fun resetAll() {
        for (type in CounterType.values()) {
            reset(type)
        }
    }
}
