package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ReportEvent$$JsonObjectMapper` : JsonMapper<ReportEvent>() {
    /**
     * Returns null when the input does not begin with START_OBJECT. Keys that are absent keep the
     * defaults "" and 0.
     */
    override fun parse(jsonParser: JsonParser): ReportEvent? {
        var instance: ReportEvent? = ReportEvent()
        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }
        if (jsonParser.S0() !== JsonToken.START_OBJECT) {
            jsonParser.f3()
            return null
        }
        var fieldName: String?
        while (jsonParser.J2() !== JsonToken.END_OBJECT) {
            fieldName = jsonParser.Q0()
            jsonParser.J2()
            parseField(instance!!, fieldName, jsonParser)
            jsonParser.f3()
        }
        return instance
    }

    /**
     * Keys are matched exactly. A field sent as "uId" instead of "uuid" is ignored.
     */
    override fun parseField(instance: ReportEvent, fieldName: String?, jsonParser: JsonParser) {
        when (fieldName) {
            "content" -> instance.content = jsonParser.j2(null)
            "date" -> instance.date = jsonParser.g2()
            "name" -> instance.name = jsonParser.j2(null)
            "uuid" -> instance.uId = jsonParser.j2(null)
        }
    }

    /**
     * date is always written. The strings use their JSON keys, with uId written as "uuid".
     */
    override fun serialize(`object`: ReportEvent, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }
        if (`object`.content != null) {
            jsonGenerator.j3("content", `object`.content)
        }
        jsonGenerator.A2("date", `object`.date)
        if (`object`.name != null) {
            jsonGenerator.j3("name", `object`.name)
        }
        if (`object`.uId != null) {
            jsonGenerator.j3("uuid", `object`.uId)
        }
        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }
}
