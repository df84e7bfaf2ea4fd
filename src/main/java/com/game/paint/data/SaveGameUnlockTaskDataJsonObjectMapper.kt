/*
 * Converts SaveGameUnlockTaskData to and from a JSON object whose single field unlock_task_list is
 * an array of UnlockTaskInfo objects. parse steps through the object's fields and passes each to
 * parseField, while each array element is read and written by the UnlockTaskInfo mapper held in
 * the companion.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.database.entity.UnlockTaskInfo

class `SaveGameUnlockTaskData$$JsonObjectMapper` : JsonMapper<SaveGameUnlockTaskData>() {

    companion object {
        /**
         * Looked up once and shared by every parse and serialize call of this mapper.
         */
        private val unlockTaskInfoMapper = LoganSquare.mapperFor(UnlockTaskInfo::class.java)
    }

    override fun parse(jsonParser: JsonParser): SaveGameUnlockTaskData? {
        val instance = SaveGameUnlockTaskData()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Fields other than unlock_task_list reach parseField, are ignored there, and are then
        // skipped with skipChildren.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: SaveGameUnlockTaskData, fieldName: String?, jsonParser: JsonParser) {
        if ("unlock_task_list" == fieldName) {
            // The parser sits on the field's value here. An array becomes a new list with one
            // parsed element per entry, an empty array gives an empty list, and any other value,
            // including JSON null, sets the list to null.
            if (jsonParser.currentToken === JsonToken.START_ARRAY) {
                val collection = ArrayList<UnlockTaskInfo>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    collection.add(unlockTaskInfoMapper.parse(jsonParser))
                }
                instance.unlockTaskList = collection
            } else {
                instance.unlockTaskList = null
            }
        }
    }

    override fun serialize(`object`: SaveGameUnlockTaskData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val lst = `object`.unlockTaskList
        // A null list omits the field entirely, which parse turns back into null through the
        // constructor default.
        if (lst != null) {
            jsonGenerator.writeFieldName("unlock_task_list")
            jsonGenerator.writeStartArray()
            for (`object` in lst) {
                // Null elements are left out of the array, so a list holding a null entry is read
                // back one element shorter.
                if (`object` != null) {
                    unlockTaskInfoMapper.serialize(`object`, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
