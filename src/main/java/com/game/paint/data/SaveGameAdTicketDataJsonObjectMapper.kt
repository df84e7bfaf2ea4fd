/*
 * Maps SaveGameAdTicketData to and from a flat JSON object of three numbers. parse advances
 * through the object's fields and hands each one to parseField. serialize always writes all three
 * fields, whatever their values.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class SaveGameAdTicketDataJsonObjectMapper : JsonMapper<SaveGameAdTicketData>() {

    override fun parse(jsonParser: JsonParser): SaveGameAdTicketData? {
        // Fields missing from the JSON keep the constructor defaults, including the default ticket
        // count.
        val instance = SaveGameAdTicketData()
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
        instance: SaveGameAdTicketData,
        fieldName: String,
        jsonParser: JsonParser
    ) {
        // Unknown keys match no branch and are skipped by parse afterwards. A non-numeric value
        // here makes the Jackson accessor throw.
        if ("ad_ticket_count" == fieldName) {
            instance.adTicketCount = jsonParser.intValue
        } else if ("offset" == fieldName) {
            instance.offset = jsonParser.longValue
        } else if ("type" == fieldName) {
            instance.type = jsonParser.longValue
        }
    }

    override fun serialize(
        `object`: SaveGameAdTicketData,
        jsonGenerator: JsonGenerator,
        includeStartAndEndObject: Boolean
    ) {
        // With includeStartAndEndObject false, only the fields are written, so an enclosing mapper
        // can embed them in its own object.
        if (includeStartAndEndObject) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeNumberField("ad_ticket_count", `object`.adTicketCount)
        jsonGenerator.writeNumberField("offset", `object`.offset)
        jsonGenerator.writeNumberField("type", `object`.type)
        if (includeStartAndEndObject) {
            jsonGenerator.writeEndObject()
        }
    }
}
