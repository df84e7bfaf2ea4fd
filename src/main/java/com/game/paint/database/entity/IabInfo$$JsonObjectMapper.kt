/*
 * Maps an IabInfo to and from a JSON object with Jackson's streaming API, as a LoganSquare
 * JsonMapper. parse checks for an opening object, loops over its fields, passes each value to
 * parseField and then skips any nested value left unread. Unrecognised keys are ignored. serialize
 * always writes auto_renewing and purchase_state as numbers and writes sku_id, order_id and
 * purchase_token only when they are non-null. writeStartAndEnd decides whether it also emits the
 * enclosing braces.
 */
package com.game.paint.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `IabInfo$$JsonObjectMapper` : JsonMapper<IabInfo>() {

    override fun parse(jsonParser: JsonParser): IabInfo? {
        val instance = IabInfo()
        // When the parser has not been advanced yet, this moves it to the first token before the
        // object check.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // This skips an object or array value that parseField did not read, so the next
            // nextToken lands on a field name or END_OBJECT.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: IabInfo,
        fieldName: String?,
        jsonParser: JsonParser,
    ) {
        if ("auto_renewing" == fieldName) {
            // Non-numeric input becomes 0 through Jackson's getValueAsInt default.
            instance.autoRenewingFlag = jsonParser.getValueAsInt()
        } else if ("sku_id" == fieldName) {
            instance.skuId = jsonParser.getValueAsString(null)
        } else if ("order_id" == fieldName) {
            instance.orderIdText = jsonParser.getValueAsString(null)
        } else if ("purchase_state" == fieldName) {
            instance.purchaseStateCode = jsonParser.getValueAsInt()
        } else if ("purchase_token" == fieldName) {
            instance.purchaseTokenText = jsonParser.getValueAsString(null)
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
        jsonGenerator.writeNumberField("auto_renewing", obj.autoRenewingFlag)
        if (obj.skuId != null) {
            jsonGenerator.writeStringField("sku_id", obj.skuId)
        }
        if (obj.orderIdText != null) {
            jsonGenerator.writeStringField("order_id", obj.orderIdText)
        }
        jsonGenerator.writeNumberField("purchase_state", obj.purchaseStateCode)
        if (obj.purchaseTokenText != null) {
            jsonGenerator.writeStringField("purchase_token", obj.purchaseTokenText)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
