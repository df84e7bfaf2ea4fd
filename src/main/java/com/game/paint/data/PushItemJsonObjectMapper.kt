/*
 * Reads and writes PushItem through Jackson's streaming API under LoganSquare's JsonMapper
 * contract, handling the registration_ids and time_to_live keys. parse checks for an opening
 * object, then for each key steps onto its value, lets parseField assign it and skips anything
 * left unread. The data property is neither read nor written here, so a parsed item keeps its
 * default MsgItem.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `PushItem$$JsonObjectMapper` : JsonMapper<PushItem>() {
    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): PushItem? {
        val instance = PushItem()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        // A non-object value, such as null, is skipped and the result is null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()

            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }

        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: PushItem, jsonField: String?, jsonParser: JsonParser) {
        // time_to_live is read with getValueAsLong, which gives 0 for null or non-numeric input.
        // Every other key, data included, is ignored.
        when (jsonField) {
            "registration_ids" ->{
                if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                    val registrationIds = mutableListOf<String>()
                    while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                        // Each element is read as text, so a numeric entry such as 42 becomes the
                        // string "42".
                        val item = jsonParser.getValueAsString(null)
                        registrationIds.add(item)
                    }
                    instance.registrationIds = registrationIds
                }
                else{
                    // Any non-array value resets the ids to an empty list rather than null, which
                    // keeps the property non-nullable.
                    instance.registrationIds = listOf()
                }
            }
            "time_to_live" -> ({ instance.timeToLive = jsonParser.getValueAsLong() })()
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: PushItem, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        val registrationIds = `object`.registrationIds
        if (registrationIds != null) {
            jsonGenerator.writeFieldName("registration_ids")
            jsonGenerator.writeStartArray()
            for (listItem: String? in registrationIds) {
                if (listItem != null) {
                    jsonGenerator.writeString(listItem)
                }
            }
            jsonGenerator.writeEndArray()
        }


        val long_timeToLive = `object`.timeToLive
        // time_to_live is written after the ids array, and it is written even when it is zero.
        jsonGenerator.writeNumberField("time_to_live", long_timeToLive)

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }

    }
}
