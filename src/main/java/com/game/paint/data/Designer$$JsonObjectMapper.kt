/*
 * Maps Designer's three string fields to and from JSON with Jackson streaming calls. parse reads
 * an object key by key and passes each value to parseField, which sets avatar, info or name and
 * ignores other keys. serialize writes those three as string fields, optionally inside the
 * object's braces.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

// LoganSquare finds this mapper by the "$$JsonObjectMapper" suffix on the model's class name.
class `Designer$$JsonObjectMapper` : JsonMapper<Designer>() {
    override fun parse(jsonParser: JsonParser): Designer? {
        val instance = Designer()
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
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    /**
     * The current value is passed as getValueAsString's default, so a JSON null, object or array
     * keeps the constructor's default. For example, {"name":null} leaves name unchanged.
     */
    override fun parseField(instance: Designer, fieldName: String, jsonParser: JsonParser) {
        when (fieldName) {
            "avatar" -> instance.avatar = jsonParser.getValueAsString(instance.avatar)
            "info" -> instance.info = jsonParser.getValueAsString(instance.info)
            "name" -> instance.name = jsonParser.getValueAsString(instance.name)
        }
    }

    /**
     * When writeStartAndEnd is false, the caller must already have opened an object for these
     * fields.
     */
    override fun serialize(
        instance: Designer,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (instance.avatar != null) {
            jsonGenerator.writeStringField("avatar", instance.avatar)
        }
        if (instance.info != null) {
            jsonGenerator.writeStringField("info", instance.info)
        }
        if (instance.name != null) {
            jsonGenerator.writeStringField("name", instance.name)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
