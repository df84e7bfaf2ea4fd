/*
 * Keeps the hint count and its two timestamps in step between shared preferences and a save.
 * getLocalData reads the three preference values, mergeLocalData combines them with the values
 * held here, and applyToLocal writes the held values back. clearLocalData resets the count to 3
 * and removes both timestamps. type and offset are carried in the object but are never read from
 * or written to preferences.
 */
package com.game.paint.model

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.utils.MiscPrefs

@JsonObject
class SaveGameHintData(
        @JsonField(name = ["hint_count"]) var hintCount: Int = 3,
        @JsonField(name = ["last_reward_timestamp"]) var lastRewardTimestamp: Long = 0L,
        @JsonField(name = ["periodical_fill_timestamp"]) var periodicalFillTimeStamp: Long = 0L,
        @JsonField(name = ["type"]) var type: Long = 1,
        @JsonField(name = ["offset"]) var offset: Long = 0L
): SaveGameBaseData() {

    override fun applyToLocal(context: Context) {
        // Each value is written only when it differs from the stored one, so an unchanged save
        // causes no preference writes.
        if (MiscPrefs.getInt(context, "PalGames_prefRewardHintCount") != hintCount) {
            MiscPrefs.putInt(context, "PalGames_prefRewardHintCount", hintCount)
        }
        if (MiscPrefs.getLong(context, "PalGames_prefLastRewardHintTimestamp") != lastRewardTimestamp) {
            MiscPrefs.putLong(context, "PalGames_prefLastRewardHintTimestamp", lastRewardTimestamp)
        }
        if (MiscPrefs.getLong(context, "PalGames_prefPeriodicalHintFillTimestamp") != periodicalFillTimeStamp) {
            MiscPrefs.putLong(context, "PalGames_prefPeriodicalHintFillTimestamp", periodicalFillTimeStamp)
        }
    }

    override fun mergeLocalData(context: Context, overWriteAll: Boolean, mergeLocalData: Boolean) {
        var localHintCount = MiscPrefs.getInt(context, "PalGames_prefRewardHintCount")
        var localLastRewardTimestamp = MiscPrefs.getLong(context, "PalGames_prefLastRewardHintTimestamp")
        var localPeriodicalFillTimeStamp = MiscPrefs.getLong(context, "PalGames_prefPeriodicalHintFillTimestamp")

        // overWriteAll makes the preference values win outright. Otherwise, when mergeLocalData is
        // true, the two sources are combined, and with both flags false nothing changes.
        if (overWriteAll) {
            hintCount = localHintCount
            lastRewardTimestamp = localLastRewardTimestamp
            periodicalFillTimeStamp = localPeriodicalFillTimeStamp
        } else if (mergeLocalData) {
            // Local hints above the default count of 3 are added to the saved count
            hintCount += (localHintCount - 3).coerceAtLeast(0)
            // Each timestamp keeps the later of the saved and local values.
            lastRewardTimestamp = lastRewardTimestamp.coerceAtLeast(localLastRewardTimestamp)
            periodicalFillTimeStamp = periodicalFillTimeStamp.coerceAtLeast(localPeriodicalFillTimeStamp)
        }
    }

    companion object {
        @WorkerThread
        fun getLocalData(context: Context): SaveGameHintData {
            // type and offset take their constructor defaults of 1 and 0 here.
            return SaveGameHintData(
                    MiscPrefs.getInt(context, "PalGames_prefRewardHintCount"),
                    MiscPrefs.getLong(context, "PalGames_prefLastRewardHintTimestamp"),
                    MiscPrefs.getLong(context, "PalGames_prefPeriodicalHintFillTimestamp")
            )
        }

        @WorkerThread
        fun clearLocalData(context: Context) {
            MiscPrefs.putInt(context, "PalGames_prefRewardHintCount", 3) // Default value
            MiscPrefs.removeKey(context, "PalGames_prefLastRewardHintTimestamp")
            MiscPrefs.removeKey(context, "PalGames_prefPeriodicalHintFillTimestamp")
        }
    }
}
