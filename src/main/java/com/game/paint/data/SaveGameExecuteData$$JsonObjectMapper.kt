/*
 * Converts SaveGameExecuteData to and from JSON, using a streaming Jackson parser and generator
 * under LoganSquare's JsonMapper contract. parse walks one object field by field and hands each
 * name to parseField. parseField acts only on execute_list and builds the list by passing each
 * array element to the shared ExecuteState mapper. serialize writes that key back, and the same
 * mapper writes each element as a full object.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.database.entity.ExecuteState

class `SaveGameExecuteData$$JsonObjectMapper` : JsonMapper<SaveGameExecuteData>() {
    companion object {
        /**
         * Looked up once and shared by parseField and serialize for every list element.
         */
        private val executeStateMapper = LoganSquare.mapperFor(
            ExecuteState::class.java
        )
    }

    override fun parse(jsonParser: JsonParser): SaveGameExecuteData? {
        var instance: SaveGameExecuteData? = null
        // A fresh parser has no current token yet, so one step is needed to reach the opening
        // brace.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken == JsonToken.START_OBJECT) {
            instance =
                SaveGameExecuteData()
            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                val fieldName = jsonParser.currentName
                jsonParser.nextToken()
                parseField(
                    instance,
                    fieldName,
                    jsonParser
                )
                // Skips an object or array value that parseField left unread, so an unknown nested
                // field cannot throw the loop off. For scalars and for an execute_list array
                // already read to its end, it does nothing.
                jsonParser.skipChildren()
            }
        } else {
            // Input that is not an object is skipped and null is returned.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: SaveGameExecuteData?,
        fieldName: String?,
        jsonParser: JsonParser?
    ) {
        if ("execute_list".equals(fieldName)) {
            if (jsonParser!!.currentToken == JsonToken.START_ARRAY) {
                val collection: ArrayList<ExecuteState> =
                    ArrayList()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    val item: ExecuteState =
                        executeStateMapper.parse(jsonParser)
                    collection.add(item)
                }
                instance!!.executeList = collection
            } else {
                // A JSON null or any other non-array value sets the list to null rather than
                // keeping the earlier one.
                instance!!.executeList = null
            }
        }
    }

    override fun serialize(
        instance: SaveGameExecuteData,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // A null list omits the key entirely, and null items inside it are dropped from the array.
        val collection: Collection<ExecuteState?>? = instance.executeList
        if (collection != null) {
            jsonGenerator.writeFieldName("execute_list")
            jsonGenerator.writeStartArray()
            for (item in collection) {
                if (item != null) {
                    executeStateMapper.serialize(item, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
