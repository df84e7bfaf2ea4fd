/*
 * Turns JSON objects into DailyItem instances and back with Jackson's streaming parser and
 * generator. parse builds a default DailyItem, walks the object key by key and hands each value to
 * parseField, which copies known keys onto the instance and ignores the rest. The "items" array
 * goes element by element to the PaintingTaskBrief mapper held in the companion, and serialize
 * writes the array back through that same mapper.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.util.ArrayList

// LoganSquare finds this mapper by the "$$JsonObjectMapper" suffix on the model's class name.
class `DailyItem$$JsonObjectMapper` : JsonMapper<DailyItem>() {
    /**
     * The loop pairs each FIELD_NAME with the value token after it. skipChildren then steps past
     * any object or array that parseField left unread, so an unknown key such as {"extra":{"a":1}}
     * doesn't throw off the next field name. If the input isn't an object, such as a top-level
     * array, the whole value is skipped and null is returned.
     */
    override fun parse(jsonParser: JsonParser): DailyItem? {
        val instance = DailyItem()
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

    /**
     * Strings keep the instance's current value when the token is JSON null or a container. Ints
     * use getValueAsInt, which gives 0 in those cases, so "layout": null yields 0 rather than the
     * default 1, while "layout": "3" parses to 3.
     */
    override fun parseField(instance: DailyItem, fieldName: String, jsonParser: JsonParser) {
        when (fieldName) {
            "brief" -> instance.brief = jsonParser.getValueAsString(null) ?: instance.brief
            "date_info" -> instance.dateInfo = jsonParser.getValueAsString(null) ?: instance.dateInfo
            "description" -> instance.description = jsonParser.getValueAsString(null) ?: instance.description
            "itemTotal" -> instance.itemTotal = jsonParser.getValueAsInt()
            "id" -> instance.key = jsonParser.getValueAsString(null) ?: instance.key
            "layout" -> instance.layout = jsonParser.getValueAsInt()
            "tag" -> instance.tag = jsonParser.getValueAsInt()
            "items" -> {
                // A non-array value, null included, sets an empty list instead of keeping the
                // previous one.
                if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                    val list: MutableList<PaintingTaskBrief> = ArrayList()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        list.add(paintingTaskBriefMapper.parse(jsonParser))
                    }
                    instance.taskList = list
                } else {
                    instance.taskList = emptyList()
                }
            }
            "title" -> instance.title = jsonParser.getValueAsString(null) ?: instance.title
        }
    }

    /**
     * With writeStartAndEnd false, only the fields are written, into an object the caller has
     * already opened. List elements pass true, so each element gets its own braces.
     */
    override fun serialize(
        instance: DailyItem,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (instance.brief != null) {
            jsonGenerator.writeStringField("brief", instance.brief)
        }
        if (instance.dateInfo != null) {
            jsonGenerator.writeStringField("date_info", instance.dateInfo)
        }
        if (instance.description != null) {
            jsonGenerator.writeStringField("description", instance.description)
        }
        jsonGenerator.writeNumberField("itemTotal", instance.itemTotal)
        if (instance.key != null) {
            jsonGenerator.writeStringField("id", instance.key)
        }
        jsonGenerator.writeNumberField("layout", instance.layout)
        jsonGenerator.writeNumberField("tag", instance.tag)
        val list = instance.taskList
        if (list != null) {
            jsonGenerator.writeFieldName("items")
            jsonGenerator.writeStartArray()
            for (paintingTaskBrief in list) {
                if (paintingTaskBrief != null) {
                    paintingTaskBriefMapper.serialize(paintingTaskBrief, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (instance.title != null) {
            jsonGenerator.writeStringField("title", instance.title)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    companion object {
        private val paintingTaskBriefMapper = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }
}
