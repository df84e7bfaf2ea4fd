/*
 * Maps ReportEvent to and from JSON using four keys: "name", "content", "date" and "uuid", the
 * last of which fills uId. parse reads one object and routes each key through parseField.
 * serialize writes all four, checking the strings for null first and writing date every time.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ReportEvent$$JsonObjectMapper` : JsonMapper<ReportEvent>() {
    override fun parse(jsonParser: JsonParser): ReportEvent? {
        var instance: ReportEvent? = ReportEvent()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // After advancing a parser that has not started yet, any value other than an object is
        // skipped and the result is null.
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        var fieldName: String?
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance!!, fieldName, jsonParser)
            // Steps over any nested value left unread so the loop stays on field boundaries.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: ReportEvent, fieldName: String?, jsonParser: JsonParser) {
        // String values that are null or not scalar become empty strings, which keeps the non-null
        // String fields filled. A date that is not numeric becomes 0 through getValueAsLong.
        when (fieldName) {
            "content" -> instance.content = jsonParser.getValueAsString(null) ?: ""
            "date" -> instance.date = jsonParser.getValueAsLong()
            "name" -> instance.name = jsonParser.getValueAsString(null) ?: ""
            "uuid" -> instance.uId = jsonParser.getValueAsString(null) ?: ""
        }
    }

    override fun serialize(`object`: ReportEvent, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.content != null) {
            jsonGenerator.writeStringField("content", `object`.content)
        }
        jsonGenerator.writeNumberField("date", `object`.date)
        if (`object`.name != null) {
            jsonGenerator.writeStringField("name", `object`.name)
        }
        if (`object`.uId != null) {
            jsonGenerator.writeStringField("uuid", `object`.uId)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
