/*
 * Converts SaveGameSharedPreferenceData to and from JSON as a LoganSquare JsonMapper, using
 * Jackson's streaming parser and generator. parse walks the tokens of one object and hands each
 * field value to parseField, which matches the key against fixed snake_case names and sets the
 * matching property; keys it does not know are passed over. serialize writes the same keys in
 * alphabetical order, and can leave out the enclosing braces so a caller can embed the fields in
 * an outer object. The key strings here must stay in step with the @JsonField names on the model,
 * since both sides use them.
 */
package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SaveGameSharedPreferenceData$$JsonObjectMapper` : JsonMapper<SaveGameSharedPreferenceData>() {
    override fun parse(jp: JsonParser): SaveGameSharedPreferenceData? {
        val instance = SaveGameSharedPreferenceData()
        // A fresh parser has no current token yet, so one step puts it on the first token; a
        // parser that is already positioned, for example inside an enclosing document, is left
        // where it is.
        if (jp.getCurrentToken() == null) {
            jp.nextToken()
        }
        // Anything other than an object, such as a top-level array or scalar, is skipped as a
        // whole and yields null rather than a partly filled instance.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        // Each pass reads a field name, steps onto its value and lets parseField read it; for
        // {"sp_paint_guide_shown":true} this sets spPaintGuideShown to true, and the next token is
        // END_OBJECT, which ends the loop.
        while (jp.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jp.getCurrentName()
            jp.nextToken()
            parseField(instance, fieldName, jp)
            // skipChildren moves past an object or array value that parseField did not read, such
            // as an unknown key holding a nested structure, so the next nextToken lands on a field
            // name; on a scalar or on the END_ARRAY left by a fully read array it does nothing.
            jp.skipChildren()
        }
        return instance
    }

    /**
     * Called with the parser already on the value token; a key that matches no branch changes
     * nothing, and the instance keeps its constructor default for that property.
     */
    override fun parseField(
        instance: SaveGameSharedPreferenceData,
        fieldName: String,
        jp: JsonParser,
    ) {
        if ("sp_collect_dialog_shown" == fieldName) {
            instance.spCollectDialogShown = jp.getValueAsBoolean()
        } else if ("sp_continue_clicked" == fieldName) {
            instance.spContinueClicked = jp.getValueAsBoolean()
        } else if ("sp_free_diamond_dialog_shown" == fieldName) {
            instance.spFreeDiamondDialogShown = jp.getValueAsBoolean()
        } else if ("sp_hint_guide_shown" == fieldName) {
            instance.spHintGuideShown = jp.getValueAsBoolean()
        } else if ("sp_install_channel" == fieldName) {
            instance.spInstallChannel = jp.getValueAsString(null)
        } else if ("sp_jigsaw_background" == fieldName) {
            instance.spJigsawBackground = jp.getValueAsString(null)
        } else if ("sp_last_launch_timestamp" == fieldName) {
            // getValueAsLong converts numbers and numeric strings, and falls back to 0 for values
            // it cannot convert.
            instance.spLastLaunchTimestamp = jp.getValueAsLong()
        } else if ("sp_last_local_push_timestamp" == fieldName) {
            instance.spLastLocalPushTimestamp = jp.getValueAsLong()
        } else if ("sp_last_show_promotion_timestamp" == fieldName) {
            instance.spLastShowPromotionTimestamp = jp.getValueAsLong()
        } else if ("sp_long_press_guide_shown" == fieldName) {
            instance.spLongPressGuideShown = jp.getValueAsBoolean()
        } else if ("sp_paint_guide_shown" == fieldName) {
            instance.spPaintGuideShown = jp.getValueAsBoolean()
        } else if ("sp_privacy_policy_agreed" == fieldName) {
            instance.spPrivacyPoliceAgreed = jp.getValueAsBoolean()
        } else if ("sp_rate_us_dialog_shown" == fieldName) {
            instance.spRateUsDialogShown = jp.getValueAsBoolean()
        } else if ("sp_reward_loading_dialog_when_painting_shown" == fieldName) {
            instance.spRewardLoadingDialogWhenPaintingShown = jp.getValueAsBoolean()
        } else if ("sp_start_painting_guide_shown" == fieldName) {
            instance.spStartPaintingGuideShown = jp.getValueAsBoolean()
        } else if ("sp_unlimited_hints_promotion_dialog_shown" == fieldName) {
            instance.spUnlimitedHintsPromotionDialogShown = jp.getValueAsBoolean()
        } else if ("sp_unlock_task_id_set_string" == fieldName) {
            // Elements are read until END_ARRAY, which leaves the parser on END_ARRAY so the later
            // skipChildren has nothing to skip; the HashSet drops repeats, so ["a","a","b"] yields
            // two entries.
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                val taskIdSet = HashSet<String>()
                while (jp.nextToken() !== JsonToken.END_ARRAY) {
                    taskIdSet.add(jp.getValueAsString(null))
                }
                // The parsed set replaces the property as a whole; it is not added to the default
                // set.
                instance.spUnlockTaskIdSetString = taskIdSet
            } else {
                // A non-array value would leave the set null, which the property does not accept.
                throw NullPointerException("spUnlockTaskIdSetString")
            }
        }
    }

    /**
     * When writeStartAndEnd is false the caller writes the surrounding braces and only the field
     * entries are emitted here.
     */
    override fun serialize(
        `object`: SaveGameSharedPreferenceData,
        jgen: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            jgen.writeStartObject()
        }
        // Boolean and long fields are written unconditionally, so every one of them appears in the
        // output even when it holds its default value.
        jgen.writeBooleanField("sp_collect_dialog_shown", `object`.spCollectDialogShown)
        jgen.writeBooleanField("sp_continue_clicked", `object`.spContinueClicked)
        jgen.writeBooleanField("sp_free_diamond_dialog_shown", `object`.spFreeDiamondDialogShown)
        jgen.writeBooleanField("sp_hint_guide_shown", `object`.spHintGuideShown)
        if (`object`.spInstallChannel != null) {
            jgen.writeStringField("sp_install_channel", `object`.spInstallChannel)
        }
        if (`object`.spJigsawBackground != null) {
            jgen.writeStringField("sp_jigsaw_background", `object`.spJigsawBackground)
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
        // The set becomes a JSON array in the set's iteration order; parseField reads it back into
        // a HashSet, so the order is not kept across a round trip.
        val spUnlockTaskIdSetString = `object`.spUnlockTaskIdSetString
        if (spUnlockTaskIdSetString != null) {
            jgen.writeFieldName("sp_unlock_task_id_set_string")
            jgen.writeStartArray()
            for (s in spUnlockTaskIdSetString) {
                if (s != null) {
                    jgen.writeString(s)
                }
            }
            jgen.writeEndArray()
        }
        if (writeStartAndEnd) {
            jgen.writeEndObject()
        }
    }
}
