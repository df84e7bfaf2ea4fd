/*
 * Reads and writes SaveGameHintData as a flat JSON object of five numeric fields through
 * LoganSquare's JsonMapper contract. parse creates an instance with its constructor defaults, then
 * lets parseField overwrite each field whose key appears. Missing keys therefore keep their
 * defaults, and unknown keys are ignored. serialize always writes all five keys, optionally
 * wrapped in braces.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SaveGameHintData$$JsonObjectMapper` : JsonMapper<SaveGameHintData>() {
    override fun parse(jsonParser: JsonParser): SaveGameHintData? {
        var instance: SaveGameHintData? = null
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken == JsonToken.START_OBJECT) {
            instance = SaveGameHintData()
            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                val fieldName = jsonParser.currentName
                jsonParser.nextToken()
                parseField(
                    instance,
                    fieldName,
                    jsonParser
                )
                // Only matters if a field holds an object or array, since numeric values leave
                // nothing to skip.
                jsonParser.skipChildren()
            }
        } else {
            // Non-object input yields null.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: SaveGameHintData?,
        fieldName: String?,
        jsonParser: JsonParser?
    ) {
        if ("hint_count".equals(fieldName)) {
            // Reads the number at the current token, because parse has already advanced to the
            // value before calling.
            instance!!.hintCount = jsonParser!!.getIntValue()
        } else if ("last_reward_timestamp".equals(fieldName)) {
            instance!!.lastRewardTimestamp = jsonParser!!.getLongValue()
        } else if ("offset".equals(fieldName)) {
            instance!!.offset = jsonParser!!.getLongValue()
        } else if ("periodical_fill_timestamp".equals(fieldName)) {
            instance!!.periodicalFillTimestamp = jsonParser!!.getLongValue()
        } else if ("type".equals(fieldName)) {
            instance!!.type = jsonParser!!.getLongValue()
        }
    }

    override fun serialize(
        instance: SaveGameHintData,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // Passing false lets a caller write these fields into an object it opened itself.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeNumberField("hint_count", instance.hintCount)
        jsonGenerator.writeNumberField("last_reward_timestamp", instance.lastRewardTimestamp)
        jsonGenerator.writeNumberField("offset", instance.offset)
        jsonGenerator.writeNumberField("periodical_fill_timestamp", instance.periodicalFillTimestamp)
        jsonGenerator.writeNumberField("type", instance.type)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
