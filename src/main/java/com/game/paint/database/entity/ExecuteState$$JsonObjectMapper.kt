package com.game.paint.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ExecuteState$$JsonObjectMapper` : JsonMapper<ExecuteState>() {

    override fun parse(jsonParser: JsonParser): ExecuteState? {
        val instance = ExecuteState()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // Input that does not start with an object returns null, not a default ExecuteState.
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

    override fun parseField(
        instance: ExecuteState,
        fieldName: String?,
        jsonParser: JsonParser,
    ) {
        // A key that matches no branch is skipped, so absent or unknown fields keep their
        // constructor defaults.
        if ("vexecuted_regions" == fieldName) {
            instance.executedRegions = jsonParser.getValueAsString(null)
        } else if ("task_id" == fieldName) {
            instance.id = jsonParser.getValueAsString(null)
        } else if ("task_lock_color" == fieldName) {
            instance.lockColor = jsonParser.getValueAsInt()
        } else if ("task_seconds" == fieldName) {
            instance.seconds = jsonParser.getValueAsInt()
        } else if ("task_section_count" == fieldName) {
            instance.sectionCount = jsonParser.getValueAsInt()
        } else if ("task_status" == fieldName) {
            instance.status = jsonParser.getValueAsString(null)
        } else if ("task_updated_time" == fieldName) {
            instance.updatedTime = jsonParser.getValueAsLong()
        }
    }

    override fun serialize(
        obj: ExecuteState,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (obj.executedRegions != null) {
            jsonGenerator.writeStringField("vexecuted_regions", obj.executedRegions)
        }
        if (obj.id != null) {
            jsonGenerator.writeStringField("task_id", obj.id)
        }
        // Int and Long fields are always written, even when 0 or -1. String fields are written
        // only when non-null.
        jsonGenerator.writeNumberField("task_lock_color", obj.lockColor)
        jsonGenerator.writeNumberField("task_seconds", obj.seconds)
        jsonGenerator.writeNumberField("task_section_count", obj.sectionCount)
        if (obj.status != null) {
            jsonGenerator.writeStringField("task_status", obj.status)
        }
        jsonGenerator.writeNumberField("task_updated_time", obj.updatedTime)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
