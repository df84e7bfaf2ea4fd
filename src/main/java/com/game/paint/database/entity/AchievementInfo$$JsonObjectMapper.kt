/*
 * Converts AchievementInfo to and from JSON through the LoganSquare JsonMapper contract, using
 * Jackson's streaming parser and generator. parse builds a default instance, walks one JSON object
 * field by field and hands each name to parseField, while serialize writes the same three keys
 * back.
 */
package com.game.paint.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

class `AchievementInfo$$JsonObjectMapper` : JsonMapper<AchievementInfo>() {

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): AchievementInfo? {
        val instance = AchievementInfo()
        // A parser that has not read anything yet has no current token, so one is read first; any
        // value that is not an object is skipped and null is returned.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each pass reads a key, moves to its value and lets parseField set it; skipChildren then
        // passes over nested objects or arrays, so unknown keys are ignored.
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: AchievementInfo, fieldName: String?, jsonParser: JsonParser) {
        if ("task_achieve_achieve_data_set" == fieldName) {
            // A JSON null, object or array yields null here, which keeps the current value.
            instance.achieveAchieveDataSet = jsonParser.getValueAsString(null) ?: instance.achieveAchieveDataSet
        } else if ("task_collect_level" == fieldName) {
            // Values that cannot be read as an int give 0.
            instance.collectLevel = jsonParser.getValueAsInt()
        } else if ("task_id" == fieldName) {
            instance.id = jsonParser.getValueAsInt()
        }
    }

    @Throws(IOException::class)
    override fun serialize(
        instance: AchievementInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (instance.achieveAchieveDataSet != null) {
            jsonGenerator.writeStringField("task_achieve_achieve_data_set", instance.achieveAchieveDataSet)
        }
        // Both numbers are always written, including a default of 0.
        jsonGenerator.writeNumberField("task_collect_level", instance.collectLevel)
        jsonGenerator.writeNumberField("task_id", instance.id)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
