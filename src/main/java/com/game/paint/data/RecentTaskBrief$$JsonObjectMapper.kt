/*
 * Maps RecentTaskBrief to and from JSON under the keys "id" and "opened_at". parse checks that the
 * value is an object, then goes through it field by field via parseField, skipping any nested
 * value left unread. serialize writes both keys, adding the object braces only when asked.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper

class `RecentTaskBrief$$JsonObjectMapper` : JsonMapper<RecentTaskBrief>() {
    override fun parse(jsonParser: com.fasterxml.jackson.core.JsonParser): RecentTaskBrief? {
        var instance: RecentTaskBrief? = RecentTaskBrief()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() !== com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        var fieldName: String?
        while (jsonParser.nextToken() !== com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance!!, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: RecentTaskBrief, fieldName: String?, jsonParser: com.fasterxml.jackson.core.JsonParser) {
        // An id that is null or not a scalar leaves the existing id in place, which is "" by
        // default. opened_at is read with getValueAsLong, which returns 0 when the value cannot be
        // converted.
        when (fieldName) {
            "id" -> jsonParser.getValueAsString(null)?.let { instance.id = it }
            "opened_at" -> instance.lastOpenTime = jsonParser.getValueAsLong()
        }
    }

    override fun serialize(`object`: RecentTaskBrief, jsonGenerator: com.fasterxml.jackson.core.JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        // lastOpenTime is always written, even when it is still 0.
        jsonGenerator.writeNumberField("opened_at", `object`.lastOpenTime)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
