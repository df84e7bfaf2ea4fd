package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Fields are matched by name in any order. Unknown names fall through the when and are ignored.
 * Missing fields keep the constructor defaults: 3 hints, type 1, and zeros.
 */
class `SaveGameHintData$$JsonObjectMapper` : JsonMapper<SaveGameHintData>() {

    override fun parse(jsonParser: JsonParser): SaveGameHintData? {
        val instance = SaveGameHintData()
        
        if (jsonParser.S0() == null) jsonParser.J2()
        // Input that is not START_OBJECT here gives null.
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

    override fun parseField(instance: SaveGameHintData, fieldName: String?, jsonParser: JsonParser) {
        when (fieldName) {
            "hint_count" -> instance.hintCount = jsonParser.d2()
            "last_reward_timestamp" -> instance.lastRewardTimestamp = jsonParser.g2()
            "periodical_fill_timestamp" -> instance.periodicalFillTimeStamp = jsonParser.g2()
            "type" -> instance.type = jsonParser.g2()
            "offset" -> instance.offset = jsonParser.g2()
        }
    }

    override fun serialize(obj: SaveGameHintData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }

        // All five fields are always written, in alphabetical key order. The list mappers differ,
        // since they leave out null lists.
        jsonGenerator.writeNumberField("hint_count", obj.hintCount)
        jsonGenerator.writeNumberField("last_reward_timestamp", obj.lastRewardTimestamp)
        jsonGenerator.writeNumberField("offset", obj.offset)
        jsonGenerator.writeNumberField("periodical_fill_timestamp", obj.periodicalFillTimeStamp)
        jsonGenerator.writeNumberField("type", obj.type)

        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }
}
