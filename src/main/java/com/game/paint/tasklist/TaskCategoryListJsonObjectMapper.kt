/*
 * Streams `TaskCategoryList` with the same token-walking pattern as the category mapper. It
 * delegates `badge_guide` to the `BadgeImageData` mapper. Each element of `cate_List` goes to the
 * `TaskCategory` mapper, so nested categories are parsed and written by that class's rules.
 */
package com.game.paint.tasklist

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.util.ArrayList

class `TaskCategoryList$$JsonObjectMapper` : JsonMapper<TaskCategoryList>() {

    override fun parse(jsonParser: JsonParser): TaskCategoryList? {
        val instance = TaskCategoryList()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // A non-object payload is skipped and gives null, not an empty list object.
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

    override fun parseField(instance: TaskCategoryList?, fieldName: String?, jsonParser: JsonParser?) {
        if ("badge_guide" == fieldName) {
            instance!!.badgeGuide = badgeImageDataMapper.parse(jsonParser)
        } else if ("cate_List" == fieldName) {
            // A missing-array case such as `"cate_List": null` resets the list to empty rather
            // than null, which keeps the non-null field type.
            if (jsonParser!!.getCurrentToken() == JsonToken.START_ARRAY) {
                val taskList = ArrayList<TaskCategory>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // The parser already sits on the element's START_OBJECT, so the category
                    // mapper reads it without advancing first.
                    taskList.add(taskCategoryMapper.parse(jsonParser))
                }
                instance!!.taskList = taskList
            } else {
                instance!!.taskList = emptyList()
            }
        }
    }

    override fun serialize(value: TaskCategoryList?, jsonGenerator: JsonGenerator?, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator!!.writeStartObject()
        }
        if (value!!.badgeGuide != null) {
            jsonGenerator!!.writeFieldName("badge_guide")
            badgeImageDataMapper.serialize(value.badgeGuide, jsonGenerator, true)
        }
        // The field is declared non-null, so this branch runs even for an empty list, which is
        // written as `"cate_List": []`.
        if (value.taskList != null) {
            jsonGenerator!!.writeFieldName("cate_List")
            jsonGenerator.writeStartArray()
            for (taskListElement in value.taskList) {
                if (taskListElement != null) {
                    taskCategoryMapper.serialize(taskListElement, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator!!.writeEndObject()
        }
    }

    private companion object {
        /**
         * Both nested mappers are resolved once when the private companion is initialized.
         */
        private val taskCategoryMapper = LoganSquare.mapperFor(TaskCategory::class.java)
        private val badgeImageDataMapper = LoganSquare.mapperFor(BadgeImageData::class.java)
    }
}
