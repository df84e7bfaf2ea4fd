/*
 * Reads and writes PushList through Jackson's streaming API under LoganSquare's JsonMapper
 * contract. parse needs an opening object and returns null otherwise. It walks each key, steps
 * onto its value, hands it to parseField and then skips any nested value, so the loop resumes at
 * the next key. serialize writes the enclosing braces only when writeStartAndEnd is set.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `PushList$$JsonObjectMapper` : JsonMapper<PushList>() {
    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): PushList? {
        val instance = PushList()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        // Anything other than an object, for example a JSON null or an array, is skipped whole and
        // gives null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()

            parseField(instance, fieldName, jsonParser)
            // Skipping here keeps an object or array value from being read as keys by the next
            // loop pass.
            jsonParser.skipChildren()
        }

        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: PushList, jsonField: String?, jsonParser: JsonParser) {
        when (jsonField) {
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: PushList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // When the flag is false, the caller has opened the object and closes it, so only the
        // fields belong here.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }


        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }

    }
}
