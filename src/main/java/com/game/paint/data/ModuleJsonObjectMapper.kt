/*
 * Maps Module to and from JSON with Jackson streaming calls. parse walks the object's fields,
 * parseField fills the id, title, type, banner image and items, and serialize writes them back
 * under the same keys. Each item is read and written through one PaintingTaskBrief mapper, fetched
 * from LoganSquare once and kept in the companion.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `Module$$JsonObjectMapper` : JsonMapper<Module>() {
    override fun parse(jsonParser: JsonParser): Module? {
        var instance: Module? = Module()
        if (jsonParser.getCurrentToken() == null) jsonParser.nextToken()
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance!!, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: Module, fieldName: String?, jsonParser: JsonParser) {
        if ("id".equals(fieldName)) {
            instance.id = jsonParser.getValueAsString(null)
        } else if ("items".equals(fieldName)) {
            // Each array element is passed to the brief mapper and whatever it returns, null
            // included, is appended; a value that is not an array replaces the list with an empty
            // one.
            if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                val list = ArrayList<PaintingTaskBrief?>()
                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    list.add(paintingTaskBriefMapper.parse(jsonParser))
                }
                instance.items = list
            } else {
                instance.items = emptyList()
            }
        } else if ("banner_img".equals(fieldName)) {
            instance.moduleImage = jsonParser.getValueAsString(null)
        } else if ("moduleType".equals(fieldName)) {
            // A missing moduleType key keeps TYPE_UNSET, while a non-numeric value becomes 0,
            // which is TYPE_DEFAULT.
            instance.moduleType = jsonParser.getValueAsInt()
        } else if ("title".equals(fieldName)) {
            instance.title = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(`object`: Module, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) jsonGenerator.writeStartObject()
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        val list1 = `object`.items
        if (list1 != null) {
            jsonGenerator.writeFieldName("items")
            jsonGenerator.writeStartArray()
            for (obj in list1) {
                // Null items are skipped, so a list of three with one null is written as a
                // two-element array and reads back shorter.
                if (obj != null) {
                    paintingTaskBriefMapper.serialize(obj, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        // banner_img is left out entirely when there is no image, and a missing key reads back as
        // null.
        if (`object`.moduleImage != null) {
            jsonGenerator.writeStringField("banner_img", `object`.moduleImage)
        }
        // moduleType is always written, so -1 for an unset type survives a round trip.
        jsonGenerator.writeNumberField("moduleType", `object`.moduleType)
        if (`object`.title != null) {
            jsonGenerator.writeStringField("title", `object`.title)
        }
        if (writeStartAndEnd) jsonGenerator.writeEndObject()
    }

    companion object {
        private val paintingTaskBriefMapper: JsonMapper<PaintingTaskBrief> =
            LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }
}
