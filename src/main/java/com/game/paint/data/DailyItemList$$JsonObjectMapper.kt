/*
 * Reads and writes the wrapper object whose "daily_list" array holds DailyItem entries. parse
 * walks the object's fields, and parseField fills the list by handing each element to the
 * DailyItem mapper, which the companion looks up once. serialize writes the list back through the
 * same mapper, so DailyItem's own mapper decides the JSON of each entry.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.util.ArrayList

// LoganSquare finds this mapper by the "$$JsonObjectMapper" suffix on the model's class name.
class `DailyItemList$$JsonObjectMapper` : JsonMapper<DailyItemList>() {
    /**
     * parseField ignores any key other than "daily_list", and skipChildren steps over that key's
     * value whether it is a scalar, an object or an array. A root that isn't an object is skipped
     * and yields null.
     */
    override fun parse(jsonParser: JsonParser): DailyItemList? {
        val instance = DailyItemList()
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

    override fun parseField(instance: DailyItemList, fieldName: String, jsonParser: JsonParser) {
        if ("daily_list" == fieldName) {
            // DailyItem's parse leaves the parser on the element's closing token (or on the scalar
            // itself), so the next nextToken lands on the following element or END_ARRAY. Any
            // non-array value, null included, yields an empty list.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                val list: MutableList<DailyItem> = ArrayList()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(dailyItemMapper.parse(jsonParser))
                }
                instance.dailyItemList = list
            } else {
                instance.dailyItemList = emptyList()
            }
        }
    }

    override fun serialize(
        instance: DailyItemList,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val list = instance.dailyItemList
        if (list != null) {
            jsonGenerator.writeFieldName("daily_list")
            jsonGenerator.writeStartArray()
            for (dailyItem in list) {
                if (dailyItem != null) {
                    dailyItemMapper.serialize(dailyItem, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    companion object {
        private val dailyItemMapper = LoganSquare.mapperFor(DailyItem::class.java)
    }
}
