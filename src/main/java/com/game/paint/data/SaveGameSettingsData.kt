/*
 * Carries five game settings between the device's key-value preferences and a JSON form used for
 * saved games. The companion functions work on preferences alone: resetPreferences writes the
 * defaults back, and loadDefaults reads each setting into a new object, falling back to the same
 * defaults the constructor uses. saveToLocal pushes an instance, for example one read from JSON,
 * into preferences, and loadFromLocal pulls preferences into an existing instance. Each setting
 * has one preference key and one JSON field name, and its key and default must match across every
 * function so that reads and writes line up.
 */
package com.game.paint.data

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.BuildConfig
import com.game.paint.utils.PreferenceHelper

/**
 * Constructor defaults equal the fallbacks passed to the preference reads in the companion
 * functions and saveToLocal, so a missing JSON field and a missing preference give the same value.
 */
@JsonObject
class SaveGameSettingsData(
    @JsonField(name = arrayOf("highlight_area"))
    var highlightArea: Int = 4,

    @JsonField(name = arrayOf("finish_vibration"))
    var finishVibration: Boolean = BuildConfig.vibrateDefaultValue,

    @JsonField(name = arrayOf("fill_animation"))
    var fillAnimation: Boolean = BuildConfig.paintAnimEffect,

    @JsonField(name = arrayOf("show_double_hints_gift"))
    var showDoubleHintsGift: Boolean = true,

    @JsonField(name = arrayOf("show_complete_in_library"))
    var showCompleteInLibrary: Boolean = true
) : SaveData() {
    companion object {
        /**
         * Writes every key unconditionally, so after this call loadDefaults returns the same
         * values as a freshly constructed object.
         */
        @WorkerThread
        fun resetPreferences(context: Context) {
            PreferenceHelper.putInt(context, "PalGames_prefHighlightAreaPattern", 4)
            PreferenceHelper.putBoolean(context, "PalGames_prefFinishedVibration",
                BuildConfig.vibrateDefaultValue)
            PreferenceHelper.putBoolean(context, "PalGames_prefAnimEffectThumbnail",
                BuildConfig.paintAnimEffect)
            PreferenceHelper.putBoolean(context, "PalGames_prefShowDoubleHints", true)
            PreferenceHelper.putBoolean(context, "PalGames_prefShowCompleteInLibrary", true)
        }

        /**
         * Each getter default applies only when the key was never written; a stored value, even
         * one equal to the default, wins.
         */
        @WorkerThread
        fun loadDefaults(context: Context): SaveGameSettingsData {
            return SaveGameSettingsData(
                PreferenceHelper.getInt(context, "PalGames_prefHighlightAreaPattern", 4),
                PreferenceHelper.getBoolean(context, "PalGames_prefFinishedVibration",
                    BuildConfig.vibrateDefaultValue),
                PreferenceHelper.getBoolean(context, "PalGames_prefAnimEffectThumbnail",
                    BuildConfig.paintAnimEffect),
                PreferenceHelper.getBoolean(context, "PalGames_prefShowDoubleHints", true),
                PreferenceHelper.getBoolean(context, "PalGames_prefShowCompleteInLibrary", true)
            )
        }
    }

    // Writes only the values that differ from the stored preferences.
    override fun saveToLocal(context: Context) {
        // Reads use the same defaults as loadDefaults; for example, with nothing stored and
        // highlightArea 4, the read yields 4, nothing is written and the key stays absent, which
        // later reads still resolve to 4.
        var value = PreferenceHelper.getInt(context, "PalGames_prefHighlightAreaPattern", 4)
        if (value != highlightArea) {
            PreferenceHelper.putInt(context, "PalGames_prefHighlightAreaPattern", this.highlightArea)
        }

        var booleanValue = PreferenceHelper.getBoolean(context, "PalGames_prefFinishedVibration",
            BuildConfig.vibrateDefaultValue)
        if (booleanValue != finishVibration) {
            PreferenceHelper.putBoolean(context, "PalGames_prefFinishedVibration", this.finishVibration)
        }

        booleanValue = PreferenceHelper.getBoolean(context, "PalGames_prefAnimEffectThumbnail", BuildConfig.paintAnimEffect)
        if (booleanValue != fillAnimation) {
            PreferenceHelper.putBoolean(context, "PalGames_prefAnimEffectThumbnail", this.fillAnimation)
        }

        booleanValue = PreferenceHelper.getBoolean(context, "PalGames_prefShowDoubleHints", true)
        if (booleanValue != showDoubleHintsGift) {
            PreferenceHelper.putBoolean(context, "PalGames_prefShowDoubleHints", this.showDoubleHintsGift)
        }

        booleanValue = PreferenceHelper.getBoolean(context, "PalGames_prefShowCompleteInLibrary", true)
        if (booleanValue != showCompleteInLibrary) {
            PreferenceHelper.putBoolean(context, "PalGames_prefShowCompleteInLibrary", this.showCompleteInLibrary)
        }
    }

    override fun loadFromLocal(context: Context, load: Boolean, reload: Boolean) {
        // When load is false the fields keep what they hold. Each read passes the current field
        // value as its fallback, so a key that was never written leaves that field unchanged
        // instead of resetting it to the constructor default.
        if (load) {
            highlightArea = PreferenceHelper.getInt(context, "PalGames_prefHighlightAreaPattern",
                highlightArea)

            finishVibration = PreferenceHelper.getBoolean(context, "PalGames_prefFinishedVibration",
                finishVibration)

            fillAnimation = PreferenceHelper.getBoolean(context, "PalGames_prefAnimEffectThumbnail",
                fillAnimation)

            showDoubleHintsGift = PreferenceHelper.getBoolean(context, "PalGames_prefShowDoubleHints",
                showDoubleHintsGift)

            showCompleteInLibrary = PreferenceHelper.getBoolean(context, "PalGames_prefShowCompleteInLibrary",
                showCompleteInLibrary)
        }
    }
}
