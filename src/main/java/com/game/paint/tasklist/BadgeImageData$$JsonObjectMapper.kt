/*
 * LoganSquare JSON mapper for BadgeImageData that keeps no fields. parse accepts only an object,
 * walks its keys, skips each value and returns an empty instance. serialize writes an empty
 * object, or nothing at all.
 */
package com.game.paint.tasklist

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `BadgeImageData$$JsonObjectMapper` : JsonMapper<BadgeImageData>() {

    override fun parse(jsonParser: JsonParser): BadgeImageData? {
        val instance = BadgeImageData()
        // A fresh parser has no current token yet, so it is moved to the first one.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // A value other than an object is skipped whole and yields null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Moves past a nested object or array value, so the loop next reads the following key.
            jsonParser.skipChildren()
        }
        return instance
    }

    // No key is kept, so every value is skipped by parse.
    override fun parseField(instance: BadgeImageData, fieldName: String?, jsonParser: JsonParser) {
    }

    override fun serialize(value: BadgeImageData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
            jsonGenerator.writeEndObject()
        }
    }
}
