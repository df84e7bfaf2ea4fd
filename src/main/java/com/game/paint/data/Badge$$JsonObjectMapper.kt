/*
 * Converts Badge objects to and from JSON by walking a Jackson token stream. parse checks for an
 * opening object, then hands each field's value to parseField, which sets the matching Badge
 * property. serialize writes the non-null properties back under the same keys, so a Badge is read
 * and written with the same key names. Nested res_list entries go through one shared
 * PaintingTaskBrief mapper in both directions.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `Badge$$JsonObjectMapper` : JsonMapper<Badge>() {
    /**
     * Looked up once when the class loads and shared by every parse and serialize call.
     */
    companion object {
        private val mPaintingTaskBriefMapper = LoganSquare.mapperFor<PaintingTaskBrief>(
            PaintingTaskBrief::class.java
        )
    }

    override fun parse(jp: JsonParser): Badge? {
        val instance = Badge()
        // A fresh parser sits before its first token, so it is advanced once; a parser already on
        // a value, as when a parent mapper delegates, is left in place.
        if (jp.getCurrentToken() == null) {
            jp.nextToken()
        }
        // Anything but an object yields null; skipChildren moves past a whole array so the
        // caller's stream stays aligned, and does nothing for a scalar.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName: String? = jp.getCurrentName()
            // Steps from the field name to its value, which is the token parseField reads.
            jp.nextToken()
            parseField(instance, fieldName, jp)
            // Skips an object or array value that parseField did not consume, such as one under an
            // unknown key; after a handled list the parser is on its closing token, so this does
            // nothing.
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: Badge, fieldName: String?, jp: JsonParser) {
        if ("ad_reward".equals(fieldName)) {
            // A JSON null keeps the count null rather than zero; a numeric string such as "3" is
            // turned into 3 by getValueAsInt.
            instance.adRewardCount = if(jp.getCurrentToken() != JsonToken.VALUE_NULL) jp.getValueAsInt() else null
        } else if ("desc".equals(fieldName)) {
            instance.description = jp.getValueAsString(null)
        } else if ("hit_reward".equals(fieldName)) {
            instance.hintRewardCount = if(jp.getCurrentToken() != JsonToken.VALUE_NULL) jp.getValueAsInt() else null
        } else if ("id".equals(fieldName)) {
            instance.id = jp.getValueAsString(null)
        } else if ("img".equals(fieldName)) {
            instance.img = jp.getValueAsString(null)
        } else if ("img2".equals(fieldName)) {
            instance.img2 = jp.getValueAsString(null)
        } else if ("name".equals(fieldName)) {
            instance.name = jp.getValueAsString(null)
        } else if ("opened_at".equals(fieldName)) {
            instance.openedAt = if(jp.getCurrentToken() != JsonToken.VALUE_NULL) jp.getValueAsLong() else null
        } else if ("res_list".equals(fieldName)) {
            if (jp.getCurrentToken() === JsonToken.START_ARRAY) {
                val collection = ArrayList<PaintingTaskBrief>()
                // Each pass moves onto one element, and the nested mapper reads it through its
                // closing token, so the next nextToken lands on the following element or the
                // array's end.
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    val item = mPaintingTaskBriefMapper.parse(jp)
                    collection.add(item)
                }
                instance.resList = collection
            } else {
                // a non-array value leaves an empty list
                instance.resList = emptyList()
            }
        } else if ("res_key_list".equals(fieldName)) {
            if (jp.getCurrentToken() === JsonToken.START_ARRAY) {
                val collection = ArrayList<String>()
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    val item = jp.getValueAsString(null)
                    collection.add(item)
                }
                instance.taskIdList = collection
            } else {
                // a non-array value leaves an empty list
                instance.taskIdList = emptyList()
            }
        }
    }

    override fun serialize(
        `object`: Badge,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // Passing false lets a caller write these fields into an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Null scalars are left out rather than written as JSON null; with Badge's defaults of 0,
        // a fresh instance still writes ad_reward, hit_reward and opened_at as 0.
        if (`object`.adRewardCount != null) {
            jsonGenerator.writeNumberField("ad_reward", `object`.adRewardCount!!)
        }
        if (`object`.description != null) {
            jsonGenerator.writeStringField("desc", `object`.description)
        }
        if (`object`.hintRewardCount != null) {
            jsonGenerator.writeNumberField("hit_reward", `object`.hintRewardCount!!)
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        if (`object`.img != null) {
            jsonGenerator.writeStringField("img", `object`.img)
        }
        if (`object`.img2 != null) {
            jsonGenerator.writeStringField("img2", `object`.img2)
        }
        if (`object`.name != null) {
            jsonGenerator.writeStringField("name", `object`.name)
        }
        if (`object`.openedAt != null) {
            jsonGenerator.writeNumberField("opened_at", `object`.openedAt!!)
        }
        // An empty list is still written, as res_list: [], and null elements are skipped rather
        // than written.
        val resList: List<PaintingTaskBrief>? = `object`.resList
        if (resList != null) {
            jsonGenerator.writeFieldName("res_list")
            jsonGenerator.writeStartArray()
            for (brief in resList) {
                if (brief != null) {
                    mPaintingTaskBriefMapper.serialize(brief, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        val taskIdList: List<String?>? = `object`.taskIdList
        if (taskIdList != null) {
            jsonGenerator.writeFieldName("res_key_list")
            jsonGenerator.writeStartArray()
            for (taskId in taskIdList) {
                if (taskId != null) {
                    jsonGenerator.writeString(taskId)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
