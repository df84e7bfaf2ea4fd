package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SaveGameSettingsData$$JsonObjectMapper` : JsonMapper<SaveGameSettingsData>() {

    override fun parse(jsonParser: JsonParser): SaveGameSettingsData? {
        // Fields missing from the JSON keep the constructor defaults, so highlightArea stays 4 and
        // both show_* flags stay true.
        val instance = SaveGameSettingsData()
        if (jsonParser.`S0`()== null) {
            jsonParser.`J2`()
        }
        if (jsonParser.`S0`()!= JsonToken.START_OBJECT) {
            jsonParser.`f3`()
            return null
        }
        while (jsonParser.`J2`()!= JsonToken.END_OBJECT) {
            val fieldName = jsonParser.`Q0`()
            jsonParser.`J2`()
            parseField(instance, fieldName, jsonParser)
            jsonParser.`f3`()
        }
        return instance
    }

    override fun parseField(
        instance: SaveGameSettingsData,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored and leave the instance unchanged.
        when (fieldName) {
            "fill_animation" -> {
                instance.fillAnimation = jsonParser.`Y1`();
            }
            "finish_vibration" -> {
                instance.finishVibration = jsonParser.`Y1`();
            }
            "highlight_area" -> {
                // highlight_area is read with d2(), and every flag is read with Y1().
                instance.highlightArea = jsonParser.`d2`();
            }
            "show_complete_in_library" -> {
                instance.showCompleteInLibrary = jsonParser.`Y1`();
            }
            "show_double_hints_gift" -> {
                instance.showDoubleHintsGift = jsonParser.`Y1`();
            }
        }
    }

    override fun serialize(
        instance: SaveGameSettingsData,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }
        // All five fields are always written, since none is nullable, using the same keys
        // parseField reads.
        jsonGenerator.writeBooleanField("fill_animation", instance.fillAnimation)
        jsonGenerator.writeBooleanField("finish_vibration", instance.finishVibration)
        jsonGenerator.writeNumberField("highlight_area", instance.highlightArea)
        jsonGenerator.writeBooleanField("show_complete_in_library", instance.showCompleteInLibrary)
        jsonGenerator.writeBooleanField(
            "show_double_hints_gift",
            instance.showDoubleHintsGift
        )
        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }
}
