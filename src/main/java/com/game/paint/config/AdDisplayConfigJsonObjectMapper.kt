/*
 * LoganSquare mapper that reads and writes AdDisplayConfig under the same snake_case keys as its
 * annotations. parse starts from a default AdDisplayConfig, walks the object's fields in order and
 * hands each value to parseField. Keys that are missing keep their constructor defaults, and
 * unknown keys are ignored. serialize writes the fields back out and leaves out the nullable Long
 * fields when they are null.
 */
package com.game.paint.config

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `AdDisplayConfig$$JsonObjectMapper` : JsonMapper<AdDisplayConfig>() {

    /**
     * If the parser has not been advanced yet, it steps once onto the first token. A value that is
     * not an object, such as an array or a JSON null, is skipped and gives null.
     */
    override fun parse(jsonParser: JsonParser): AdDisplayConfig? {
        val instance = AdDisplayConfig()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
            // Each pass reads the name, moves onto its value, assigns it, then skips any nested
            // array or object, so the next nextToken lands on the following name or END_OBJECT.
            while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
                val fieldName = jsonParser.getCurrentName()
                jsonParser.nextToken()
                parseField(instance, fieldName, jsonParser)
                jsonParser.skipChildren()
            }
            return instance
        }
        jsonParser.skipChildren()
        return null
    }

    /**
     * For string keys, a token with no string form (such as JSON null) makes
     * getValueAsString(null) return null, so the earlier value stays; "ad_id": null leaves "". An
     * explicit null for either seconds key sets the property to null.
     */
    override fun parseField(objectInstance: AdDisplayConfig, fieldName: String?, jsonParser: JsonParser) {
        when (fieldName) {
            "ad_display_switch" -> objectInstance.adDisplaySwitch = jsonParser.getValueAsBoolean()
            "ad_id" -> objectInstance.adId = jsonParser.getValueAsString(null) ?: objectInstance.adId
            "ad_type" -> objectInstance.adType = jsonParser.getValueAsString(null) ?: objectInstance.adType
            "end_time" -> objectInstance.endTime = jsonParser.getValueAsString(null) ?: objectInstance.endTime
            "ad_frequency" -> objectInstance.adFrequency = jsonParser.getValueAsInt()
            "interval_seconds" -> objectInstance.intervalSeconds = if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) jsonParser.getValueAsLong() else null
            "min_stay_seconds" -> objectInstance.minStaySeconds = if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) jsonParser.getValueAsLong() else null
            "start_time" -> objectInstance.startTime = jsonParser.getValueAsString(null) ?: objectInstance.startTime
        }
    }

    /**
     * Passing writeStartAndEnd as false lets an enclosing mapper write these fields into an object
     * it has already opened.
     */
    override fun serialize(objectInstance: AdDisplayConfig, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeBooleanField("ad_display_switch", objectInstance.adDisplaySwitch)
        if (objectInstance.adId != null) {
            jsonGenerator.writeStringField("ad_id", objectInstance.adId)
        }
        if (objectInstance.adType != null) {
            jsonGenerator.writeStringField("ad_type", objectInstance.adType)
        }
        if (objectInstance.endTime != null) {
            jsonGenerator.writeStringField("end_time", objectInstance.endTime)
        }
        jsonGenerator.writeNumberField("ad_frequency", objectInstance.adFrequency)
        // Leaving out null Longs means that reading the output back gives null again through the
        // missing-key default.
        if (objectInstance.intervalSeconds != null) {
            jsonGenerator.writeNumberField("interval_seconds", objectInstance.intervalSeconds!!)
        }
        if (objectInstance.minStaySeconds != null) {
            jsonGenerator.writeNumberField("min_stay_seconds", objectInstance.minStaySeconds!!)
        }
        if (objectInstance.startTime != null) {
            jsonGenerator.writeStringField("start_time", objectInstance.startTime)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
