/*
 * Maps UnlockTaskInfo to and from JSON for LoganSquare, using the Jackson streaming API. parse
 * creates a default instance, walks each key/value pair of a single object and passes it to
 * parseField, which fills id from "task_id" and unlockBy from "task_unlock_reason" and ignores any
 * other key. serialize writes the same two keys back.
 */
package com.game.paint.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `UnlockTaskInfo$$JsonObjectMapper` : JsonMapper<UnlockTaskInfo>() {
    override fun parse(jsonParser: JsonParser): UnlockTaskInfo? {
        val instance = UnlockTaskInfo()
        // At the very start of a stream no token has been read yet, so advance once to reach the
        // opening brace.
        if (jsonParser.getCurrentToken() == null)
            jsonParser.nextToken()
        // Anything other than a JSON object is skipped and yields no instance
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            // Steps from the field name to its value so that parseField reads the value.
            jsonParser.nextToken()

            parseField(instance, fieldName, jsonParser)
            // Skips a nested object or array value so the loop resumes at the next key; for scalar
            // values it does nothing.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: UnlockTaskInfo, fieldName: String?, jsonParser: JsonParser) {
        if ("task_id" == fieldName) {
            // A JSON null or a non-string value yields null here, which keeps the existing id (the
            // default is "").
            instance.id = jsonParser.getValueAsString(null) ?: instance.id
        } else if ("task_unlock_reason" == fieldName) {
            instance.unlockBy = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(
        `object`: UnlockTaskInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("task_id", `object`.id)
        }
        // A null unlockBy is left out rather than written as JSON null, and parse then leaves it
        // null when reading.
        if (`object`.unlockBy != null) {
            jsonGenerator.writeStringField("task_unlock_reason", `object`.unlockBy)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
