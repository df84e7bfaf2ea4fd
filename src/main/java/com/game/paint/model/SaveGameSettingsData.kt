/*
 * Carries user settings in a save game and syncs them with local preferences stored through
 * MiscPrefs. getLocalData builds an instance from three preference keys. applyToLocal writes those
 * three values back only where they differ. mergeLocalData reads them from preferences only when
 * switching slot. The two library and gift flags travel only through JSON and are not read from or
 * written to preferences here.
 */
package com.game.paint.model

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.BuildConfig
import com.game.paint.utils.MiscPrefs

/**
 * Each constructor default equals the fallback passed to MiscPrefs for the same key, so an unset
 * preference and a new instance hold the same value.
 */
@JsonObject
class SaveGameSettingsData(
    @JsonField(name = ["highlight_area"])
    var highlightArea: Int = 4,
    @JsonField(name = ["finish_vibration"])
    var finishVibration: Boolean = BuildConfig.vibrateDefaultValue,
    @JsonField(name = ["fill_animation"])
    var fillAnimation: Boolean = BuildConfig.paintAnimEffect,
    @JsonField(name = ["show_double_hints_gift"])
    var showDoubleHintsGift: Boolean = true,
    @JsonField(name = ["show_complete_in_library"])
    var showCompleteInLibrary: Boolean = true
) : SaveGameBaseData() {

    companion object {
        @WorkerThread
        fun getLocalData(context: Context): SaveGameSettingsData {
            val highlightArea = MiscPrefs.getInt(
                context,
                "PalGames_prefHighlightAreaPattern",
                4
            )
            val finishVibration = MiscPrefs.getBoolean(
                context,
                "PalGames_prefFinishedVibration",
                BuildConfig.vibrateDefaultValue
            )
            val fillAnimation = MiscPrefs.getBoolean(
                context, "PalGames_fill_animation",
                BuildConfig.paintAnimEffect
            )
            // Only the first three arguments are passed, so showDoubleHintsGift and
            // showCompleteInLibrary take their default of true.
            return SaveGameSettingsData(highlightArea, finishVibration, fillAnimation)
        }

        @WorkerThread
        fun clearLocalData(context: Context) {
        }
    }

    override fun applyToLocal(context: Context) {
        val highlightArea = MiscPrefs.getInt(
            context,
            "PalGames_prefHighlightAreaPattern",
            4
        )
        // Comparing first skips a write when the stored preference already matches the saved
        // value. The same pattern repeats for the other two keys.
        if (highlightArea != this.highlightArea) {
            MiscPrefs.putInt(
                context,
                "PalGames_prefHighlightAreaPattern",
                this.highlightArea
            )
        }
        val finishVibration = MiscPrefs.getBoolean(
            context,
            "PalGames_prefFinishedVibration",
            BuildConfig.vibrateDefaultValue
        )
        if (finishVibration != this.finishVibration) {
            MiscPrefs.putBoolean(
                context,
                "PalGames_prefFinishedVibration",
                this.finishVibration
            )
        }
        val fillAnimation = MiscPrefs.getBoolean(
            context, "PalGames_fill_animation",
            BuildConfig.paintAnimEffect
        )
        if (fillAnimation != this.fillAnimation) {
            MiscPrefs.putBoolean(
                context, "PalGames_fill_animation",
                this.fillAnimation
            )
        }
    }

    override fun mergeLocalData(context: Context, isSwitchingSlot: Boolean, isFreshStart: Boolean) {
        // Outside a slot switch nothing changes, so the values loaded from the save are kept and
        // later written by applyToLocal.
        if (isSwitchingSlot) {
            // The current field value serves as the fallback, so a key missing from preferences
            // leaves the field as it is. For example, a saved highlightArea of 7 stays 7 when no
            // preference is stored.
            highlightArea = MiscPrefs.getInt(
                context,
                "PalGames_prefHighlightAreaPattern",
                highlightArea
            )
            finishVibration = MiscPrefs.getBoolean(
                context,
                "PalGames_prefFinishedVibration",
                finishVibration
            )
            fillAnimation = MiscPrefs.getBoolean(
                context, "PalGames_fill_animation",
                fillAnimation
            )
        }
    }
}
