/*
 * Converts an EventItemResponse to and from JSON, and its only field is the nested event object.
 * parse runs the usual object loop and hands the event value to the EventItem mapper through
 * parseField. serialize writes the event key only when an item is present, and lets the item
 * mapper write the nested object.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `EventItemResponse$$JsonObjectMapper` : JsonMapper<EventItemResponse>() {
    private val COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(EventItem::class.java)

    @Throws(IOException::class)
    override fun parseField(instance: EventItemResponse, fieldName: String, jsonParser: JsonParser) {
        if ("event" == fieldName) {
            // The parser stands on the value here. A non-object value, JSON null included, makes
            // the item mapper return null.
            instance.eventItem = COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.parse(jsonParser)
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: EventItemResponse?, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // A null eventItem leaves out the key entirely, so the output {} parses back to a null
        // eventItem.
        if (`object`!!.eventItem != null) {
            jsonGenerator.writeFieldName("event")
            // Passing true makes the nested item write its own braces after the field name.
            COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.serialize(`object`.eventItem, jsonGenerator, true)
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): EventItemResponse? {
        val instance = EventItemResponse()

        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }

        return instance
    }
}
