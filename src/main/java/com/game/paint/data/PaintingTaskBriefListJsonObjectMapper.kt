package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

/**
 * Maps PaintingTaskBriefList by its JSON keys and hands each list item to that item type's own
 * mapper.
 */
class `PaintingTaskBriefList$$JsonObjectMapper` : JsonMapper<PaintingTaskBriefList>() {
    companion object {
        /**
         * Looked up once and shared by every instance of this mapper.
         */
        private val RECENT_TASK_BRIEF_MAPPER = LoganSquare.mapperFor(RecentTaskBrief::class.java)
        private val PAINTING_TASK_BRIEF_MAPPER = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): PaintingTaskBriefList? {
        // Built from constructor defaults, so an absent key keeps its default: empty fullList,
        // null recentList, zero ints, null strings.
        val instance = PaintingTaskBriefList()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }

        // Input that is not an object yields null rather than throwing.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        // Each pass handles one key, and parseField is called only after the parser has moved past
        // the key name.
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()

            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }

        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: PaintingTaskBriefList, jsonField: String?, jsonParser: JsonParser) {
        // Keys not listed here are ignored and leave the instance unchanged.
        when (jsonField) {
            "color_list" ->{
                if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                    val collection_fullList1 = mutableListOf<PaintingTaskBrief>()
                    while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                        val item_fullList1 = PAINTING_TASK_BRIEF_MAPPER.parse(jsonParser)
                        collection_fullList1.add(item_fullList1)
                    }
                    instance.colorList = collection_fullList1
                }
                else{
                    // A color_list that is not an array, such as null, gives an empty list,
                    // because fullList is non-nullable. recent_list in the same case becomes null.
                    instance.colorList = listOf()

                }
            }
            "recent_list" ->{
                if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                    val collection_recentList = mutableListOf<RecentTaskBrief>()
                    while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                        val item_recentList = RECENT_TASK_BRIEF_MAPPER.parse(jsonParser)
                        collection_recentList.add(item_recentList)
                    }
                    instance.recentList = collection_recentList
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
        // Passing false lets a caller write these fields into an object it opened itself.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        val lsit1_fullList = `object`.colorList
        if (lsit1_fullList != null) {
            jsonGenerator.writeFieldName("color_list")
            jsonGenerator.writeStartArray()
            // Null items are skipped rather than written.
            for (listItem: PaintingTaskBrief? in lsit1_fullList) {
                if (listItem != null) {
                    PAINTING_TASK_BRIEF_MAPPER.serialize(listItem, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }


        val lsit2_recentList = `object`.recentList
        if (lsit2_recentList != null) {
            jsonGenerator.writeFieldName("recent_list")
            jsonGenerator.writeStartArray()
            for (listItem: RecentTaskBrief? in lsit2_recentList) {
                if (listItem != null) {
                    RECENT_TASK_BRIEF_MAPPER.serialize(listItem, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }


        // Ints are always written, even when 0. Strings are written only when non-null, so a null
        // value leaves its key out of the output.
        val int1_taskType = `object`.taskTypeValue
        jsonGenerator.writeNumberField("ori_layout", int1_taskType)


        val string1_transferImage = `object`.transferImage
        if (string1_transferImage != null) {
            jsonGenerator.writeStringField("flow_img", string1_transferImage)
        }


        val int2_transferIndex = `object`.transferIndexValue
        jsonGenerator.writeNumberField("flow_index", int2_transferIndex)


        val string2_transferLink = `object`.transferLink
        if (string2_transferLink != null) {
            jsonGenerator.writeStringField("flow_url", string2_transferLink)
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
