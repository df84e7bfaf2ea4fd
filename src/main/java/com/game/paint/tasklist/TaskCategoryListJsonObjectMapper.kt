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
        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }
        // Anything but an object gives null, not an empty list holder.
        if (jsonParser.S0() != JsonToken.START_OBJECT) {
            jsonParser.f3()
            return null
        }
        while (jsonParser.J2() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.Q0()
            jsonParser.J2()
            parseField(instance, fieldName, jsonParser)
            jsonParser.f3()
        }
        return instance
    }

    override fun parseField(instance: TaskCategoryList?, fieldName: String?, jsonParser: JsonParser?) {
        if ("badge_guide" == fieldName) {
            instance!!.badgeGuide = badgeImageDataMapper.parse(jsonParser)
        } else if ("cate_List" == fieldName) {
            // A non-array cate_List becomes an empty list, whereas a non-array channel in
            // TaskCategory becomes null.
            if (jsonParser!!.S0() == JsonToken.START_ARRAY) {
                val taskList = ArrayList<TaskCategory>()
                while (jsonParser.J2() != JsonToken.END_ARRAY) {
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
            jsonGenerator!!.c3()
        }
        if (value!!.badgeGuide != null) {
            jsonGenerator!!.f2("badge_guide")
            badgeImageDataMapper.serialize(value.badgeGuide, jsonGenerator, true)
        }
        // taskList is non-null, so "cate_List" is always written, as [] when it is empty.
        if (value.taskList != null) {
            jsonGenerator!!.f2("cate_List")
            jsonGenerator.Y2()
            for (taskListElement in value.taskList) {
                if (taskListElement != null) {
                    taskCategoryMapper.serialize(taskListElement, jsonGenerator, true)
                }
            }
            jsonGenerator.Z1()
        }
        if (writeStartAndEnd) {
            jsonGenerator!!.a2()
        }
    }

    /**
     * The mappers are resolved once and shared across all instances.
     */
    private companion object {
        private val taskCategoryMapper = LoganSquare.mapperFor(TaskCategory::class.java)
        private val badgeImageDataMapper = LoganSquare.mapperFor(BadgeImageData::class.java)
    }
}
