package com.game.paint.manager.resource

import com.game.paint.manager.HintRewardManager
import com.game.paint.utils.MiscPrefs
import java.util.concurrent.TimeUnit

/**
 * The periodical hint grant: while it is enabled ([MiscPrefs.periodicalHintEnable]), every
 * [PERIOD_MILLIS] since the last fill ([MiscPrefs.periodicalHintFillTimestamp]) gives
 * [MiscPrefs.periodicalHintCount] hints (default [HintRewardManager.periodicalHintCount]), as long
 * as the hint count is still below [HintRewardManager.periodicalHintLimit].
 */
class PeriodicalHintCountResource {

    /**
     * Returns the hints that are due now and moves the fill timestamp on. The first call only
     * starts the period. Grants never lift the count above the periodical limit.
     */
    @Synchronized
    fun collectPendingHints(): Int {
        if (!MiscPrefs.getBoolean(MiscPrefs.periodicalHintEnable, true)) {
            return 0
        }
        val now = System.currentTimeMillis()
        val lastFill = MiscPrefs.getLong(MiscPrefs.periodicalHintFillTimestamp)
        if (lastFill <= 0L) {
            MiscPrefs.putLong(MiscPrefs.periodicalHintFillTimestamp, now)
            return 0
        }
        if (now - lastFill < PERIOD_MILLIS) {
            return 0
        }
        MiscPrefs.putLong(MiscPrefs.periodicalHintFillTimestamp, now)
        val count = MiscPrefs.getInt(MiscPrefs.periodicalHintCount, HintRewardManager.periodicalHintCount)
        val current = MiscPrefs.getInt(MiscPrefs.rewardHintCount, HintRewardManager.initialHintCount)
        return count.coerceAtMost(HintRewardManager.periodicalHintLimit - current).coerceAtLeast(0)
    }

    /**
     * An app upgrade restarts the period, so the grant counts from the new version's first start.
     * The version number itself is not kept.
     */
    @Synchronized
    fun update(isUpgrade: Boolean, newVersionNumber: Int) {
        if (isUpgrade) {
            MiscPrefs.putLong(MiscPrefs.periodicalHintFillTimestamp, System.currentTimeMillis())
        }
    }

    /** Stores the switch and the amount of each grant, as the remote config hands them over. */
    @Synchronized
    fun setHintEnabled(enabled: Boolean, count: Int) {
        MiscPrefs.putBoolean(MiscPrefs.periodicalHintEnable, enabled)
        MiscPrefs.putInt(MiscPrefs.periodicalHintCount, count)
    }

    companion object {
        private val PERIOD_MILLIS = TimeUnit.DAYS.toMillis(1)
    }
}
