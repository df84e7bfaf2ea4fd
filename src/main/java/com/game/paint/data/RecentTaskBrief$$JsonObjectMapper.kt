package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper

class `RecentTaskBrief$$JsonObjectMapper` : JsonMapper<RecentTaskBrief>() {
    /**
     * Returns null when the input does not begin with START_OBJECT. Keys that are absent keep the
     * defaults "" and 0.
     */
    override fun parse(jsonParser: com.fasterxml.jackson.core.JsonParser): RecentTaskBrief? {
        var instance: RecentTaskBrief? = RecentTaskBrief()
        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }
        if (jsonParser.S0() !== com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            jsonParser.f3()
            return null
        }
        var fieldName: String?
        while (jsonParser.J2() !== com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            fieldName = jsonParser.Q0()
            jsonParser.J2()
            parseField(instance!!, fieldName, jsonParser)
            jsonParser.f3()
        }
        return instance
    }

    /**
     * Only "id" and "opened_at" are read, and every other key is ignored.
     */
    override fun parseField(instance: RecentTaskBrief, fieldName: String?, jsonParser: com.fasterxml.jackson.core.JsonParser) {
        when (fieldName) {
            "id" -> instance.id = jsonParser.j2(null)
            "opened_at" -> instance.lastOpenTime = jsonParser.g2()
        }
    }

    override fun serialize(`object`: RecentTaskBrief, jsonGenerator: com.fasterxml.jackson.core.JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }
        if (`object`.id != null) {
            jsonGenerator.j3("id", `object`.id)
        }
        // opened_at is always written, even when it is 0.
        jsonGenerator.A2("opened_at", `object`.lastOpenTime)
        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }
}
