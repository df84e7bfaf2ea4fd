/*
 * Reads and writes SaveGameHintData as a flat JSON object of five numeric fields. parse starts
 * from an instance with default values and overwrites only the fields that are present, so a
 * missing field keeps its default, such as a hint count of 3. serialize always writes all five.
 */
package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SaveGameHintData$$JsonObjectMapper` : JsonMapper<SaveGameHintData>() {

    override fun parse(jsonParser: JsonParser): SaveGameHintData? {
        val instance = SaveGameHintData()
        
        if (jsonParser.getCurrentToken() == null) jsonParser.nextToken()
        // Anything other than an object returns null instead of an instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Steps over nested objects or arrays, so an unexpected structured value cannot push
            // the loop off the next field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: SaveGameHintData, fieldName: String?, jsonParser: JsonParser) {
        // Unknown names are ignored, and Jackson's getValueAs methods return 0 for values they
        // cannot convert.
        when (fieldName) {
            "hint_count" -> instance.hintCount = jsonParser.getValueAsInt()
            "last_reward_timestamp" -> instance.lastRewardTimestamp = jsonParser.getValueAsLong()
            "periodical_fill_timestamp" -> instance.periodicalFillTimeStamp = jsonParser.getValueAsLong()
            "type" -> instance.type = jsonParser.getValueAsLong()
            "offset" -> instance.offset = jsonParser.getValueAsLong()
        }
    }

    override fun serialize(obj: SaveGameHintData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // Fields are written in name order, and parse accepts them in any order.
        jsonGenerator.writeNumberField("hint_count", obj.hintCount)
        jsonGenerator.writeNumberField("last_reward_timestamp", obj.lastRewardTimestamp)
        jsonGenerator.writeNumberField("offset", obj.offset)
        jsonGenerator.writeNumberField("periodical_fill_timestamp", obj.periodicalFillTimeStamp)
        jsonGenerator.writeNumberField("type", obj.type)

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
