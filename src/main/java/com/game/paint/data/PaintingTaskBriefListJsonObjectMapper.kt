/*
 * Converts PaintingTaskBriefList to and from JSON with Jackson's streaming parser and generator,
 * following LoganSquare's JsonMapper contract and the snake_case keys the data class declares.
 * parse opens the object. For each key it moves onto the value, lets parseField set the matching
 * property, then skips any nested value left unread. List entries go to the element mappers for
 * PaintingTaskBrief and RecentTaskBrief, and serialize writes the keys back in its own fixed
 * order.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `PaintingTaskBriefList$$JsonObjectMapper` : JsonMapper<PaintingTaskBriefList>() {
    companion object {
        /**
         * Both element mappers are looked up once per class load and reused for every list entry
         * in parse and serialize.
         */
        private val RECENT_TASK_BRIEF_MAPPER = LoganSquare.mapperFor(RecentTaskBrief::class.java)
        private val PAINTING_TASK_BRIEF_MAPPER = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): PaintingTaskBriefList? {
        // Built from constructor defaults, so an absent key keeps its default: empty colorList,
        // null recentList, zero ints, null strings.
        val instance = PaintingTaskBriefList()
        // A fresh parser has no current token yet, so stepping once puts it on the first token. A
        // parser already placed by an enclosing mapper is left where it is.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        // Any value other than an object, such as null or an array, is skipped whole and yields
        // null instead of a default instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            // Moves from the field name onto its value, which is where parseField expects the
            // parser to be.
            jsonParser.nextToken()

            parseField(instance, fieldName, jsonParser)
            // After an array key the parser already rests on END_ARRAY, so this does nothing. For
            // an unknown key holding an object or array, it jumps to the matching end, so the next
            // nextToken lands on the following key.
            jsonParser.skipChildren()
        }

        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: PaintingTaskBriefList, jsonField: String?, jsonParser: JsonParser) {
        // Keys not listed fall through with no effect. The scalar keys use getValueAsInt, which
        // gives 0 for null or non-numeric text, or getValueAsString(null), which gives null.
        when (jsonField) {
            "color_list" ->{
                if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                    val colorList = mutableListOf<PaintingTaskBrief>()
                    // Each pass steps onto the next element's first token, and the element mapper
                    // reads through that element, so for [a, b] the list gets two entries in
                    // document order.
                    while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                        val item = PAINTING_TASK_BRIEF_MAPPER.parse(jsonParser)
                        colorList.add(item)
                    }
                    instance.colorList = colorList
                }
                else{
                    // A color_list that is not an array, such as null, gives an empty list,
                    // because colorList is non-nullable. recent_list in the same case becomes null.
                    instance.colorList = listOf()

                }
            }
            "recent_list" ->{
                if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                    val recentList = mutableListOf<RecentTaskBrief>()
                    while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                        val item = RECENT_TASK_BRIEF_MAPPER.parse(jsonParser)
                        recentList.add(item)
                    }
                    instance.recentList = recentList
                } else{
                    instance.recentList = null
                }
            }
            "ori_layout" -> ({ instance.taskTypeValue = jsonParser.getValueAsInt() })()
            "flow_img" -> ({ instance.transferImage = jsonParser.getValueAsString(null) })()
            "flow_index" -> ({ instance.transferIndexValue = jsonParser.getValueAsInt() })()
            "flow_url" -> ({ instance.transferLink = jsonParser.getValueAsString(null) })()
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: PaintingTaskBriefList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // Without writeStartAndEnd the caller owns the braces, so these fields can be written into
        // an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        val colorList = `object`.colorList
        if (colorList != null) {
            jsonGenerator.writeFieldName("color_list")
            jsonGenerator.writeStartArray()
            // Null entries are dropped, so a three-entry list holding one null is written as a
            // two-element array.
            for (listItem: PaintingTaskBrief? in colorList) {
                if (listItem != null) {
                    PAINTING_TASK_BRIEF_MAPPER.serialize(listItem, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }


        val recentList = `object`.recentList
        // A null recentList leaves the key out rather than writing null, and parsing that output
        // leaves the default null.
        if (recentList != null) {
            jsonGenerator.writeFieldName("recent_list")
            jsonGenerator.writeStartArray()
            for (listItem: RecentTaskBrief? in recentList) {
                if (listItem != null) {
                    RECENT_TASK_BRIEF_MAPPER.serialize(listItem, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }


        // Both ints are written even when 0, while the two strings are written only when non-null.
        jsonGenerator.writeNumberField("ori_layout", `object`.taskTypeValue)


        val transferImage = `object`.transferImage
        if (transferImage != null) {
            jsonGenerator.writeStringField("flow_img", transferImage)
        }


        jsonGenerator.writeNumberField("flow_index", `object`.transferIndexValue)


        val transferLink = `object`.transferLink
        if (transferLink != null) {
            jsonGenerator.writeStringField("flow_url", transferLink)
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
