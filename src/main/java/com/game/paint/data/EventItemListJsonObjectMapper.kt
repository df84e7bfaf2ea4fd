/*
 * Converts an EventItemList to and from JSON and hands each array element to the EventItem mapper.
 * parse uses the same object loop as the item mapper. parseField builds a new list for each array
 * key and replaces the property, and any non-array value resets it to an empty list. serialize
 * writes each element as a complete object inside its array.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException
import java.util.ArrayList

class `EventItemList$$JsonObjectMapper` : JsonMapper<EventItemList>() {
    /**
     * Fetched once per mapper instance and reused for both lists in parse and serialize.
     */
    private val COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(EventItem::class.java)

    @Throws(IOException::class)
    override fun parseField(instance: EventItemList, fieldName: String, jsonParser: JsonParser) {
        if ("card_event_list" == fieldName) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                val items = ArrayList<EventItem>()
                // Each nextToken lands on an element's first token, and the item mapper reads the
                // whole element. Non-object elements come back null and are dropped, so [{...}, 5,
                // {...}] yields two items.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    val item = COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.parse(jsonParser)
                    if (item != null) {
                        items.add(item)
                    }
                }
                instance.cardEventItemList = items
            } else {
                // A key whose value is not an array, such as null, leaves an empty list rather
                // than null.
                instance.cardEventItemList = listOf()
            }
        } else if ("theme_event_list" == fieldName) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                val items = ArrayList<EventItem>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    val item = COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.parse(jsonParser)
                    if (item != null) {
                        items.add(item)
                    }
                }
                instance.themeEventItemList = items
            } else {
                instance.themeEventItemList = listOf()
            }
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: EventItemList?, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // The lists are non-null Kotlin types, so both arrays are written on every call, as []
        // when empty.
        val cardList = `object`!!.cardEventItemList
        if (cardList != null) {
            jsonGenerator.writeFieldName("card_event_list")
            jsonGenerator.writeStartArray()
            for (item in cardList) {
                if (item != null) {
                    // Passing true makes each item write its own braces, so it forms a complete
                    // object in the array.
                    COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }

        val themeList = `object`.themeEventItemList
        if (themeList != null) {
            jsonGenerator.writeFieldName("theme_event_list")
            jsonGenerator.writeStartArray()
            for (item in themeList) {
                if (item != null) {
                    COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): EventItemList? {
        val instance = EventItemList()

        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        // After parseField reads an array the parser stands on END_ARRAY, so skipChildren has
        // nothing left to skip.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }

        return instance
    }
}
