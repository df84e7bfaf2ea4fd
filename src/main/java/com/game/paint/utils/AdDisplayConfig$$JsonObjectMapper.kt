/*
 * Converts AdDisplayConfig to and from JSON with Jackson's streaming parser and generator, under
 * LoganSquare's JsonMapper contract. parse checks that the input is an object, then reads it key
 * by key and hands each value to parseField, which matches the key against the six JSON names.
 * serialize writes those same names and can leave out the enclosing braces when writeStartAndEnd
 * is false. Each key that parse reads sets a field on the single instance it builds.
 */
package com.game.paint.utils

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `AdDisplayConfig$$JsonObjectMapper` : JsonMapper<AdDisplayConfig>() {
    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): AdDisplayConfig? {
        val instance = AdDisplayConfig()
        // A fresh parser has no current token yet, so it is advanced once; a parser already on a
        // token is left where it is.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // Anything other than an object, such as an array or a scalar, is skipped as a whole and
        // gives null instead of a config.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            // Moves from the field name onto its value so that parseField reads the value token.
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // After parseField reads a value, a nested object or array under an unmatched key is
            // skipped whole, so the loop stays in step with END_OBJECT.
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun serialize(`object`: AdDisplayConfig, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // The boolean and the number are written every time, while each string is written only
        // when its null check passes.
        jsonGenerator.writeBooleanField("ad_display_switch", `object`.adDisplaySwitch)
        if (`object`.adId != null) {
            jsonGenerator.writeStringField("ad_id", `object`.adId)
        }
        if (`object`.adType != null) {
            jsonGenerator.writeStringField("ad_type", `object`.adType)
        }
        if (`object`.endTime != null) {
            jsonGenerator.writeStringField("end_time", `object`.endTime)
        }
        jsonGenerator.writeNumberField("ad_frequency", `object`.adFrequency)
        if (`object`.startTime != null) {
            jsonGenerator.writeStringField("start_time", `object`.startTime)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    @Throws(IOException::class)
    override fun parseField(instance: AdDisplayConfig, fieldName: String, jsonParser: JsonParser) {
        if ("ad_display_switch".equals(fieldName)) {
            // Jackson reads values it cannot turn into a boolean as false.
            instance.adDisplaySwitch = jsonParser.valueAsBoolean
        } else if ("ad_id".equals(fieldName)) {
            // getValueAsString(null) gives null for a JSON null or a non-scalar, and then the
            // existing value is kept.
            instance.adId = jsonParser.getValueAsString(null) ?: instance.adId
        } else if ("ad_type".equals(fieldName)) {
            instance.adType = jsonParser.getValueAsString(null) ?: instance.adType
        } else if ("end_time".equals(fieldName)) {
            instance.endTime = jsonParser.getValueAsString(null) ?: instance.endTime
        } else if ("ad_frequency".equals(fieldName)) {
            // A value that cannot be turned into an int reads as 0.
            instance.adFrequency = jsonParser.getValueAsInt()
        } else if ("start_time".equals(fieldName)) {
            instance.startTime = jsonParser.getValueAsString(null) ?: instance.startTime
        }
    }
}
