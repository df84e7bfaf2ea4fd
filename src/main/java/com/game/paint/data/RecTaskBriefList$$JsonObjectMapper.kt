/*
 * Maps RecTaskBriefList to and from JSON. parse reads one object and routes each key to
 * parseField, where "rec_list" becomes a list of PaintingTaskBrief through the shared brief mapper
 * and the other keys fill the layout and flow fields. serialize writes the same keys back, with
 * each list item as a nested object.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper

import java.util.ArrayList

class `RecTaskBriefList$$JsonObjectMapper` : JsonMapper<RecTaskBriefList>() {
    companion object {
        private val COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER: JsonMapper<PaintingTaskBrief> = com.bluelinelabs.logansquare.LoganSquare.mapperFor<PaintingTaskBrief>(PaintingTaskBrief::class.java)
    }

    override fun parse(jsonParser: com.fasterxml.jackson.core.JsonParser): RecTaskBriefList? {
        var instance: RecTaskBriefList? = RecTaskBriefList()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() !== com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        var fieldName: String?
        while (jsonParser.nextToken() !== com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance!!, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: RecTaskBriefList, fieldName: String?, jsonParser: com.fasterxml.jackson.core.JsonParser) {
        // Keys not listed here are ignored, and the caller's skipChildren then steps over their
        // values.
        when (fieldName) {
            "rec_list" -> if (jsonParser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
                // A new list is built for each occurrence, so a duplicate "rec_list" key replaces
                // the earlier list instead of adding to it.
                var list: MutableList<PaintingTaskBrief> = ArrayList<PaintingTaskBrief>()
                while (jsonParser.nextToken() !== com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
                    list.add(COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER.parse(jsonParser))
                }
                instance.fullList = list
            } else {
                // A value that is not an array, such as null or a string, resets the list to empty
                // rather than keeping its previous contents.
                instance.fullList = listOf()
            }
            "ori_layout" -> instance.taskType = jsonParser.getValueAsInt()
            "flow_img" -> instance.transferImg = jsonParser.getValueAsString(null)
            "flow_index" -> instance.transferIndex = jsonParser.getValueAsInt()
            "flow_url" -> instance.transferUrl = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(`object`: RecTaskBriefList, jsonGenerator: com.fasterxml.jackson.core.JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        var list: List<PaintingTaskBrief?>? = `object`.fullList
        if (list != null) {
            jsonGenerator.writeFieldName("rec_list")
            jsonGenerator.writeStartArray()
            // Null items are skipped, so the written array can be shorter than the list: a
            // three-item list holding one null writes two objects.
            for (brief: PaintingTaskBrief? in list) {
                if (brief != null) {
                    COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER.serialize(brief, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        // taskType and transferIndex are Ints and are always written, so a default 0 appears in
        // the output even when the input lacked the key.
        jsonGenerator.writeNumberField("ori_layout", `object`.taskType)
        // Null strings are omitted rather than written as JSON null, and a later parse then leaves
        // those fields at their null default.
        if (`object`.transferImg != null) {
            jsonGenerator.writeStringField("flow_img", `object`.transferImg)
        }
        jsonGenerator.writeNumberField("flow_index", `object`.transferIndex)
        if (`object`.transferUrl != null) {
            jsonGenerator.writeStringField("flow_url", `object`.transferUrl)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
