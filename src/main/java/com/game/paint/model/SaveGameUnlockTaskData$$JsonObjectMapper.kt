/*
 * Reads and writes SaveGameUnlockTaskData as a JSON object whose only handled key,
 * "unlock_task_list", maps to unlockList. parse checks for a start-object token, then loops over
 * the fields, giving each value to parseField and skipping whatever that leaves unread. Each array
 * element goes through the UnlockTaskInfo mapper in the companion, and serialize emits the list
 * under the same key.
 */
package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.database.entity.UnlockTaskInfo

class `SaveGameUnlockTaskData$$JsonObjectMapper` : JsonMapper<SaveGameUnlockTaskData>() {
    override fun parse(jsonParser: JsonParser): SaveGameUnlockTaskData? {
        val instance: SaveGameUnlockTaskData = SaveGameUnlockTaskData()
        // Steps a parser that has not yet been advanced so that it has a current token to test.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // Input that is not an object is skipped entirely and produces null.
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName: String = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Skips any nested value the field handler did not consume, such as an unrecognised
            // object, keeping the loop aligned on field names.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: SaveGameUnlockTaskData,

        fieldName: String, jsonParser: JsonParser) {
        if ("unlock_task_list".equals(fieldName)) {
            if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                val localTypeArrayList = ArrayList<UnlockTaskInfo>()

                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    localTypeArrayList.add(COM_GAME_PAINT_DATABASE_ENTITY_UNLOCKTASKINFO__JSONOBJECTMAPPER.parse(jsonParser))
                }
                instance.unlockList = localTypeArrayList

            } else {
                // Any non-array value, JSON null included, leaves unlockList null.
                instance.unlockList = null
            }
        }
    }

    override fun serialize(
        saveGameUnlockTaskData: SaveGameUnlockTaskData,

        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean) {
        // When false, the fields are written into an object the caller has already started.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val localType = saveGameUnlockTaskData.unlockList
        if (localType != null) {
            // When unlockList is null, this key is omitted entirely rather than written as JSON
            // null.
            jsonGenerator.writeFieldName("unlock_task_list")
            jsonGenerator.writeStartArray()
            for (next in localType) {
                // Null elements are skipped, so the written array can be shorter than the list.
                if (next != null) {
                    COM_GAME_PAINT_DATABASE_ENTITY_UNLOCKTASKINFO__JSONOBJECTMAPPER.serialize(next, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    companion object {
        /**
         * Resolved once and reused for every element in parse and serialize.
         */
        private val COM_GAME_PAINT_DATABASE_ENTITY_UNLOCKTASKINFO__JSONOBJECTMAPPER: JsonMapper<UnlockTaskInfo> = LoganSquare.mapperFor(UnlockTaskInfo::class.java)

    }
}
