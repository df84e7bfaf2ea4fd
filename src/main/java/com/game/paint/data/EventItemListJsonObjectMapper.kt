package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException
import java.util.ArrayList

class EventItemListJsonObjectMapper : JsonMapper<EventItemList>() {
    /**
     * Built once per mapper and reused for both lists and every element.
     */
    private val COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(EventItem::class.java)

    @Throws(IOException::class)
    override fun parseField(instance: EventItemList, fieldName: String, jsonParser: JsonParser) {
        if ("card_event_list" == fieldName) {
            // A non-array value, such as null, replaces the list with an empty one instead of
            // failing.
            if (jsonParser.S0() == JsonToken.START_ARRAY) {
                val items = ArrayList<EventItem>()
                while (jsonParser.J2() != JsonToken.END_ARRAY) {
                    // Each element goes through the EventItem mapper, which returns null for a
                    // non-object element.
                    val item = COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.parse(jsonParser)
                    items.add(item)
                }
                instance.cardEventItemList = items
            } else {
                instance.cardEventItemList = listOf()
            }
        } else if ("theme_event_list" == fieldName) {
            if (jsonParser.S0() == JsonToken.START_ARRAY) {
                val items = ArrayList<EventItem>()
                while (jsonParser.J2() != JsonToken.END_ARRAY) {
                    val item = COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.parse(jsonParser)
                    items.add(item)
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
            jsonGenerator.c3()
        }

        // Throws on a null object. Both lists are always written, even when empty, so an empty
        // list round-trips as an empty array.
        val cardList = `object`!!.cardEventItemList
        if (cardList != null) {
            jsonGenerator.f2("card_event_list")
            jsonGenerator.Y2()
            for (item in cardList) {
                if (item != null) {
                    // Passing true for writeStartAndEnd writes each element as a complete item of
                    // its own.
                    COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true)
                }
            }
            jsonGenerator.Z1()
        }

        val themeList = `object`.themeEventItemList
        if (themeList != null) {
            jsonGenerator.f2("theme_event_list")
            jsonGenerator.Y2()
            for (item in themeList) {
                if (item != null) {
                    COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true)
                }
            }
            jsonGenerator.Z1()
        }

        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): EventItemList? {
        val instance = EventItemList()

        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }

        // Non-object input yields null, matching the EventItem mapper.
        if (jsonParser.S0() != JsonToken.START_OBJECT) {
            jsonParser.f3()
            return null
        }

        while (jsonParser.J2() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.Q0()
            jsonParser.J2()
            parseField(instance, fieldName, jsonParser)
            jsonParser.f3()
        }

        return instance
    }
}
