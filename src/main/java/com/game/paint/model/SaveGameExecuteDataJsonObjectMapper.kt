/*
 * Reads and writes SaveGameExecuteData as a JSON object holding one optional execute_list array.
 * parse walks the object's fields and hands each one to parseField, which builds the list entry by
 * entry through the shared ExecuteState mapper. serialize writes the same field back through that
 * mapper, so both directions use one element format.
 */
package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.database.entity.ExecuteState

class `SaveGameExecuteData$$JsonObjectMapper` : JsonMapper<SaveGameExecuteData>() {

    companion object {
        /**
         * Looked up once for the class and reused for every entry in parse and serialize.
         */
        private val executeStateMapper: JsonMapper<ExecuteState> = LoganSquare.mapperFor(ExecuteState::class.java)
    }

    override fun parse(jsonParser: JsonParser): SaveGameExecuteData? {
        val instance = SaveGameExecuteData()

        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        // Input that is not an object yields null. If the value is an array, skipChildren first
        // steps over it so the parser is left after it.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Skips any object or array the field handler did not consume, such as an unknown
            // field's value, so the next call lands on a field name. After a list that was read,
            // the current token is END_ARRAY and nothing is skipped.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: SaveGameExecuteData, fieldName: String?, jsonParser: JsonParser) {
        if ("execute_list" == fieldName) {
            if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                val collection = ArrayList<ExecuteState>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    collection.add(executeStateMapper.parse(jsonParser))
                }
                instance.executeList = collection
            } else {
                instance.executeList = null
            }
        }
    }

    override fun serialize(obj: SaveGameExecuteData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // Passing false writes only the field, so a caller can place it inside an object it opened
        // itself.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // A null list writes no field at all, and parse then leaves the list at its default of
        // null.
        obj.executeList?.let { list ->
            jsonGenerator.writeFieldName("execute_list")
            jsonGenerator.writeStartArray()
            for (executeState in list) {
                if (executeState != null) {
                    executeStateMapper.serialize(executeState, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
