/*
 * Streams `TaskCategory` to and from JSON with Jackson's token API under LoganSquare's
 * `JsonMapper` contract. `parse` walks the fields of one object and hands each value to
 * `parseField`; unknown keys are ignored. The nested `name` object goes to the mapper LoganSquare
 * holds for `Name`, in both directions. `serialize` writes only the fields that are non-null.
 */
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
        // A top-level call arrives before the first token, while a caller such as the list mapper
        // arrives already on START_OBJECT, so the parser advances only in the first case.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // A JSON null, array or scalar here is skipped whole and yields null instead of an empty
        // category.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Skipping is a no-op after a scalar value. After an object or array that `parseField`
            // left unread, it moves to that value's end, so the next `nextToken` lands on the
            // following field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: TaskCategory?, fieldName: String?, jsonParser: JsonParser?) {
        if ("achievement" == fieldName) {
            instance!!.achievement = jsonParser!!.getValueAsString(null)
        } else if ("channel" == fieldName) {
            // Any non-array value, such as a JSON null or a single string, leaves `channel` null.
            // A null `channel` means `hasNonOrganicChannel` returns false.
            if (jsonParser!!.getCurrentToken() == JsonToken.START_ARRAY) {
                val channel = ArrayList<String>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    channel.add(jsonParser.getValueAsString(null))
                }
                instance!!.channel = channel
            } else {
                instance!!.channel = null
            }
        } else if ("id" == fieldName) {
            instance!!.id = jsonParser!!.getValueAsString(null)
        } else if ("imgPreview" == fieldName) {
            instance!!.imgPreview = jsonParser!!.getValueAsString(null)
        } else if ("name" == fieldName) {
            instance!!.name = nameMapper.parse(jsonParser)
        }
    }

    override fun serialize(value: TaskCategory?, jsonGenerator: JsonGenerator?, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator!!.writeStartObject()
        }
        if (value!!.achievement != null) {
            jsonGenerator!!.writeStringField("achievement", value.achievement)
        }
        if (value.channel != null) {
            jsonGenerator!!.writeFieldName("channel")
            jsonGenerator.writeStartArray()
            // Null elements are left out of the written array, so they do not survive a round
            // trip.
            for (channelElement in value.channel!!) {
                if (channelElement != null) {
                    jsonGenerator.writeString(channelElement)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (value.id != null) {
            jsonGenerator!!.writeStringField("id", value.id)
        }
        if (value.imgPreview != null) {
            jsonGenerator!!.writeStringField("imgPreview", value.imgPreview)
        }
        if (value.name != null) {
            jsonGenerator!!.writeFieldName("name")
            // Passing true makes the `Name` mapper write its own braces around the nested object.
            nameMapper.serialize(value.name, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator!!.writeEndObject()
        }
    }

    companion object {
        /**
         * Looked up once, when the companion is initialized, and shared by every parse and
         * serialize call.
         */
        private val nameMapper = LoganSquare.mapperFor(Name::class.java)
    }
}
