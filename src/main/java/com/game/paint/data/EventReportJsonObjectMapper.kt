/*
 * Converts EventReport to and from JSON with Jackson streaming calls. parse checks that the input
 * opens an object, walks its fields and hands each one to parseField, which fills the matching
 * property. serialize writes the properties back under the same one-letter keys. In both
 * directions, event items go through a single ReportEventItem mapper, looked up from LoganSquare
 * once and shared by all instances.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `EventReport$$JsonObjectMapper` : JsonMapper<EventReport>() {
    override fun parse(jsonParser: JsonParser): EventReport? {
        var instance: EventReport? = EventReport()
        // A fresh parser has no current token, so it is advanced once; a parser already positioned
        // inside a larger document is left where it is.
        if (jsonParser.getCurrentToken() == null) jsonParser.nextToken()
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance!!, fieldName, jsonParser)
            // Skips whatever part of a nested value parseField did not consume, such as an unknown
            // key holding an object, so the loop resumes at the next field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: EventReport, fieldName: String?, jsonParser: JsonParser) {
        if ("c".equals(fieldName)) {
            instance.country = jsonParser.getValueAsString(null)
        } else if ("l".equals(fieldName)) {
            if (jsonParser.getCurrentToken() === JsonToken.START_OBJECT) {
                val map = HashMap<String, ReportEventItem?>()
                while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
                    val key = jsonParser.getText()
                    jsonParser.nextToken()
                    // JSON null entries are kept as null values rather than dropped, so {"a":null}
                    // still has key "a" after a round trip.
                    if (jsonParser.getCurrentToken() === JsonToken.VALUE_NULL) {
                        map[key] = null
                    } else {
                        map[key] = reportEventItemMapper.parse(jsonParser)
                    }
                }
                // The parsed map is a HashMap, so serialize later writes these entries in hash
                // order rather than in the order they arrived.
                instance.events = map
            } else {
                // Any non-object value for "l", including null, leaves an empty map instead of
                // keeping the previous one.
                instance.events = LinkedHashMap()
            }
        } else if ("n".equals(fieldName)) {
            instance.packageName = jsonParser.getValueAsString(null)
        } else if ("p".equals(fieldName)) {
            instance.platform = jsonParser.getValueAsString(null)
        } else if ("u".equals(fieldName)) {
            instance.uid = jsonParser.getValueAsString(null)
        } else if ("v".equals(fieldName)) {
            instance.version = jsonParser.getValueAsInt()
        }
    }

    override fun serialize(
        `object`: EventReport,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // With writeStartAndEnd false, the fields are written into an object the caller has
        // already opened.
        if (writeStartAndEnd) jsonGenerator.writeStartObject()
        if (`object`.country != null) {
            jsonGenerator.writeStringField("c", `object`.country)
        }
        val eventsMap = `object`.events
        if (eventsMap != null) {
            jsonGenerator.writeFieldName("l")
            jsonGenerator.writeStartObject()
            for ((key, value) in eventsMap) {
                jsonGenerator.writeFieldName(key.toString())
                if (value != null) {
                    reportEventItemMapper.serialize(value, jsonGenerator, true)
                } else {
                    jsonGenerator.writeNull()
                }
            }
            jsonGenerator.writeEndObject()
        }
        if (`object`.packageName != null) {
            jsonGenerator.writeStringField("n", `object`.packageName)
        }
        if (`object`.platform != null) {
            jsonGenerator.writeStringField("p", `object`.platform)
        }
        if (`object`.uid != null) {
            jsonGenerator.writeStringField("u", `object`.uid)
        }
        // The version is always written, so a value of 0 appears as an explicit field.
        jsonGenerator.writeNumberField("v", `object`.version)
        if (writeStartAndEnd) jsonGenerator.writeEndObject()
    }

    companion object {
        private val reportEventItemMapper: JsonMapper<ReportEventItem> =
            LoganSquare.mapperFor(ReportEventItem::class.java)
    }
}
