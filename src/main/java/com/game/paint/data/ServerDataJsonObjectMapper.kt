/*
 * Reads and writes ServerData as a JSON object with a single timestamp field using Jackson's
 * streaming parser and generator. Other keys are stepped past and dropped.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ServerData$$JsonObjectMapper` : JsonMapper<ServerData>() {

    override fun parse(jsonParser: JsonParser): ServerData? {
        // Input that is not an object returns null. A missing timestamp stays 0, which
        // dateParts treats as the current time.
        val value = ServerData(0)
        // Before the first read the parser may sit on no token, so one step moves it onto the
        // opening brace.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(value, fieldName, jsonParser)
            // Nested values under unknown keys are skipped so the loop resumes at the next field
            // name.
            jsonParser.skipChildren()
        }
        return value
    }

    override fun parseField(instance: ServerData, fieldName: String?, jsonParser: JsonParser) {
        // getValueAsLong converts the token, so a numeric string "42" becomes 42, while null or
        // non-numeric tokens give 0.
        if ("timestamp" == fieldName) instance.timestamp = jsonParser.getValueAsLong()
    }

    override fun serialize(`object`: ServerData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) jsonGenerator.writeStartObject()
        // Always written, so a zero timestamp appears as 0, unlike the counters in
        // ReportEventItem.
        jsonGenerator.writeNumberField("timestamp", `object`.timestamp)
        if (writeStartAndEnd) jsonGenerator.writeEndObject()
    }
}
