/*
 * Maps the JSON object that carries an event_list array to EventAllItemList and back. parse walks
 * the outer object's fields, and parseField turns the array into a list by handing each element to
 * the EventItem mapper obtained from LoganSquare. serialize writes the list back as an array in
 * which each element is a full object.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `EventAllItemList$$JsonObjectMapper` : JsonMapper<EventAllItemList>() {
    companion object {
        private val EVENTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(EventItem::class.java)
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): EventAllItemList? {
        val instance = EventAllItemList()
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
    override fun parseField(instance: EventAllItemList, fieldName: String?, jsonParser: JsonParser) {
        if ("event_list" == fieldName) {
            // A value that is not an array, including JSON null, replaces the list with an empty
            // one instead of leaving it untouched.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val collection = mutableListOf<EventItem>()
                // Each pass moves onto the next element's first token, and the element mapper
                // reads that element through to its end, so the following pass lands on the next
                // element or on the closing bracket. For example, [{...},{...}] runs two passes
                // and yields a list of two.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    collection.add(EVENTITEM__JSONOBJECTMAPPER.parse(jsonParser))
                }
                instance.eventItemList = collection
            } else {
                instance.eventItemList = emptyList()
            }
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: EventAllItemList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // The array is written even when the list is empty, which produces "event_list": [].
        `object`.eventItemList?.let {
            jsonGenerator.writeFieldName("event_list")
            jsonGenerator.writeStartArray()
            for (item in it) {
                item?.let { EVENTITEM__JSONOBJECTMAPPER.serialize(it, jsonGenerator, true) }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
