/*
 * Holds a snapshot of app-level flags, timestamps, strings and a task-ID set kept in MiscPrefs,
 * with one property per preference key, so the snapshot can be saved as JSON and restored.
 * getLocalData builds a snapshot from the current preferences. mergeLocalData folds the current
 * preferences into an existing snapshot without losing progress on either side. applyToLocal
 * writes a snapshot back and touches only keys whose stored value differs. Each property pairs a
 * JSON name with a separate preference key, and the same key strings recur in all three methods,
 * so changing a key means changing it in each of them.
 */
package com.game.paint.model

import android.content.Context

import androidx.annotation.WorkerThread

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.utils.MiscPrefs

/**
 * getLocalData passes its arguments by position, so the order of these constructor parameters is
 * part of the contract: reordering them would silently put values into the wrong properties. The
 * defaults of false, 0, an empty string and an empty set act as the unset values that
 * mergeLocalData fills in from local storage.
 */
@JsonObject
class SaveGameSharedPreferenceData(
    @JsonField(name = ["sp_continue_clicked"])
    var spContinueClicked: Boolean = false,
    @JsonField(name = ["sp_unlock_task_id_set_string"])
    var spUnlockTaskIdSetString: MutableSet<String> = mutableSetOf(),
    @JsonField(name = ["sp_last_show_promotion_timestamp"])
    var spLastShowPromotionTimestamp: Long = 0L,
    @JsonField(name = ["sp_install_channel"])
    var spInstallChannel: String = "",
    @JsonField(name = ["sp_last_launch_timestamp"])
    var spLastLaunchTimestamp: Long = 0L,
    @JsonField(name = ["sp_last_local_push_timestamp"])
    var spLastLocalPushTimestamp: Long = 0L,
    @JsonField(name = ["sp_privacy_policy_agreed"])
    var spPrivacyPoliceAgreed: Boolean = false,
    @JsonField(name = ["sp_rate_us_dialog_shown"])
    var spRateUsDialogShown: Boolean = false,
    @JsonField(name = ["sp_unlimited_hints_promotion_dialog_shown"])
    var spUnlimitedHintsPromotionDialogShown: Boolean = false,
    @JsonField(name = ["sp_collect_dialog_shown"])
    var spCollectDialogShown: Boolean = false,
    @JsonField(name = ["sp_reward_loading_dialog_when_painting_shown"])
    var spRewardLoadingDialogWhenPaintingShown: Boolean = false,
    @JsonField(name = ["sp_start_painting_guide_shown"])
    var spStartPaintingGuideShown: Boolean = false,
    @JsonField(name = ["sp_paint_guide_shown"])
    var spPaintGuideShown: Boolean = false,
    @JsonField(name = ["sp_hint_guide_shown"])
    var spHintGuideShown: Boolean = false,
    @JsonField(name = ["sp_long_press_guide_shown"])
    var spLongPressGuideShown: Boolean = false,
    @JsonField(name = ["sp_jigsaw_background"])
    var spJigsawBackground: String = "",
    @JsonField(name = ["sp_free_diamond_dialog_shown"])
    var spFreeDiamondDialogShown: Boolean = false,
) : SaveGameBaseData() {
    // Copies each property into its preference key, the reverse of getLocalData: each key is read
    // first and written only when the stored value differs, so an unchanged preference is not
    // rewritten. The snapshot always wins here, even when its false or its smaller timestamp is
    // below the local value, unlike in mergeLocalData.
    override fun applyToLocal(context: Context) {
        val continueClicked = MiscPrefs.getBoolean(context, "PalGames_prefAppContinueClicked", false)
        if (continueClicked != spContinueClicked) {
            MiscPrefs.putBoolean(context, "PalGames_prefAppContinueClicked", spContinueClicked)
        }

        val unlockTaskIdSet = MiscPrefs.getStringSet(context, "PalGames_prefTaskIdSetShownEnterAd")
        // Set inequality compares contents, so the stored set is rewritten only when its members
        // differ and not merely because of iteration order.
        if (unlockTaskIdSet != spUnlockTaskIdSetString) {
            MiscPrefs.putStringSet(context, "PalGames_prefTaskIdSetShownEnterAd", spUnlockTaskIdSetString)
        }

        val lastChristmasPromotionTimestamp = MiscPrefs.getLong(context, "prefLastChristmasPromotionTimestamp")
        if (lastChristmasPromotionTimestamp != spLastShowPromotionTimestamp) {
            MiscPrefs.putLong(context, "prefLastChristmasPromotionTimestamp", spLastShowPromotionTimestamp)
        }

        val installChannel = MiscPrefs.getString(context, "PalGames_pref_install_channel")
        // An empty spInstallChannel is also written when it differs, so applying a snapshot with
        // no channel replaces a stored one.
        if (installChannel != spInstallChannel) {
            MiscPrefs.putString(context, "PalGames_pref_install_channel", spInstallChannel)
        }

        val lastLaunchTimestamp = MiscPrefs.getLong(context, "PalGames_prefAppLastLaunchTimestamp")
        if (lastLaunchTimestamp != spLastLaunchTimestamp) {
            MiscPrefs.putLong(context, "PalGames_prefAppLastLaunchTimestamp", spLastLaunchTimestamp)
        }

        val lastLocalPushTimestamp = MiscPrefs.getLong(context, "PalGames_prefAppLastLocalPushTimestamp")
        if (lastLocalPushTimestamp != spLastLocalPushTimestamp) {
            MiscPrefs.putLong(context, "PalGames_prefAppLastLocalPushTimestamp", spLastLocalPushTimestamp)
        }

        val privacyPolicyDialogAgreed = MiscPrefs.getBoolean(context, "prefPrivacyPolicyDialogAgreed")
        if (privacyPolicyDialogAgreed != spPrivacyPoliceAgreed) {
            MiscPrefs.putBoolean(context, "prefPrivacyPolicyDialogAgreed", spPrivacyPoliceAgreed)
        }

        val rateUsDialogShowed = MiscPrefs.getBoolean(context, "PalGames_prefRateUsDialogShowed")
        if (rateUsDialogShowed != spRateUsDialogShown) {
            MiscPrefs.putBoolean(context, "PalGames_prefRateUsDialogShowed", spRateUsDialogShown)
        }

        val unlimitedHintsPromotionDialogShown = MiscPrefs
            .getBoolean(context, "prefUnlimitedHintsPromotionDialogShown")
        if (unlimitedHintsPromotionDialogShown != spUnlimitedHintsPromotionDialogShown) {
            MiscPrefs.putBoolean(
                context, "prefUnlimitedHintsPromotionDialogShown",
                spUnlimitedHintsPromotionDialogShown
            )
        }

        val collectDialogShown = MiscPrefs.getBoolean(context, "prefHashShowCollect")
        if (collectDialogShown != spCollectDialogShown) {
            MiscPrefs.putBoolean(context, "prefHashShowCollect", spCollectDialogShown)
        }

        val rewardLoadingDialogWhenPaintingShown = MiscPrefs
            .getBoolean(context, "PalGames_prefRewardLoadingDialogWhenPaintingShown")
        if (rewardLoadingDialogWhenPaintingShown != spRewardLoadingDialogWhenPaintingShown) {
            MiscPrefs.putBoolean(
                context, "PalGames_prefRewardLoadingDialogWhenPaintingShown",
                spRewardLoadingDialogWhenPaintingShown
            )
        }

        val paintArtStartGuideShown = MiscPrefs
            .getBoolean(context, "PalGames_prefStartPaintGuideShown")
        if (paintArtStartGuideShown != spStartPaintingGuideShown) {
            MiscPrefs.putBoolean(
                context, "PalGames_prefStartPaintGuideShown", spStartPaintingGuideShown
            )
        }

        val paintArtGuideShown = MiscPrefs
            .getBoolean(context, "PalGames_prefPaintGuideShown")
        if (paintArtGuideShown != spPaintGuideShown) {
            MiscPrefs.putBoolean(
                context, "PalGames_prefPaintGuideShown", spPaintGuideShown
            )
        }

        val paintArtHintGuideShown = MiscPrefs
            .getBoolean(context, "PalGames_prefHintGuideShown")
        if (paintArtHintGuideShown != spHintGuideShown) {
            MiscPrefs.putBoolean(
                context, "PalGames_prefHintGuideShown", spHintGuideShown
            )
        }

        val paintArtLongPressGuideShown = MiscPrefs
            .getBoolean(context, "PalGames_prefLongPressGuideShown")
        if (paintArtLongPressGuideShown != spLongPressGuideShown) {
            MiscPrefs.putBoolean(
                context, "PalGames_prefLongPressGuideShown", spLongPressGuideShown
            )
        }
        
        // The same rule holds for the background: an empty snapshot value overwrites a stored
        // non-empty one.
        val jigsawBackground = MiscPrefs.getString(context, "prefJigsawBackground")
        if (jigsawBackground != spJigsawBackground) {
            MiscPrefs.putString(context, "prefJigsawBackground", spJigsawBackground)
        }

        val freeDiamondDialogShown = MiscPrefs.getBoolean(context, "prefFreeDiamondDialogShown")
        if (freeDiamondDialogShown != spFreeDiamondDialogShown) {
            MiscPrefs.putBoolean(context, "prefFreeDiamondDialogShown", spFreeDiamondDialogShown)
        }
    }

    // Combines the current preferences into this snapshot: flags are ORed, timestamps take the
    // larger value, the task-ID set takes the union, and strings keep the snapshot's value unless
    // it is empty. The customExcludeData and forceOverride arguments are not read, so they do not
    // change the result. For example, a snapshot with spLastLaunchTimestamp 100 and a stored 250
    // ends at 250, while a true spRateUsDialogShown stays true whatever is stored.
    override fun mergeLocalData(context: Context, customExcludeData: Boolean, forceOverride: Boolean) {
        // Because || short-circuits, the preference is read only when the snapshot flag is false.
        spContinueClicked = spContinueClicked || MiscPrefs
            .getBoolean(context, "PalGames_prefAppContinueClicked", false)

        // addAll changes this snapshot's own set in place, and IDs present on both sides appear
        // once.
        spUnlockTaskIdSetString.addAll(
            MiscPrefs.getStringSet(context, "PalGames_prefTaskIdSetShownEnterAd")
        )

        // coerceAtLeast keeps the larger of the two values, so a timestamp never moves backwards;
        // a snapshot value of 500 against a stored 300 stays 500.
        spLastShowPromotionTimestamp = spLastShowPromotionTimestamp.coerceAtLeast(
            MiscPrefs.getLong(
                context, "prefLastChristmasPromotionTimestamp"
            )
        )

        // An empty string counts as unset, so a non-empty snapshot channel is kept even when the
        // stored one differs, and a null read becomes empty.
        if (spInstallChannel.isEmpty()) {
            spInstallChannel = MiscPrefs
                .getString(context, "PalGames_pref_install_channel") ?: ""
        }

        spLastLaunchTimestamp = spLastLaunchTimestamp.coerceAtLeast(
            MiscPrefs.getLong(context, "PalGames_prefAppLastLaunchTimestamp")
        )

        spLastLocalPushTimestamp = spLastLocalPushTimestamp.coerceAtLeast(
            MiscPrefs.getLong(context, "PalGames_prefAppLastLocalPushTimestamp")
        )

        // Once either side holds true the merged flag stays true; only false on both sides gives
        // false.
        spPrivacyPoliceAgreed = spPrivacyPoliceAgreed || MiscPrefs
            .getBoolean(context, "prefPrivacyPolicyDialogAgreed")

        spRateUsDialogShown = spRateUsDialogShown || MiscPrefs
            .getBoolean(context, "PalGames_prefRateUsDialogShowed")

        spUnlimitedHintsPromotionDialogShown = spUnlimitedHintsPromotionDialogShown || MiscPrefs
            .getBoolean(context, "prefUnlimitedHintsPromotionDialogShown")

        spCollectDialogShown = spCollectDialogShown || MiscPrefs
            .getBoolean(context, "prefHashShowCollect")

        spRewardLoadingDialogWhenPaintingShown = spRewardLoadingDialogWhenPaintingShown || MiscPrefs
            .getBoolean(context, "PalGames_prefRewardLoadingDialogWhenPaintingShown")

        spStartPaintingGuideShown = spStartPaintingGuideShown || MiscPrefs
            .getBoolean(context, "PalGames_prefStartPaintGuideShown")

        spPaintGuideShown = spPaintGuideShown || MiscPrefs
            .getBoolean(context, "PalGames_prefPaintGuideShown")

        spHintGuideShown = spHintGuideShown || MiscPrefs
            .getBoolean(context, "PalGames_prefHintGuideShown")

        spLongPressGuideShown = spLongPressGuideShown || MiscPrefs
            .getBoolean(context, "PalGames_prefLongPressGuideShown")
        
        // The stored background fills the property only when the snapshot has none, as with the
        // install channel.
        if (spJigsawBackground.isEmpty()) {
            spJigsawBackground = MiscPrefs
                .getString(context, "prefJigsawBackground") ?: ""
        }

        spFreeDiamondDialogShown = spFreeDiamondDialogShown || MiscPrefs
            .getBoolean(context, "prefFreeDiamondDialogShown")
    }

    companion object {
        /**
         * Reads every preference key into a new snapshot, in constructor-parameter order. The
         * WorkerThread annotation marks it for calls off the main thread.
         */
        @WorkerThread
        fun getLocalData(context: Context): SaveGameSharedPreferenceData {
            return SaveGameSharedPreferenceData(
                MiscPrefs.getBoolean(context, "PalGames_prefAppContinueClicked", false),
                MiscPrefs.getStringSet(context, "PalGames_prefTaskIdSetShownEnterAd").toMutableSet(),
                MiscPrefs.getLong(context, "prefLastChristmasPromotionTimestamp"),
                MiscPrefs.getString(context, "PalGames_pref_install_channel") ?: "",
                MiscPrefs.getLong(context, "PalGames_prefAppLastLaunchTimestamp"),
                MiscPrefs.getLong(context, "PalGames_prefAppLastLocalPushTimestamp"),
                MiscPrefs.getBoolean(context, "prefPrivacyPolicyDialogAgreed"),
                MiscPrefs.getBoolean(context, "PalGames_prefRateUsDialogShowed"),
                MiscPrefs.getBoolean(context, "prefUnlimitedHintsPromotionDialogShown"),
                MiscPrefs.getBoolean(context, "prefHashShowCollect"),
                MiscPrefs.getBoolean(context, "PalGames_prefRewardLoadingDialogWhenPaintingShown"),
                MiscPrefs.getBoolean(context, "PalGames_prefStartPaintGuideShown"),
                MiscPrefs.getBoolean(context, "PalGames_prefPaintGuideShown"),
                MiscPrefs.getBoolean(context, "PalGames_prefHintGuideShown"),
                MiscPrefs.getBoolean(context, "PalGames_prefLongPressGuideShown"),
                MiscPrefs.getString(context, "prefJigsawBackground") ?: "",
                MiscPrefs.getBoolean(context, "prefFreeDiamondDialogShown"),
            )
        }

        /**
         * Leaves every preference key as it is, so values written by applyToLocal remain after
         * this call.
         */
        @WorkerThread
        fun clearLocalData(context: Context) {
            // Do nothing.
        }
    }
}
