/*
 * Converts SaveGameAchievementData to and from JSON using the LoganSquare mapper contract over
 * Jackson's streaming parser and generator. parse walks one JSON object field by field and hands
 * each value to parseField. parseField reads only the "achievements" key and passes each array
 * element to the AchievementInfo mapper held in the companion. serialize writes that same key
 * back, so a parse followed by serialize keeps the list while dropping unknown keys.
 */
package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.database.entity.AchievementInfo

class `SaveGameAchievementData$$JsonObjectMapper` : JsonMapper<SaveGameAchievementData>() {
    override fun parse(jsonParser: JsonParser): SaveGameAchievementData? {
        val instance: SaveGameAchievementData = SaveGameAchievementData()
        // A parser that has not been advanced yet has no current token, so it is stepped once
        // before the object check.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // Any value that is not an object, such as a JSON null or an array, is skipped whole and
        // yields null rather than an empty instance.
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName: String = jsonParser.getCurrentName()
            // Moves from the field name to its value so parseField sees the value's first token.
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Skips any nested value that parseField left unread, such as an unknown object, so
            // the loop resumes at the next field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: SaveGameAchievementData,

        fieldName: String, jsonParser: JsonParser) {
        if ("achievements".equals(fieldName)) {
            if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                val localTypeArrayList = ArrayList<AchievementInfo>()

                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    localTypeArrayList.add(COM_GAME_PAINT_DATABASE_ENTITY_ACHIEVEMENTINFO__JSONOBJECTMAPPER.parse(jsonParser))
                }
                instance.achievements = localTypeArrayList

            } else {
                // A non-array value, such as JSON null, sets the list to null instead of keeping
                // the constructor default.
                instance.achievements = null
            }
        }
    }

    override fun serialize(
        saveGameAchievementData: SaveGameAchievementData,

        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean) {
        // Passing false lets a caller that already opened an object write these fields inside it.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val localType = saveGameAchievementData.achievements
        if (localType != null) {
            jsonGenerator.writeFieldName("achievements")
            jsonGenerator.writeStartArray()
            for (next in localType) {
                // Null entries are left out, so a list [a, null, b] is written as a two-element
                // array.
                if (next != null) {
                    COM_GAME_PAINT_DATABASE_ENTITY_ACHIEVEMENTINFO__JSONOBJECTMAPPER.serialize(next, jsonGenerator, true)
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
         * Looked up once through LoganSquare.mapperFor and shared by every parse and serialize
         * call.
         */
        private val COM_GAME_PAINT_DATABASE_ENTITY_ACHIEVEMENTINFO__JSONOBJECTMAPPER: JsonMapper<AchievementInfo> = LoganSquare.mapperFor(AchievementInfo::class.java)

    }
}
