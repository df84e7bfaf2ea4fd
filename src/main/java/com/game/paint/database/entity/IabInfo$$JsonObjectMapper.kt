package com.game.paint.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `IabInfo$$JsonObjectMapper` : JsonMapper<IabInfo>() {

    override fun parse(jsonParser: JsonParser): IabInfo? {
        val instance = IabInfo()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // Input that does not start with an object returns null, not a default IabInfo.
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

    override fun parseField(
        instance: IabInfo,
        fieldName: String?,
        jsonParser: JsonParser,
    ) {
        // A key that matches no branch is skipped, leaving that field at its default.
        if ("auto_renewing" == fieldName) {
            instance.autoRenewing = jsonParser.getValueAsInt()
        } else if ("sku_id" == fieldName) {
            instance.id = jsonParser.getValueAsString(null)
        } else if ("order_id" == fieldName) {
            instance.orderId = jsonParser.getValueAsString(null)
        } else if ("purchase_state" == fieldName) {
            instance.purchaseState = jsonParser.getValueAsInt()
        } else if ("purchase_token" == fieldName) {
            instance.purchaseToken = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(
        obj: IabInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // autoRenewing and purchaseState are always written, even when 0. The string fields are
        // written only when non-null.
        jsonGenerator.writeNumberField("auto_renewing", obj.autoRenewing)
        if (obj.id != null) {
            jsonGenerator.writeStringField("sku_id", obj.id)
        }
        if (obj.orderId != null) {
            jsonGenerator.writeStringField("order_id", obj.orderId)
        }
        jsonGenerator.writeNumberField("purchase_state", obj.purchaseState)
        if (obj.purchaseToken != null) {
            jsonGenerator.writeStringField("purchase_token", obj.purchaseToken)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
