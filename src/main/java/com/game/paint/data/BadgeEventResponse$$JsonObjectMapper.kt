/*
 * Maps a BadgeEventResponse to and from JSON, where the single key event holds a nested object
 * handled by the BadgeEventInfo mapper.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `BadgeEventResponse$$JsonObjectMapper` : JsonMapper<BadgeEventResponse>() {
    /**
     * Fetched once from LoganSquare's registry and reused for every call.
     */
    companion object {
        private val mBadgeEventInfoMapper = LoganSquare.mapperFor<BadgeEventInfo>(
            BadgeEventInfo::class.java
        )
    }

    override fun parse(jp: JsonParser): BadgeEventResponse? {
        val instance = BadgeEventResponse()
        if (jp.getCurrentToken() == null) {
            jp.nextToken()
        }
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        // Each field name is read, the parser is stepped onto its value, and any object or array
        // that parseField ignored is skipped, so keys other than event are passed over.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName: String? = jp.getCurrentName()
            jp.nextToken()
            parseField(instance, fieldName, jp)
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: BadgeEventResponse, fieldName: String?, jp: JsonParser) {
        if ("event".equals(fieldName)) {
            instance.badgeEventInfo = mBadgeEventInfoMapper.parse(jp)
        }
    }

    override fun serialize(
        `object`: BadgeEventResponse,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // When badgeEventInfo is null the event key is left out; otherwise the nested mapper is
        // asked to write the enclosing braces itself.
        if (`object`.badgeEventInfo != null) {
            jsonGenerator.writeFieldName("event")
            mBadgeEventInfoMapper.serialize(`object`.badgeEventInfo, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
