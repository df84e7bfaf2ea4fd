package com.game.paint.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ExecuteState$$JsonObjectMapper` : JsonMapper<ExecuteState>() {

    override fun parse(jsonParser: JsonParser): ExecuteState? {
        val instance = ExecuteState()
        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }
        // Input that does not start with an object returns null, not a default ExecuteState.
        if (jsonParser.S0() != JsonToken.START_OBJECT) {
            jsonParser.f3()
            return null
        }
        while (jsonParser.J2() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.Q0()
            jsonParser.J2()
            parseField(instance, fieldName, jsonParser)
            jsonParser.f3()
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
            instance.executedRegions = jsonParser.j2(null)
        } else if ("task_id" == fieldName) {
            instance.id = jsonParser.j2(null)
        } else if ("task_lock_color" == fieldName) {
            instance.lockColor = jsonParser.d2()
        } else if ("task_seconds" == fieldName) {
            instance.seconds = jsonParser.d2()
        } else if ("task_section_count" == fieldName) {
            instance.sectionCount = jsonParser.d2()
        } else if ("task_status" == fieldName) {
            instance.status = jsonParser.j2(null)
        } else if ("task_updated_time" == fieldName) {
            instance.updatedTime = jsonParser.g2()
        }
    }

    override fun serialize(
        obj: ExecuteState,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }
        if (obj.executedRegions != null) {
            jsonGenerator.j3("vexecuted_regions", obj.executedRegions)
        }
        if (obj.id != null) {
            jsonGenerator.j3("task_id", obj.id)
        }
        // Int and Long fields are always written, even when 0 or -1. String fields are written
        // only when non-null.
        jsonGenerator.z2("task_lock_color", obj.lockColor)
        jsonGenerator.z2("task_seconds", obj.seconds)
        jsonGenerator.z2("task_section_count", obj.sectionCount)
        if (obj.status != null) {
            jsonGenerator.j3("task_status", obj.status)
        }
        jsonGenerator.A2("task_updated_time", obj.updatedTime)
        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }
}
