package com.game.paint.tasklist

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.util.ArrayList

class `TaskCategory$$JsonObjectMapper` : JsonMapper<TaskCategory>() {

    override fun parse(jsonParser: JsonParser): TaskCategory? {
        val instance = TaskCategory()
        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }
        // A value that is not an object gives null, not an empty instance.
        if (jsonParser.S0() != JsonToken.START_OBJECT) {
            jsonParser.f3()
            return null
        }
        // Keys that parseField does not recognise are ignored, so extra JSON fields do no harm.
        while (jsonParser.J2() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.Q0()
            jsonParser.J2()
            parseField(instance, fieldName, jsonParser)
            jsonParser.f3()
        }
        return instance
    }

    override fun parseField(instance: TaskCategory?, fieldName: String?, jsonParser: JsonParser?) {
        if ("achievement" == fieldName) {
            instance!!.achievement = jsonParser!!.j2(null)
        } else if ("channel" == fieldName) {
            // A non-array value, such as JSON null, sets channel to null and does not fail.
            if (jsonParser!!.S0() == JsonToken.START_ARRAY) {
                val channel = ArrayList<String>()
                while (jsonParser.J2() != JsonToken.END_ARRAY) {
                    channel.add(jsonParser.j2(null))
                }
                instance!!.channel = channel
            } else {
                instance!!.channel = null
            }
        } else if ("id" == fieldName) {
            instance!!.id = jsonParser!!.j2(null)
        } else if ("imgPreview" == fieldName) {
            instance!!.imgPreview = jsonParser!!.j2(null)
        } else if ("name" == fieldName) {
            // A nested name goes through the shared Name mapper.
            instance!!.name = nameMapper.parse(jsonParser)
        }
    }

    override fun serialize(value: TaskCategory?, jsonGenerator: JsonGenerator?, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator!!.c3()
        }
        // Null fields are left out instead of written as JSON null, and they parse back to the
        // same null defaults.
        if (value!!.achievement != null) {
            jsonGenerator!!.j3("achievement", value.achievement)
        }
        if (value.channel != null) {
            jsonGenerator!!.f2("channel")
            jsonGenerator.Y2()
            // Null elements are skipped, so the written array can be shorter than the list.
            for (channelElement in value.channel!!) {
                if (channelElement != null) {
                    jsonGenerator.h3(channelElement)
                }
            }
            jsonGenerator.Z1()
        }
        if (value.id != null) {
            jsonGenerator!!.j3("id", value.id)
        }
        if (value.imgPreview != null) {
            jsonGenerator!!.j3("imgPreview", value.imgPreview)
        }
        if (value.name != null) {
            jsonGenerator!!.f2("name")
            nameMapper.serialize(value.name, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator!!.a2()
        }
    }

    companion object {
        /**
         * The mapper is looked up once and shared by every parse and serialize call.
         */
        private val nameMapper = LoganSquare.mapperFor(Name::class.java)
    }
}
