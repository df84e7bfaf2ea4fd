/*
 * Reads and writes EventReportResult with Jackson streaming calls. It uses a parse loop that hands
 * each field to parseField, and serialize writes errorCode before errorMsg.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `EventReportResult$$JsonObjectMapper` : JsonMapper<EventReportResult>() {
    override fun parse(jsonParser: JsonParser): EventReportResult? {
        var instance: EventReportResult? = EventReportResult()
        if (jsonParser.getCurrentToken() == null) jsonParser.nextToken()
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance!!, fieldName, jsonParser)
            // Unknown keys are ignored, and skipChildren steps over any object or array they hold.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: EventReportResult,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        if ("errorCode".equals(fieldName)) {
            // A non-numeric value gives 0, which Jackson returns when it cannot convert the token.
            instance.errorCode = jsonParser.getValueAsInt()
        } else if ("errorMsg".equals(fieldName)) {
            // A null or non-scalar value returns early and keeps the current message, so
            // {"errorMsg":null} read into a fresh instance still yields "ok".
            instance.errorMsg = jsonParser.getValueAsString(null) ?: return
        }
    }

    override fun serialize(
        `object`: EventReportResult,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) jsonGenerator.writeStartObject()
        jsonGenerator.writeNumberField("errorCode", `object`.errorCode)
        if (`object`.errorMsg != null) {
            jsonGenerator.writeStringField("errorMsg", `object`.errorMsg)
        }
        if (writeStartAndEnd) jsonGenerator.writeEndObject()
    }
}
