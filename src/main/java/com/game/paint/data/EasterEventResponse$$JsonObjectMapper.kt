/*
 * Reads and writes EasterEventResponse JSON, whose one handled key, event, holds a nested object
 * that is delegated to the EasterEventInfo mapper. parse steps through the outer object and passes
 * each field to parseField. serialize writes the event key and then lets the nested mapper write a
 * complete object, braces included.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `EasterEventResponse$$JsonObjectMapper` : JsonMapper<EasterEventResponse>() {
    companion object {
        /**
         * Looked up once through LoganSquare and shared by every parse and serialize call on this
         * mapper.
         */
        private val EASTEREVENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(EasterEventInfo::class.java)
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): EasterEventResponse? {
        val instance = EasterEventResponse()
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
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: EasterEventResponse, fieldName: String?, jsonParser: JsonParser) {
        if ("event" == fieldName) {
            // The nested parse reads the inner object through its closing brace, so the
            // skipChildren that follows in parse has nothing left to skip; a non-object value here
            // becomes null.
            instance.easterEventInfo = EASTEREVENTINFO__JSONOBJECTMAPPER.parse(jsonParser)
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: EasterEventResponse, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.easterEventInfo != null) {
            jsonGenerator.writeFieldName("event")
            // Passing true makes the nested mapper emit its own braces, because only the field
            // name was written here.
            EASTEREVENTINFO__JSONOBJECTMAPPER.serialize(`object`.easterEventInfo, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
