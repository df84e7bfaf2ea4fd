package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper

import java.util.ArrayList

class `RecTaskBriefList$$JsonObjectMapper` : JsonMapper<RecTaskBriefList>() {
    companion object {
        private val COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER: JsonMapper<PaintingTaskBrief> = com.bluelinelabs.logansquare.LoganSquare.mapperFor<PaintingTaskBrief>(PaintingTaskBrief::class.java)
    }

    /**
     * Keys missing from the JSON keep the constructor defaults: an empty list, zero ints and null
     * strings.
     */
    override fun parse(jsonParser: com.fasterxml.jackson.core.JsonParser): RecTaskBriefList? {
        var instance: RecTaskBriefList? = RecTaskBriefList()
        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }
        if (jsonParser.S0() !== com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            jsonParser.f3()
            return null
        }
        var fieldName: String?
        while (jsonParser.J2() !== com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            fieldName = jsonParser.Q0()
            jsonParser.J2()
            parseField(instance!!, fieldName, jsonParser)
            jsonParser.f3()
        }
        return instance
    }

    override fun parseField(instance: RecTaskBriefList, fieldName: String?, jsonParser: com.fasterxml.jackson.core.JsonParser) {
        when (fieldName) {
            "rec_list" -> if (jsonParser.S0() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
                var list: MutableList<PaintingTaskBrief> = ArrayList<PaintingTaskBrief>()
                // Elements are read in order until END_ARRAY, and each one goes to the
                // PaintingTaskBrief mapper.
                while (jsonParser.J2() !== com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
                    list.add(COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER.parse(jsonParser))
                }
                instance.fullList = list
            } else {
                instance.fullList = listOf()
            }
            "ori_layout" -> instance.taskType = jsonParser.d2()
            "flow_img" -> instance.transferImg = jsonParser.j2(null)
            "flow_index" -> instance.transferIndex = jsonParser.d2()
            "flow_url" -> instance.transferUrl = jsonParser.j2(null)
        }
    }

    override fun serialize(`object`: RecTaskBriefList, jsonGenerator: com.fasterxml.jackson.core.JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }
        // fullList is never null, so "rec_list" is always written, as an empty array when the list
        // is empty. Null entries are skipped.
        var list: List<PaintingTaskBrief?>? = `object`.fullList
        if (list != null) {
            jsonGenerator.f2("rec_list")
            jsonGenerator.Y2()
            for (brief: PaintingTaskBrief? in list) {
                if (brief != null) {
                    COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER.serialize(brief, jsonGenerator, true)
                }
            }
            jsonGenerator.Z1()
        }
        // The ints are written even when they are zero. The strings are left out when they are
        // null.
        jsonGenerator.z2("ori_layout", `object`.taskType)
        if (`object`.transferImg != null) {
            jsonGenerator.j3("flow_img", `object`.transferImg)
        }
        jsonGenerator.z2("flow_index", `object`.transferIndex)
        if (`object`.transferUrl != null) {
            jsonGenerator.j3("flow_url", `object`.transferUrl)
        }
        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }
}
