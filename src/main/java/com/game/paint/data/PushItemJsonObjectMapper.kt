package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

/**
 * Reads and writes only the registration_ids and time_to_live keys.
 */
class `PushItem$$JsonObjectMapper` : JsonMapper<PushItem>() {
    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): PushItem? {
        // Starts from defaults, so a missing key keeps an empty list or 0.
        val instance = PushItem()
        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }

        // Input that is not an object yields null rather than throwing.
        if (jsonParser.S0() != JsonToken.START_OBJECT) {
            jsonParser.f3()
            return null
        }

        while (jsonParser.J2() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.Q0()
            jsonParser.J2()

            parseField(instance, fieldName, jsonParser)
            jsonParser.f3()
        }

        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: PushItem, jsonField: String?, jsonParser: JsonParser) {
        // Only these two keys are read, so data keeps its default MsgItem after parsing.
        when (jsonField) {
            "registration_ids" ->{
                if (jsonParser.S0() === JsonToken.START_ARRAY) {
                    val collection_registrationIds = mutableListOf<String>()
                    while (jsonParser.J2() !== JsonToken.END_ARRAY) {
                        val item_registrationIds = jsonParser.j2(null)
                        collection_registrationIds.add(item_registrationIds)
                    }
                    instance.registrationIds = collection_registrationIds
                }
                else{
                    // A registration_ids value that is not an array gives an empty list, never
                    // null.
                    instance.registrationIds = listOf()
                }
            }
            "time_to_live" -> ({ instance.timeToLive = jsonParser.g2() })()
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: PushItem, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }

        val lsit1_registrationIds = `object`.registrationIds
        if (lsit1_registrationIds != null) {
            jsonGenerator.f2("registration_ids")
            jsonGenerator.Y2()
            for (listItem: String? in lsit1_registrationIds) {
                // Null entries are skipped, so the written array can be shorter than the list.
                if (listItem != null) {
                    jsonGenerator.h3(listItem)
                }
            }
            jsonGenerator.Z1()
        }


        val long_timeToLive = `object`.timeToLive
        // Always written, including 0.
        jsonGenerator.A2("time_to_live", long_timeToLive)

        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }

    }
}
