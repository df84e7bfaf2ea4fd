package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

/**
 * Reads and writes no PushMsgItem keys.
 */
class `PushMsgItem$$JsonObjectMapper` : JsonMapper<PushMsgItem>() {
    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): PushMsgItem? {
        // No key is assigned below, so parsed values keep errorCode 0, errorMsg empty and data
        // empty.
        val instance = PushMsgItem()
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
    override fun parseField(instance: PushMsgItem, jsonField: String?, jsonParser: JsonParser) {
        when (jsonField) {
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: PushMsgItem, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // When true, the output is an empty object.
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }


        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }

    }
}
