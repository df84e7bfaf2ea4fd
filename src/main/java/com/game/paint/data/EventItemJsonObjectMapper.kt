/*
 * Converts an EventItem to and from JSON with a Jackson parser and generator, using the
 * annotations' snake_case keys. parse creates a default EventItem. For each key it moves to the
 * value and passes it to parseField, which sets the matching property and ignores unknown keys.
 * serialize writes only the optional fields that are non-null and always writes type. It adds
 * braces only when writeStartAndEnd is true, so a caller can embed the fields in its own object.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `EventItem$$JsonObjectMapper` : JsonMapper<EventItem>() {

    @Throws(IOException::class)
    override fun parseField(instance: EventItem, fieldName: String, jsonParser: JsonParser) {
        if ("banner" == fieldName) {
            instance.banner = jsonParser.getValueAsString(null)
        } else if ("desc" == fieldName) {
            instance.description = jsonParser.getValueAsString(null)
        } else if ("end_at" == fieldName) {
            // A JSON null keeps endAt null instead of reading it as 0 through getValueAsLong.
            instance.endAt = if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) null else jsonParser.getValueAsLong()
        } else if ("id" == fieldName) {
            instance.id = jsonParser.getValueAsString(null)
        } else if ("name" == fieldName) {
            instance.name = jsonParser.getValueAsString(null)
        } else if ("start_at" == fieldName) {
            instance.startAt = if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) null else jsonParser.getValueAsLong()
        } else if ("type" == fieldName) {
            // Jackson's getValueAsInt gives 0 when the value cannot be converted to a number.
            instance.type = jsonParser.getValueAsInt()
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: EventItem?, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // A null object throws NullPointerException here, before anything is written.
        if (`object`!!.banner != null) {
            jsonGenerator.writeStringField("banner", `object`.banner)
        }
        if (`object`.description != null) {
            jsonGenerator.writeStringField("desc", `object`.description)
        }
        if (`object`.endAt != null) {
            jsonGenerator.writeNumberField("end_at", `object`.endAt!!)
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        if (`object`.name != null) {
            jsonGenerator.writeStringField("name", `object`.name)
        }
        if (`object`.startAt != null) {
            jsonGenerator.writeNumberField("start_at", `object`.startAt!!)
        }
        // type is a non-null Int, so it is written even when it is 0.
        jsonGenerator.writeNumberField("type", `object`.type)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): EventItem? {
        val instance = EventItem()

        // A fresh parser has not read any token yet, so it is advanced once to reach the first
        // one.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Any other value, such as an array or a scalar, is skipped whole and yields null.
            jsonParser.skipChildren()
            return null
        }

        // Every value, known or not, goes through parseField and then skipChildren, in that order.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            // Steps from the field name onto its value, which parseField reads.
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // For a nested object or array, this moves to its closing token so the next nextToken
            // lands on the following key. For scalars it does nothing.
            jsonParser.skipChildren()
        }

        return instance
    }
}
