/*
 * Reads and writes CardEventInfo as a JSON object through a LoganSquare mapper over Jackson's
 * streaming parser and generator. parse makes an empty instance, walks the object's keys and hands
 * each value to parseField, which sets the matching property and ignores unknown keys. Some JSON
 * keys differ from the property names: "banner" is thumbnail, "id" is eventId, and
 * "start_at"/"end_at" are startTime/endTime. serialize writes the same keys back.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `CardEventInfo$$JsonObjectMapper` : JsonMapper<CardEventInfo>() {

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): CardEventInfo? {
        val instance = CardEventInfo()
        // A parser that has not been read yet has no current token, so it is advanced once to
        // reach the opening brace.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            // Any input that is not an object, such as an array or a JSON null, is skipped and
            // gives null rather than an empty instance.
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // This steps past a nested object or array that parseField did not read, so the next
            // token is the next key; on a plain value it does nothing.
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: CardEventInfo, fieldName: String?, jsonParser: JsonParser) {
        when {
            "banner" == fieldName -> {
                instance.thumbnail = jsonParser.getValueAsString(null)
            }
            "desc" == fieldName -> {
                instance.desc = jsonParser.getValueAsString(null)
            }
            "end_at" == fieldName -> {
                // An explicit JSON null leaves the property null instead of reading it as 0.
                instance.endTime = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
            }
            "id" == fieldName -> {
                instance.eventId = jsonParser.getValueAsString(null)
            }
            "name" == fieldName -> {
                instance.name = jsonParser.getValueAsString(null)
            }
            "start_at" == fieldName -> {
                instance.startTime = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
            }
            "type" == fieldName -> {
                instance.type = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsInt else null
            }
        }
    }

    @Throws(IOException::class)
    override fun serialize(
        `object`: CardEventInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // When writeStartAndEnd is false, only the fields are written, so a caller can place them
        // inside an object it opened itself.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // A null property is left out entirely, and parsing the output leaves it null again.
        `object`.thumbnail?.let { jsonGenerator.writeStringField("banner", it) }
        `object`.desc?.let { jsonGenerator.writeStringField("desc", it) }
        `object`.endTime?.let { jsonGenerator.writeNumberField("end_at", it) }
        `object`.eventId?.let { jsonGenerator.writeStringField("id", it) }
        `object`.name?.let { jsonGenerator.writeStringField("name", it) }
        `object`.startTime?.let { jsonGenerator.writeNumberField("start_at", it) }
        `object`.type?.let { jsonGenerator.writeNumberField("type", it) }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
