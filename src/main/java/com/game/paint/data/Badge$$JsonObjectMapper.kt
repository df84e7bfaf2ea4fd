package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `Badge$$JsonObjectMapper` : JsonMapper<Badge>() {
    companion object {
        /**
         * One PaintingTaskBrief mapper is looked up once and shared by every parse and serialize
         * call.
         */
        private val mPaintingTaskBriefMapper = LoganSquare.mapperFor<PaintingTaskBrief>(
            PaintingTaskBrief::class.java
        )
    }

    /**
     * Returns null, not an empty Badge, when the value is not an object. Keys missing from the
     * JSON keep the constructor defaults.
     */
    override fun parse(jp: JsonParser): Badge? {
        val instance = Badge()
        if (jp.S0() == null) {
            jp.J2()
        }
        if (jp.S0() != JsonToken.START_OBJECT) {
            jp.f3()
            return null
        }
        while (jp.J2() != JsonToken.END_OBJECT) {
            val fieldName: String? = jp.Q0()
            jp.J2()
            parseField(instance, fieldName, jp)
            jp.f3()
        }
        return instance
    }

    /**
     * Keys match exactly and case-sensitively. An unknown key falls through every branch and
     * changes nothing.
     */
    override fun parseField(instance: Badge, fieldName: String?, jp: JsonParser) {
        if ("ad_reward".equals(fieldName)) {
            // An explicit JSON null stores null over the default 0. Only a missing key keeps 0.
            instance.adRewardCount = if(jp.S0() != JsonToken.VALUE_NULL) jp.d2() else null
        } else if ("desc".equals(fieldName)) {
            instance.description = jp.j2(null)
        } else if ("hit_reward".equals(fieldName)) {
            instance.hintRewardCount = if(jp.S0() != JsonToken.VALUE_NULL) jp.d2() else null
        } else if ("id".equals(fieldName)) {
            instance.id = jp.j2(null)
        } else if ("img".equals(fieldName)) {
            instance.img = jp.j2(null)
        } else if ("img2".equals(fieldName)) {
            instance.img2 = jp.j2(null)
        } else if ("name".equals(fieldName)) {
            instance.name = jp.j2(null)
        } else if ("opened_at".equals(fieldName)) {
            instance.openedAt = if(jp.S0() != JsonToken.VALUE_NULL) jp.g2() else null
        } else if ("res_list".equals(fieldName)) {
            if (jp.S0() === JsonToken.START_ARRAY) {
                val collection = ArrayList<PaintingTaskBrief>()
                while (jp.J2() != JsonToken.END_ARRAY) {
                    val item = mPaintingTaskBriefMapper.parse(jp)
                    collection.add(item)
                }
                instance.resList = collection
            } else {
                // a non-array value leaves an empty list
                instance.resList = emptyList()
            }
        } else if ("res_key_list".equals(fieldName)) {
            if (jp.S0() === JsonToken.START_ARRAY) {
                val collection = ArrayList<String>()
                while (jp.J2() != JsonToken.END_ARRAY) {
                    val item = jp.j2(null)
                    collection.add(item)
                }
                instance.taskIdList = collection
            } else {
                // a non-array value leaves an empty list
                instance.taskIdList = emptyList()
            }
        }
    }

    /**
     * Null properties are left out rather than written as JSON null. After a round trip, parse
     * then sees a missing key and restores 0 for the counts and openedAt.
     */
    override fun serialize(
        `object`: Badge,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            // With false, only the fields are written, so the caller must open and close the
            // enclosing object.
            jsonGenerator.c3()
        }
        if (`object`.adRewardCount != null) {
            jsonGenerator.z2("ad_reward", `object`.adRewardCount!!)
        }
        if (`object`.description != null) {
            jsonGenerator.j3("desc", `object`.description)
        }
        if (`object`.hintRewardCount != null) {
            jsonGenerator.z2("hit_reward", `object`.hintRewardCount!!)
        }
        if (`object`.id != null) {
            jsonGenerator.j3("id", `object`.id)
        }
        if (`object`.img != null) {
            jsonGenerator.j3("img", `object`.img)
        }
        if (`object`.img2 != null) {
            jsonGenerator.j3("img2", `object`.img2)
        }
        if (`object`.name != null) {
            jsonGenerator.j3("name", `object`.name)
        }
        if (`object`.openedAt != null) {
            jsonGenerator.A2("opened_at", `object`.openedAt!!)
        }
        // resList and taskIdList are non-null properties, so both keys are always written, as []
        // when the list is empty.
        val resList: List<PaintingTaskBrief>? = `object`.resList
        if (resList != null) {
            jsonGenerator.f2("res_list")
            jsonGenerator.Y2()
            for (brief in resList) {
                // Null elements are skipped, so the written array can be shorter than the list.
                if (brief != null) {
                    mPaintingTaskBriefMapper.serialize(brief, jsonGenerator, true)
                }
            }
            jsonGenerator.Z1()
        }
        val taskIdList: List<String?>? = `object`.taskIdList
        if (taskIdList != null) {
            jsonGenerator.f2("res_key_list")
            jsonGenerator.Y2()
            for (taskId in taskIdList) {
                // Null ids are skipped here too, so element positions can shift relative to the
                // list.
                if (taskId != null) {
                    jsonGenerator.h3(taskId)
                }
            }
            jsonGenerator.Z1()
        }
        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }
}
