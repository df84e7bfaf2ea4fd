/*
 * Turns the achievements JSON object into a SaveGameAchievementData and back. parse walks the
 * object's fields with the Jackson streaming parser and hands each one to parseField. parseField
 * builds the list by passing every array element to the AchievementInfo mapper. serialize mirrors
 * this and writes each element through the same mapper.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.database.entity.AchievementInfo

class SaveGameAchievementDataJsonObjectMapper : JsonMapper<SaveGameAchievementData>() {

    override fun parse(jsonParser: JsonParser): SaveGameAchievementData? {
        val instance = SaveGameAchievementData()
        // A fresh parser has no current token yet, so it is advanced once. Anything other than an
        // object start is skipped and yields null.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // skipChildren jumps past any value that parseField left unread, such as an unknown
            // nested field, so the loop stays on field names.
            jsonParser.skipChildren()
        }
        return instance
    }
    override fun parseField(
        instance: SaveGameAchievementData,
        fieldName: String,
        jsonParser: JsonParser
    ) {
        if ("achievements" == fieldName) {
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val collection = ArrayList<AchievementInfo>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    collection.add(ACHIEVEMENT_INFO_MAPPER.parse(jsonParser))
                }
                instance.achievements = collection
            } else {
                // Any value that is not an array, including JSON null, clears the list.
                instance.achievements = null
            }
        }
    }

    override fun serialize(
        `object`: SaveGameAchievementData,
        jsonGenerator: JsonGenerator,
        includeStartAndEndObject: Boolean
    ) {
        if (includeStartAndEndObject) {
            jsonGenerator.writeStartObject()
        }
        val list = `object`.achievements
        // A null list leaves out the key entirely, and parse then leaves the property at its null
        // default.
        if (list != null) {
            jsonGenerator.writeFieldName("achievements")
            jsonGenerator.writeStartArray()
            for (achievement in list) {
                if (achievement != null) {
                    ACHIEVEMENT_INFO_MAPPER.serialize(achievement, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (includeStartAndEndObject) {
            jsonGenerator.writeEndObject()
        }
    }

    companion object {
        private val ACHIEVEMENT_INFO_MAPPER : JsonMapper<AchievementInfo> = LoganSquare.mapperFor(AchievementInfo::class.java)
    }
}
