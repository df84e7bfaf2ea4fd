package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SaveGameSharedPreferenceData$$JsonObjectMapper` : JsonMapper<SaveGameSharedPreferenceData>() {
    override fun parse(jp: JsonParser): SaveGameSharedPreferenceData? {
        // The instance starts from constructor defaults, so any key absent from the JSON keeps
        // false, 0, "" or an empty set.
        val instance = SaveGameSharedPreferenceData()
        if (jp.S0() == null) {
            jp.J2()
        }
        // Input that does not start with a JSON object yields null instead of a partial instance.
        if (jp.S0() != JsonToken.START_OBJECT) {
            jp.f3()
            return null
        }
        // Reads key by key until the object closes, handing each value to parseField.
        while (jp.J2() !== JsonToken.END_OBJECT) {
            val fieldName = jp.Q0()
            jp.J2()
            parseField(instance, fieldName, jp)
            jp.f3()
        }
        return instance
    }

    /**
     * A name not listed below matches no branch and leaves the instance unchanged.
     */
    override fun parseField(
        instance: SaveGameSharedPreferenceData,
        fieldName: String,
        jp: JsonParser,
    ) {
        // Branches follow the alphabetical order of the JSON names, the same order serialize
        // writes them. Keep new fields in that order.
        if ("sp_collect_dialog_shown" == fieldName) {
            instance.spCollectDialogShown = jp.Y1()
        } else if ("sp_continue_clicked" == fieldName) {
            instance.spContinueClicked = jp.Y1()
        } else if ("sp_free_diamond_dialog_shown" == fieldName) {
            instance.spFreeDiamondDialogShown = jp.Y1()
        } else if ("sp_hint_guide_shown" == fieldName) {
            instance.spHintGuideShown = jp.Y1()
        } else if ("sp_install_channel" == fieldName) {
            instance.spInstallChannel = jp.j2(null)
        } else if ("sp_jigsaw_background" == fieldName) {
            instance.spJigsawBackground = jp.j2(null)
        } else if ("sp_last_launch_timestamp" == fieldName) {
            instance.spLastLaunchTimestamp = jp.g2()
        } else if ("sp_last_local_push_timestamp" == fieldName) {
            instance.spLastLocalPushTimestamp = jp.g2()
        } else if ("sp_last_show_promotion_timestamp" == fieldName) {
            instance.spLastShowPromotionTimestamp = jp.g2()
        } else if ("sp_long_press_guide_shown" == fieldName) {
            instance.spLongPressGuideShown = jp.Y1()
        } else if ("sp_paint_guide_shown" == fieldName) {
            instance.spPaintGuideShown = jp.Y1()
        } else if ("sp_privacy_policy_agreed" == fieldName) {
            instance.spPrivacyPoliceAgreed = jp.Y1()
        } else if ("sp_rate_us_dialog_shown" == fieldName) {
            instance.spRateUsDialogShown = jp.Y1()
        } else if ("sp_reward_loading_dialog_when_painting_shown" == fieldName) {
            instance.spRewardLoadingDialogWhenPaintingShown = jp.Y1()
        } else if ("sp_start_painting_guide_shown" == fieldName) {
            instance.spStartPaintingGuideShown = jp.Y1()
        } else if ("sp_unlimited_hints_promotion_dialog_shown" == fieldName) {
            instance.spUnlimitedHintsPromotionDialogShown = jp.Y1()
        } else if ("sp_unlock_task_id_set_string" == fieldName) {
            if (jp.S0() == JsonToken.START_ARRAY) {
                // A new set replaces the default, so a parsed array replaces the field instead of
                // adding to it.
                val taskIdSet = HashSet<String>()
                while (jp.J2() !== JsonToken.END_ARRAY) {
                    taskIdSet.add(jp.j2(null))
                }
                instance.spUnlockTaskIdSetString = taskIdSet
            } else {
                // A non-array value would leave the set null, which the property does not accept.
                throw NullPointerException("spUnlockTaskIdSetString")
            }
        }
    }

    override fun serialize(
        `object`: SaveGameSharedPreferenceData,
        jgen: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            jgen.c3()
        }
        // Fields are written in the alphabetical order of the JSON names, matching parseField.
        jgen.writeBooleanField("sp_collect_dialog_shown", `object`.spCollectDialogShown)
        jgen.writeBooleanField("sp_continue_clicked", `object`.spContinueClicked)
        jgen.writeBooleanField("sp_free_diamond_dialog_shown", `object`.spFreeDiamondDialogShown)
        jgen.writeBooleanField("sp_hint_guide_shown", `object`.spHintGuideShown)
        if (`object`.spInstallChannel != null) {
            jgen.j3("sp_install_channel", `object`.spInstallChannel)
        }
        if (`object`.spJigsawBackground != null) {
            jgen.j3("sp_jigsaw_background", `object`.spJigsawBackground)
        }
        jgen.writeNumberField("sp_last_launch_timestamp", `object`.spLastLaunchTimestamp)
        jgen.writeNumberField("sp_last_local_push_timestamp", `object`.spLastLocalPushTimestamp)
        jgen.writeNumberField("sp_last_show_promotion_timestamp", `object`.spLastShowPromotionTimestamp)
        jgen.writeBooleanField("sp_long_press_guide_shown", `object`.spLongPressGuideShown)
        jgen.writeBooleanField("sp_paint_guide_shown", `object`.spPaintGuideShown)
        jgen.writeBooleanField("sp_privacy_policy_agreed", `object`.spPrivacyPoliceAgreed)
        jgen.writeBooleanField("sp_rate_us_dialog_shown", `object`.spRateUsDialogShown)
        jgen.writeBooleanField("sp_reward_loading_dialog_when_painting_shown", `object`.spRewardLoadingDialogWhenPaintingShown)
        jgen.writeBooleanField("sp_start_painting_guide_shown", `object`.spStartPaintingGuideShown)
        jgen.writeBooleanField("sp_unlimited_hints_promotion_dialog_shown", `object`.spUnlimitedHintsPromotionDialogShown)
        val spUnlockTaskIdSetString = `object`.spUnlockTaskIdSetString
        if (spUnlockTaskIdSetString != null) {
            jgen.f2("sp_unlock_task_id_set_string")
            jgen.Y2()
            // Elements are written in the iteration order of the set, and null elements are left
            // out.
            for (s in spUnlockTaskIdSetString) {
                if (s != null) {
                    jgen.h3(s)
                }
            }
            jgen.Z1()
        }
        if (writeStartAndEnd) {
            jgen.a2()
        }
    }
}
