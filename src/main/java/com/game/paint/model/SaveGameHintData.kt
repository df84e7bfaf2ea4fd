package com.game.paint.model

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.utils.MiscPrefs

/**
 * Hint counter and reward timestamps backed by MiscPrefs. The type and offset fields are
 * serialized but never read from or written to the prefs.
 */
@JsonObject
class SaveGameHintData(
        @JsonField(name = ["hint_count"]) var hintCount: Int = 3,
        @JsonField(name = ["last_reward_timestamp"]) var lastRewardTimestamp: Long = 0L,
        @JsonField(name = ["periodical_fill_timestamp"]) var periodicalFillTimeStamp: Long = 0L,
        @JsonField(name = ["type"]) var type: Long = 1,
        @JsonField(name = ["offset"]) var offset: Long = 0L
): SaveGameBaseData() {

    override fun applyToLocal(context: Context) {
        val miscPrefs = MiscPrefs
        // Each pref is written only when it differs from the saved value.
        if (miscPrefs.getInt(context, "PalGames_prefRewardHintCount") != hintCount) {
            miscPrefs.putInt(context, "PalGames_prefRewardHintCount", hintCount)
        }
        if (miscPrefs.getLong(context, "PalGames_prefLastRewardHintTimestamp") != lastRewardTimestamp) {
            miscPrefs.putLong(context, "PalGames_prefLastRewardHintTimestamp", lastRewardTimestamp)
        }
        if (miscPrefs.getLong(context, "PalGames_prefPeriodicalHintFillTimestamp") != periodicalFillTimeStamp) {
            miscPrefs.putLong(context, "PalGames_prefPeriodicalHintFillTimestamp", periodicalFillTimeStamp)
        }
    }

    override fun mergeLocalData(context: Context, overWriteAll: Boolean, mergeLocalData: Boolean) {
        val miscPrefs = MiscPrefs
        var localHintCount = miscPrefs.getInt(context, "PalGames_prefRewardHintCount")
        var localLastRewardTimestamp = miscPrefs.getLong(context, "PalGames_prefLastRewardHintTimestamp")
        var localPeriodicalFillTimeStamp = miscPrefs.getLong(context, "PalGames_prefPeriodicalHintFillTimestamp")

        // overWriteAll takes the local values as they are. Otherwise, hints above the default 3
        // are added: saved 5 and local 7 give 5 + 4 = 9, while local 2 adds nothing. Type and
        // offset are never changed here.
        if (overWriteAll) {
            hintCount = localHintCount
            lastRewardTimestamp = localLastRewardTimestamp
            periodicalFillTimeStamp = localPeriodicalFillTimeStamp
        } else if (mergeLocalData) {
            // Local hints above the default count of 3 are added to the saved count
            hintCount += (localHintCount - 3).coerceAtLeast(0)
            // The later timestamp wins: saved 100 and local 250 keep 250.
            lastRewardTimestamp = lastRewardTimestamp.coerceAtLeast(localLastRewardTimestamp)
            periodicalFillTimeStamp = periodicalFillTimeStamp.coerceAtLeast(localPeriodicalFillTimeStamp)
        }
    }

    companion object {
        @WorkerThread
        fun getLocalData(context: Context): SaveGameHintData {
            val miscPrefs = MiscPrefs
            // Type and offset are not passed, so they keep their defaults of 1 and 0.
            return SaveGameHintData(
                    miscPrefs.getInt(context, "PalGames_prefRewardHintCount"),
                    miscPrefs.getLong(context, "PalGames_prefLastRewardHintTimestamp"),
                    miscPrefs.getLong(context, "PalGames_prefPeriodicalHintFillTimestamp")
            )
        }

        @WorkerThread
        fun clearLocalData(context: Context) {
            val miscPrefs = MiscPrefs
            // Reset to 3, the same baseline that the merge subtracts before adding local hints.
            miscPrefs.putInt(context, "PalGames_prefRewardHintCount", 3) // Default value
            miscPrefs.removeKey(context, "PalGames_prefLastRewardHintTimestamp")
            miscPrefs.removeKey(context, "PalGames_prefPeriodicalHintFillTimestamp")
        }
    }
}
