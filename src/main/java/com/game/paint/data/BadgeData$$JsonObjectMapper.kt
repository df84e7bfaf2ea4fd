/*
 * Reads and writes a BadgeData wrapper whose only JSON key, badge, holds a nested object that is
 * passed to the Badge mapper in both directions.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `BadgeData$$JsonObjectMapper` : JsonMapper<BadgeData>() {
    companion object {
        private val mBadgeMapper = LoganSquare.mapperFor<Badge>(
            Badge::class.java
        )
    }

    /**
     * The parser is advanced if it has no current token yet, and a value that is not an object
     * gives null instead of an instance.
     */
    override fun parse(jp: JsonParser): BadgeData? {
        val instance = BadgeData()
        if (jp.getCurrentToken() == null) {
            jp.nextToken()
        }
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName: String? = jp.getCurrentName()
            jp.nextToken()
            parseField(instance, fieldName, jp)
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: BadgeData, fieldName: String?, jp: JsonParser) {
        if ("badge".equals(fieldName)) {
            // The parser is already on the value's opening token, so the Badge mapper reads it in
            // place; a JSON null there makes badge null.
            instance.badge = mBadgeMapper.parse(jp)
        }
    }

    override fun serialize(
        `object`: BadgeData,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // A null badge leaves the key out entirely; otherwise the nested mapper is told to write
        // its own braces.
        if (`object`.badge != null) {
            jsonGenerator.writeFieldName("badge")
            mBadgeMapper.serialize(`object`.badge, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
