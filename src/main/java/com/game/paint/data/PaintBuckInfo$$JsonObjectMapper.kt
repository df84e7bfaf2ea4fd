/*
 * Converts one paint bucket to and from a JSON object of three keys. parse walks the object key by
 * key through parseField, and serialize writes all three keys every time, so its output parses
 * back to the same values.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `PaintBuckInfo$$JsonObjectMapper` : JsonMapper<PaintBuckInfo>() {

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): PaintBuckInfo? {
        val instance = PaintBuckInfo()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: PaintBuckInfo, fieldName: String?, jsonParser: JsonParser) {
        when {
            "task_id" == fieldName -> {
                // A JSON null task_id becomes the empty string, the same as the constructor
                // default.
                instance.taskId = jsonParser.getValueAsString("")
            }
            "progress" == fieldName -> {
                // Any number, integer or decimal, is read as a double and narrowed to Float, so 42
                // becomes 42.0f.
                instance.progress = jsonParser.valueAsDouble.toFloat()
            }
            "enabled" == fieldName -> {
                // A JSON null reads as false here, not as the default true.
                instance.isEnabled = jsonParser.valueAsBoolean
            }
        }
    }

    @Throws(IOException::class)
    override fun serialize(
        `object`: PaintBuckInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // taskId is non-null, so task_id is always written, even when it is empty.
        jsonGenerator.writeStringField("task_id", `object`.taskId)
        jsonGenerator.writeNumberField("progress", `object`.progress)
        jsonGenerator.writeBooleanField("enabled", `object`.isEnabled)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
