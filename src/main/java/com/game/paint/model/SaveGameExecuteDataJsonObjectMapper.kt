package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.database.entity.ExecuteState

/**
 * Reads and writes SaveGameExecuteData under the one key "execute_list". Any other key reaches
 * parseField and is ignored.
 */
class `SaveGameExecuteData$$JsonObjectMapper` : JsonMapper<SaveGameExecuteData>() {

    companion object {
        private val executeStateMapper: JsonMapper<ExecuteState> = LoganSquare.mapperFor(ExecuteState::class.java)
    }

    override fun parse(jsonParser: JsonParser): SaveGameExecuteData? {
        val instance = SaveGameExecuteData()

        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }

        // Any input that is not START_OBJECT here gives null, not a default instance.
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

    override fun parseField(instance: SaveGameExecuteData, fieldName: String?, jsonParser: JsonParser) {
        if ("execute_list" == fieldName) {
            // A value that is not an array sets executeList to null, not to an empty list. If the
            // key is missing, the list stays null from the constructor.
            if (jsonParser.S0() === JsonToken.START_ARRAY) {
                val collection = ArrayList<ExecuteState>()
                while (jsonParser.J2() != JsonToken.END_ARRAY) {
                    collection.add(executeStateMapper.parse(jsonParser))
                }
                instance.executeList = collection
            } else {
                instance.executeList = null
            }
        }
    }

    override fun serialize(obj: SaveGameExecuteData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }

        // A null list skips this whole block, so no "execute_list" field is written. An empty list
        // still enters it.
        obj.executeList?.let { list ->
            jsonGenerator.f2("execute_list")
            jsonGenerator.Y2()
            for (executeState in list) {
                if (executeState != null) {
                    executeStateMapper.serialize(executeState, jsonGenerator, true)
                }
            }
            jsonGenerator.Z1()
        }

        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }
}
