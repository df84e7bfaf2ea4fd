/*
 * Maps SaveGameDeviceInfo to and from JSON and keeps both fields nullable in each direction. parse
 * advances through the object's fields and passes each one to parseField. serialize writes only
 * the fields that are non-null.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class SaveGameDeviceInfoJsonObjectMapper : JsonMapper<SaveGameDeviceInfo>() {

    override fun parse(jsonParser: JsonParser): SaveGameDeviceInfo? {
        // A missing key keeps the constructor default, whereas an explicit JSON null sets the
        // property to null.
        val instance = SaveGameDeviceInfo()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }
    override fun parseField(
        instance: SaveGameDeviceInfo,
        fieldName: String,
        jsonParser: JsonParser
    ) {
        if ("instance_id" == fieldName) {
            // getValueAsString(null) yields null for a JSON null, and also for an object or array
            // value.
            instance.instanceId = jsonParser.getValueAsString(null)
        } else if ("timestamp" == fieldName) {
            // The explicit null check is needed because longValue would throw on a null token.
            instance.timestamp =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.longValue
        }
    }

    override fun serialize(
        `object`: SaveGameDeviceInfo,
        jsonGenerator: JsonGenerator,
        includeStartAndEndObject: Boolean
    ) {
        if (includeStartAndEndObject) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.instanceId != null) {
            jsonGenerator.writeStringField("instance_id", `object`.instanceId)
        }
        if (`object`.timestamp != null) {
            // The !! is required because timestamp is a mutable property, so the earlier null
            // check does not smart-cast it.
            jsonGenerator.writeNumberField("timestamp", `object`.timestamp!!)
        }
        if (includeStartAndEndObject) {
            jsonGenerator.writeEndObject()
        }
    }
}
