/*
 * Converts SaveGameSettingsData to and from a JSON object with Jackson's streaming parser and
 * generator. parse walks the object's fields and hands each one to parseField, which sets the
 * matching property; serialize writes all five properties under the same field names.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SaveGameSettingsData$$JsonObjectMapper` : JsonMapper<SaveGameSettingsData>() {
    override fun parse(jsonParser: JsonParser): SaveGameSettingsData? {
        // Starting from a default instance means any field absent from the JSON keeps its
        // constructor default; for example {"highlight_area":2} yields highlightArea 2 with the
        // other four at their defaults.
        val instance = SaveGameSettingsData()
        // A null current token means the parser has not been advanced yet, so step onto the first
        // token.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken !== JsonToken.START_OBJECT) {
            // A value that is not an object is skipped whole and yields null rather than a partial
            // instance.
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Leaves the parser at the end of the value just read, so unknown names holding nested
            // objects or arrays are passed over entirely.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: SaveGameSettingsData, fieldName: String?, jsonParser: JsonParser) {
        if ("fill_animation" == fieldName) {
            instance.fillAnimation = jsonParser.o000OOO()
        } else if ("finish_vibration" == fieldName) {
            instance.finishVibration = jsonParser.o000OOO()
        } else if ("highlight_area" == fieldName) {
            instance.highlightArea = jsonParser.o000Oo()
        } else if ("show_complete_in_library" == fieldName) {
            instance.showCompleteInLibrary = jsonParser.o000OOO()
        } else if ("show_double_hints_gift" == fieldName) {
            instance.showDoubleHintsGift = jsonParser.o000OOO()
        }
    }

    override fun serialize(`object`: SaveGameSettingsData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // Passing false lets a caller that already opened an enclosing object write these fields
        // into it.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeBooleanField("fill_animation", `object`.fillAnimation)
        jsonGenerator.writeBooleanField("finish_vibration", `object`.finishVibration)
        jsonGenerator.writeNumberField("highlight_area", `object`.highlightArea)
        jsonGenerator.writeBooleanField("show_complete_in_library", `object`.showCompleteInLibrary)
        jsonGenerator.writeBooleanField("show_double_hints_gift", `object`.showDoubleHintsGift)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
