package com.game.paint.config

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `AdDisplayConfig$$JsonObjectMapper` : JsonMapper<AdDisplayConfig>() {

    /**
     * Absent keys keep the constructor defaults. Input that does not start as an object gives null
     * instead of an instance.
     */
    override fun parse(jsonParser: JsonParser): AdDisplayConfig? {
        val instance = AdDisplayConfig()
        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }
        if (jsonParser.S0() == JsonToken.START_OBJECT) {
            // Keys with no branch in parseField are ignored, so unknown fields never fail the
            // parse.
            while (jsonParser.J2() !== JsonToken.END_OBJECT) {
                val fieldName = jsonParser.Q0()
                jsonParser.J2()
                parseField(instance, fieldName, jsonParser)
                jsonParser.f3()
            }
            return instance
        }
        jsonParser.f3()
        return null
    }

    override fun parseField(objectInstance: AdDisplayConfig, fieldName: String?, jsonParser: JsonParser) {
        when (fieldName) {
            "ad_display_switch" -> objectInstance.adDisplaySwitch = jsonParser.Y1()
            "ad_id" -> objectInstance.adId = jsonParser.j2(null)
            "ad_type" -> objectInstance.adType = jsonParser.j2(null)
            "end_time" -> objectInstance.endTime = jsonParser.j2(null)
            "ad_frequency" -> objectInstance.adFrequency = jsonParser.d2()
            "interval_seconds" -> objectInstance.intervalSeconds = if (jsonParser.S0() != JsonToken.VALUE_NULL) jsonParser.g2() else null
            "min_stay_seconds" -> objectInstance.minStaySeconds = if (jsonParser.S0() != JsonToken.VALUE_NULL) jsonParser.g2() else null
            "start_time" -> objectInstance.startTime = jsonParser.j2(null)
        }
    }

    /**
     * Passing false for writeStartAndEnd lets a caller write these fields into an object it has
     * opened itself.
     */
    override fun serialize(objectInstance: AdDisplayConfig, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }
        jsonGenerator.W1("ad_display_switch", objectInstance.adDisplaySwitch)
        if (objectInstance.adId != null) {
            jsonGenerator.j3("ad_id", objectInstance.adId)
        }
        if (objectInstance.adType != null) {
            jsonGenerator.j3("ad_type", objectInstance.adType)
        }
        if (objectInstance.endTime != null) {
            jsonGenerator.j3("end_time", objectInstance.endTime)
        }
        jsonGenerator.z2("ad_frequency", objectInstance.adFrequency)
        // The nullable seconds are written only when set, so a round trip keeps absent values
        // absent.
        if (objectInstance.intervalSeconds != null) {
            jsonGenerator.A2("interval_seconds", objectInstance.intervalSeconds!!)
        }
        if (objectInstance.minStaySeconds != null) {
            jsonGenerator.A2("min_stay_seconds", objectInstance.minStaySeconds!!)
        }
        if (objectInstance.startTime != null) {
            jsonGenerator.j3("start_time", objectInstance.startTime)
        }
        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }

}
