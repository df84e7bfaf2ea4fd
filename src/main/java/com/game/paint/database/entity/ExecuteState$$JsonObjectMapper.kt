/*
 * Reads and writes an ExecuteState as one JSON object through Jackson's streaming parser and
 * generator, as a LoganSquare JsonMapper. parse starts from a default ExecuteState, walks the
 * object's fields and hands each value to parseField, which sets the matching property. Keys
 * parseField does not know leave the instance unchanged. serialize writes the string fields only
 * when they are non-null and writes all four number fields every time, using the same key names
 * that parseField reads.
 */
package com.game.paint.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ExecuteState$$JsonObjectMapper` : JsonMapper<ExecuteState>() {

    override fun parse(jsonParser: JsonParser): ExecuteState? {
        val instance = ExecuteState()
        // A parser that has not been advanced yet has no current token, so it steps once to reach
        // the opening token; a parser already positioned inside a larger document is used where it
        // stands.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // Any input that is not an object, such as an array or a scalar, is skipped as a whole and
        // gives null rather than a default instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // After parseField runs, this skips any object or array value it did not consume, so
            // an unknown nested field cannot desync the loop; for scalar values it does nothing.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: ExecuteState,
        fieldName: String?,
        jsonParser: JsonParser,
    ) {
        if ("vexecuted_regions" == fieldName) {
            // A JSON null gives null here, so the elvis keeps the current value, which is "" on a
            // fresh instance; the key "vexecuted_regions" differs from the column name
            // "task_executed_regions".
            instance.executedRegionsText = jsonParser.getValueAsString(null) ?: instance.executedRegionsText
        } else if ("task_id" == fieldName) {
            instance.idText = jsonParser.getValueAsString(null) ?: instance.idText
        } else if ("task_lock_color" == fieldName) {
            // Jackson's getValueAsInt returns 0 for values it cannot convert, so a malformed
            // number becomes 0 rather than failing the parse.
            instance.lockColorValue = jsonParser.getValueAsInt()
        } else if ("task_seconds" == fieldName) {
            instance.secondsValue = jsonParser.getValueAsInt()
        } else if ("task_section_count" == fieldName) {
            instance.sectionCountValue = jsonParser.getValueAsInt()
        } else if ("task_status" == fieldName) {
            instance.statusText = jsonParser.getValueAsString(null) ?: instance.statusText
        } else if ("task_updated_time" == fieldName) {
            instance.updatedTimeValue = jsonParser.getValueAsLong()
        }
    }

    override fun serialize(
        obj: ExecuteState,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        // When false, the caller owns the braces, so these fields can be written into an object
        // the caller has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (obj.executedRegionsText != null) {
            jsonGenerator.writeStringField("vexecuted_regions", obj.executedRegionsText)
        }
        if (obj.idText != null) {
            jsonGenerator.writeStringField("task_id", obj.idText)
        }
        jsonGenerator.writeNumberField("task_lock_color", obj.lockColorValue)
        jsonGenerator.writeNumberField("task_seconds", obj.secondsValue)
        jsonGenerator.writeNumberField("task_section_count", obj.sectionCountValue)
        if (obj.statusText != null) {
            jsonGenerator.writeStringField("task_status", obj.statusText)
        }
        jsonGenerator.writeNumberField("task_updated_time", obj.updatedTimeValue)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
