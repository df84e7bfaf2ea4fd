package com.game.paint.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `IabInfo$$JsonObjectMapper` : JsonMapper<IabInfo>() {

    override fun parse(jsonParser: JsonParser): IabInfo? {
        val instance = IabInfo()
        if (jsonParser.S0() == null) {
            jsonParser.J2()
        }
        // Input that does not start with an object returns null, not a default IabInfo.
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

    override fun parseField(
        instance: IabInfo,
        fieldName: String?,
        jsonParser: JsonParser,
    ) {
        // A key that matches no branch is skipped, leaving that field at its default.
        if ("auto_renewing" == fieldName) {
            instance.autoRenewing = jsonParser.d2()
        } else if ("sku_id" == fieldName) {
            instance.id = jsonParser.j2(null)
        } else if ("order_id" == fieldName) {
            instance.orderId = jsonParser.j2(null)
        } else if ("purchase_state" == fieldName) {
            instance.purchaseState = jsonParser.d2()
        } else if ("purchase_token" == fieldName) {
            instance.purchaseToken = jsonParser.j2(null)
        }
    }

    override fun serialize(
        obj: IabInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.c3()
        }
        // autoRenewing and purchaseState are always written, even when 0. The string fields are
        // written only when non-null.
        jsonGenerator.z2("auto_renewing", obj.autoRenewing)
        if (obj.id != null) {
            jsonGenerator.j3("sku_id", obj.id)
        }
        if (obj.orderId != null) {
            jsonGenerator.j3("order_id", obj.orderId)
        }
        jsonGenerator.z2("purchase_state", obj.purchaseState)
        if (obj.purchaseToken != null) {
            jsonGenerator.j3("purchase_token", obj.purchaseToken)
        }
        if (writeStartAndEnd) {
            jsonGenerator.a2()
        }
    }
}
