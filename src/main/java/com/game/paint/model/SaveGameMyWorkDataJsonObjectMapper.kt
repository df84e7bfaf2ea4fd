/*
 * Reads and writes SaveGameMyWorkData as a JSON object with two optional arrays, execute_list and
 * resource_list. parse loops over the object's fields and passes each one to parseField, which
 * rebuilds whichever list the field names through the matching element mapper. serialize writes
 * each non-null list with the same mappers. Fields may arrive in any order, and unknown ones are
 * skipped.
 */
package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.database.entity.ExecuteState
import com.game.paint.database.entity.ResourceState

class `SaveGameMyWorkData$$JsonObjectMapper` : JsonMapper<SaveGameMyWorkData>() {

    companion object {
        /**
         * Both element mappers are looked up once and shared by every parse and serialize call.
         */
        private val executeStateMapper: JsonMapper<ExecuteState> = LoganSquare.mapperFor(ExecuteState::class.java)
        private val resourceStateMapper: JsonMapper<ResourceState> = LoganSquare.mapperFor(ResourceState::class.java)
    }

    override fun parse(jsonParser: JsonParser): SaveGameMyWorkData? {
        val instance = SaveGameMyWorkData()

        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        // A value that is not an object yields null. If it is an array, skipChildren steps past it
        // so the parser ends after it.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // After parseField, the current token is either END_ARRAY for a list it read, which
            // skipChildren leaves alone, or the start of an unread value, which it skips so the
            // loop reaches the next field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: SaveGameMyWorkData, fieldName: String?, jsonParser: JsonParser) {
        if ("execute_list" == fieldName) {
            if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                val collection = ArrayList<ExecuteState>()
                // Each nextToken moves onto the next element's start token, where the element
                // mapper parses that entry.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    collection.add(executeStateMapper.parse(jsonParser))
                }
                instance.executeList = collection
            } else {
                // JSON null or any other non-array value sets the list to null.
                instance.executeList = null
            }
        } else if ("resource_list" == fieldName) {
            if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                val collection = ArrayList<ResourceState>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    collection.add(resourceStateMapper.parse(jsonParser))
                }
                instance.resourceList = collection
            } else {
                instance.resourceList = null
            }
        }
    }

    override fun serialize(obj: SaveGameMyWorkData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // A null list omits its field entirely, an empty list is written as [], and null entries
        // are skipped.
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

        obj.resourceList?.let { list ->
            jsonGenerator.writeFieldName("resource_list")
            jsonGenerator.writeStartArray()
            for (resourceState in list) {
                if (resourceState != null) {
                    resourceStateMapper.serialize(resourceState, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
