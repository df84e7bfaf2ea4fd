package com.game.paint.worker

import com.game.paint.config.RemoteConfigManager
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * A kind of local push: it is posted at [hour]:[minute] of a day on which the app was last launched
 * between [fromDays] and [untilDays] days before (no upper bound when [untilDays] is null), and
 * while its remote-config switch is on.
 */
sealed class PushType(
    val hour: Int,
    val minute: Int,
    private val label: String,
    private val fromDays: Int,
    private val untilDays: Int?
) {
    fun getLabel(): String = label

    abstract fun isEnabled(): Boolean

    fun isDue(lastLaunchTimestamp: Long): Boolean {
        if (!isEnabled()) return false
        val now = System.currentTimeMillis()
        return now >= dueFrom(lastLaunchTimestamp) && (untilDays == null || now < dueUntil(lastLaunchTimestamp))
    }

    /**
     * The first [hour]:[minute] from now on at which [isDue] holds, or null when there is none.
     */
    fun nextCheckTime(lastLaunchTimestamp: Long): Long? {
        if (!isEnabled()) return null
        val start = maxOf(System.currentTimeMillis(), dueFrom(lastLaunchTimestamp))
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = start
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        if (calendar.timeInMillis < start) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        val time = calendar.timeInMillis
        if (untilDays != null && time >= dueUntil(lastLaunchTimestamp)) return null
        return time
    }

    private fun dueFrom(lastLaunchTimestamp: Long) = lastLaunchTimestamp + TimeUnit.DAYS.toMillis(fromDays.toLong())

    private fun dueUntil(lastLaunchTimestamp: Long) = lastLaunchTimestamp + TimeUnit.DAYS.toMillis(untilDays!!.toLong())
}

/** Every user, once a day. */
object AdPlacementTag : PushType(20, 0, "all", 0, null) {
    override fun isEnabled() = RemoteConfigManager.getInstance().isLocalPushAllUser
}

/** Users who have not opened the app for three days. */
object AdRemoteConfig : PushType(19, 0, "3day", 3, 4) {
    override fun isEnabled() = RemoteConfigManager.getInstance().isLocalPushInactive3Days
}

/** Users who have not opened the app for five days. */
object Inactive5Days : PushType(19, 0, "5day", 5, 6) {
    override fun isEnabled() = RemoteConfigManager.getInstance().isLocalPushInactive5Days
}

/** Users with a picture in progress who have not opened the app since yesterday. */
object InProgress : PushType(21, 0, "progress", 1, null) {
    override fun isEnabled() = RemoteConfigManager.getInstance().isLocalPushInProgress
}
