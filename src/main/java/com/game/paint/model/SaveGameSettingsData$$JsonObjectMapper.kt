/*
 * Maps SaveGameSettingsData to and from a flat JSON object holding four booleans and one integer,
 * using Jackson's streaming API under LoganSquare's JsonMapper. parse checks for an opening
 * object, loops over the fields and hands each one to parseField, which sets the matching
 * property. serialize writes all five fields every time.
 */
package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SaveGameSettingsData$$JsonObjectMapper` : JsonMapper<SaveGameSettingsData>() {

    override fun parse(jsonParser: JsonParser): SaveGameSettingsData? {
        // Fields missing from the JSON keep the constructor defaults, so for example highlightArea
        // stays 4.
        val instance = SaveGameSettingsData()
        if (jsonParser.getCurrentToken()== null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken()!= JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken()!= JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Skips any nested value that parseField did not read, so unknown keys whose values
            // are objects or arrays do not break the loop.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: SaveGameSettingsData,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Unknown names match no branch and have no effect.
        when (fieldName) {
            "fill_animation" -> {
                // getValueAsBoolean returns false for a JSON null, so an explicit null gives false
                // and not the constructor default.
                instance.fillAnimation = jsonParser.getValueAsBoolean();
            }
            "finish_vibration" -> {
                instance.finishVibration = jsonParser.getValueAsBoolean();
            }
            "highlight_area" -> {
                // highlight_area is read with getValueAsInt(), and every flag is read with getValueAsBoolean().
                instance.highlightArea = jsonParser.getValueAsInt();
            }
            "show_complete_in_library" -> {
                instance.showCompleteInLibrary = jsonParser.getValueAsBoolean();
            }
            "show_double_hints_gift" -> {
                instance.showDoubleHintsGift = jsonParser.getValueAsBoolean();
            }
        }
    }

    override fun serialize(
        instance: SaveGameSettingsData,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // Passing false lets a caller write these fields inside an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Every field is written whatever its value, so the output never depends on the reader's
        // defaults.
        jsonGenerator.writeBooleanField("fill_animation", instance.fillAnimation)
        jsonGenerator.writeBooleanField("finish_vibration", instance.finishVibration)
        // Written as a number to match getValueAsInt on read, which would turn a non-numeric
        // string into 0.
        jsonGenerator.writeNumberField("highlight_area", instance.highlightArea)
        jsonGenerator.writeBooleanField("show_complete_in_library", instance.showCompleteInLibrary)
        jsonGenerator.writeBooleanField(
            "show_double_hints_gift",
            instance.showDoubleHintsGift
        )
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
