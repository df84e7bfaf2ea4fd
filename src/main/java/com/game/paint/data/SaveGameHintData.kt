/*
 * Holds the hint counter and two reward timestamps as a save payload and syncs them with
 * preferences under three fixed keys. createFromPrefs snapshots the preferences, and save pushes
 * the payload's values back. load reconciles the payload with what the preferences hold, depending
 * on the mustOverride and isNewDevice flags. type and offset travel only in the JSON form, and
 * none of these methods reads or writes them in preferences. resetPrefs puts the preferences back
 * to the initial hint count with no timestamps.
 */
package com.game.paint.data

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.manager.HintRewardManager
import com.game.paint.utils.PreferenceHelper

@JsonObject
class SaveGameHintData(
    @JsonField(name = ["hint_count"])
    var hintCount: Int = HintRewardManager.initialHintCount(),
    @JsonField(name = ["last_reward_timestamp"])
    var lastRewardTimestamp: Long = 0,
    @JsonField(name = ["periodical_fill_timestamp"])
    var periodicalFillTimestamp: Long = 0,
    @JsonField(name = ["type"])
    var type: Long = 1,
    @JsonField(name = ["offset"])
    var offset: Long = 0
) : SaveData() {

    override fun save(context: Context) {
        val hintCount: Int =
            PreferenceHelper.getInt(
                context,
                "PalGames_prefRewardHintCount"
            )
        // Each key is written only when its stored value differs from the payload, so unchanged
        // keys are not rewritten.
        if (hintCount != this.hintCount) {
            PreferenceHelper.putInt(
                context,
                "PalGames_prefRewardHintCount",
                this.hintCount
            )
        }
        val lastRewardTimestamp: Long =
            PreferenceHelper.getLong(
                context,
                "PalGames_prefLastRewardHintTimestamp"
            )
        if (lastRewardTimestamp != this.lastRewardTimestamp) {
            PreferenceHelper.putLong(
                context,
                "PalGames_prefLastRewardHintTimestamp",
                this.lastRewardTimestamp
            )
        }
        val periodicalTimestamp: Long =
            PreferenceHelper.getLong(
                context,
                "PalGames_prefPeriodicalHintFillTimestamp"
            )
        if (periodicalTimestamp != this.periodicalFillTimestamp) {
            PreferenceHelper.putLong(
                context,
                "PalGames_prefPeriodicalHintFillTimestamp",
                this.periodicalFillTimestamp
            )
        }
    }

    override fun load(
        context: Context,
        mustOverride: Boolean,
        isNewDevice: Boolean
    ) {
        val hintCount: Int =
            PreferenceHelper.getInt(
                context,
                "PalGames_prefRewardHintCount"
            )
        val lastRewardTimestamp: Long =
            PreferenceHelper.getLong(
                context,
                "PalGames_prefLastRewardHintTimestamp"
            )
        val periodicalTimestamp: Long =
            PreferenceHelper.getLong(
                context,
                "PalGames_prefPeriodicalHintFillTimestamp"
            )
        // If neither flag is set, the payload's values stay as they are.
        when {
            // mustOverride takes precedence over isNewDevice, and the preferences replace all
            // three payload values.
            mustOverride -> {
                this.hintCount = hintCount
                this.lastRewardTimestamp = lastRewardTimestamp
                this.periodicalFillTimestamp = periodicalTimestamp
            }
            isNewDevice -> {
                // Adds to the payload count what RangeHelper.intAtLeast returns for the preference
                // count minus the initial count, with 0 as the bound. For example, 8 stored
                // against an initial 3 passes 5.
                this.hintCount += ranges.RangeHelper.intAtLeast(
                    hintCount - HintRewardManager.initialHintCount(),
                    0
                )
                // Each timestamp goes through RangeHelper.longAtLeast with the payload value first
                // and the preference value second.
                this.lastRewardTimestamp = ranges.RangeHelper.longAtLeast(
                    this.lastRewardTimestamp,
                    lastRewardTimestamp
                )
                this.periodicalFillTimestamp = ranges.RangeHelper.longAtLeast(
                    this.periodicalFillTimestamp,
                    periodicalTimestamp
                )
            }
        }
    }

    companion object {
        @WorkerThread
        fun resetPrefs(context: Context) {
            PreferenceHelper.putInt(
                context,
                "PalGames_prefRewardHintCount",
                HintRewardManager.initialHintCount()
            )
            // The timestamps are removed rather than set, so later reads get whatever
            // PreferenceHelper.getLong returns for an absent key.
            PreferenceHelper.removeKey(
                context,
                "PalGames_prefLastRewardHintTimestamp"
            )
            PreferenceHelper.removeKey(
                context,
                "PalGames_prefPeriodicalHintFillTimestamp"
            )
        }

        @WorkerThread
        fun createFromPrefs(context: Context): SaveGameHintData {
            val hintCount: Int =
                PreferenceHelper.getInt(
                    context,
                    "PalGames_prefRewardHintCount"
                )
            val lastRewardTimestamp: Long =
                PreferenceHelper.getLong(
                    context,
                    "PalGames_prefLastRewardHintTimestamp"
                )
            val periodicalTimestamp: Long =
                PreferenceHelper.getLong(
                    context,
                    "PalGames_prefPeriodicalHintFillTimestamp"
                )
            // type and offset are fixed to 1 and 0, the same values as the constructor defaults.
            return SaveGameHintData(hintCount, lastRewardTimestamp, periodicalTimestamp, 1, 0)
        }
    }
}
