/*
 * Reads and writes SaveGameDeviceInfo as JSON through Jackson streaming for LoganSquare, mapping
 * the instance_id and timestamp keys. parse walks one object's fields and hands each to
 * parseField. serialize writes only non-null properties.
 */
package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SaveGameDeviceInfo$$JsonObjectMapper`: JsonMapper<SaveGameDeviceInfo>() {
    
    override fun parse(jsonParser: JsonParser): SaveGameDeviceInfo? {
        // Keys missing from the JSON leave the constructor defaults, an empty id and a zero
        // timestamp.
        val instance: SaveGameDeviceInfo = SaveGameDeviceInfo()
        // At the start of a stream there is no current token yet, so the parser advances once.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Any input that does not start an object, such as an array, is skipped and yields null.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            var fieldName: String? = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // For an unknown nested object or array, this skips to its end so the loop resumes at
            // the next field name. Scalars are unaffected.
            jsonParser.skipChildren()
        }
        return instance
    }


    override fun parseField(instance: SaveGameDeviceInfo, fieldName: String?, jsonParser: JsonParser) {
        if ("instance_id".equals(fieldName)) {
            instance.instanceId = jsonParser.getValueAsString(null)
        } else if ("timestamp".equals(fieldName)) {
            // A JSON null keeps the timestamp null rather than reading it as 0.
            instance.timestamp = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
        }
    }


    override fun serialize(
        obj: SaveGameDeviceInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // Passing false lets a caller write these fields into an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (obj.instanceId != null) {
            jsonGenerator.writeStringField("instance_id", obj.instanceId)
        }
        if (obj.timestamp != null) {
            jsonGenerator.writeNumberField("timestamp", obj.timestamp!!.toLong())
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
