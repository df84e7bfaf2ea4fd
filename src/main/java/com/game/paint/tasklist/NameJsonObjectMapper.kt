/*
 * Converts Name to and from JSON with Jackson's streaming parser and generator, using the keys
 * that Name's annotations declare. parse checks that the current token opens an object. It then
 * walks each key, steps to its value and hands it to parseField, which sets the matching property.
 * serialize writes only non-null properties, so after a round trip a null property stays null.
 */
package com.game.paint.tasklist

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * parse and parseField share the parser's position, so parseField expects the parser to already
 * sit on the field's value token.
 */
class `Name$$JsonObjectMapper` : JsonMapper<Name>() {
    override fun parse(jsonParser: JsonParser): Name? {
        val instance: Name = Name()
        // A fresh parser has no current token yet and is advanced once; a parser already
        // positioned by a caller is left in place.
        if (jsonParser!!.getCurrentToken() == null) {
            jsonParser!!.nextToken()
        }
        // Any non-object value, such as null or an array, yields null; skipChildren moves past an
        // array so the caller continues after it.
        if (jsonParser!!.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser!!.skipChildren()
            return null
        }
        // Each pass starts on a key and steps onto its value. After parseField, skipChildren jumps
        // past a nested object or array, so the next nextToken lands on the following key or the
        // closing brace.
        while (jsonParser!!.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName: String? = jsonParser!!.getCurrentName()
            jsonParser!!.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser!!.skipChildren()
        }
        return instance
    }

    /**
     * Unknown keys are ignored, and a repeated key overwrites the earlier value.
     * getValueAsString(null) returns any scalar as text, so {"en": 5} stores "5", while null, an
     * object or an array stores null.
     */
    override fun parseField(instance: Name, fieldName: String?, jsonParser: JsonParser) {
        if ("ar".equals(fieldName)) {
            instance.arabic = jsonParser.getValueAsString(null)
        } else if ("cn".equals(fieldName)) {
            instance.chineseChina = jsonParser.getValueAsString(null)
        } else if ("de".equals(fieldName)) {
            instance.german = jsonParser.getValueAsString(null)
        } else if ("en".equals(fieldName)) {
            instance.english = jsonParser.getValueAsString(null)
        } else if ("es".equals(fieldName)) {
            instance.spanish = jsonParser.getValueAsString(null)
        } else if ("fr".equals(fieldName)) {
            instance.french = jsonParser.getValueAsString(null)
        } else if ("hi".equals(fieldName)) {
            instance.hindi = jsonParser.getValueAsString(null)
        } else if ("id".equals(fieldName)) {
            instance.indonesian = jsonParser.getValueAsString(null)
        } else if ("it".equals(fieldName)) {
            instance.italian = jsonParser.getValueAsString(null)
        } else if ("ja".equals(fieldName)) {
            instance.japanese = jsonParser.getValueAsString(null)
        } else if ("ko".equals(fieldName)) {
            instance.korean = jsonParser.getValueAsString(null)
        } else if ("pt".equals(fieldName)) {
            instance.portuguese = jsonParser.getValueAsString(null)
        } else if ("ru".equals(fieldName)) {
            instance.russian = jsonParser.getValueAsString(null)
        } else if ("th".equals(fieldName)) {
            instance.thai = jsonParser.getValueAsString(null)
        }else if ("vi".equals(fieldName)) {
            instance.vietnamese = jsonParser.getValueAsString(null)
        } else if ("zh".equals(fieldName)) {
            instance.chinese = jsonParser.getValueAsString(null)
        }
    }

    /**
     * With writeStartAndEnd false, only the fields are written, for a caller that has already
     * opened the enclosing object and will close it.
     */
    override fun serialize(
        `object`: Name,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Null properties are omitted rather than written as JSON null, so an all-null Name
        // becomes {} when writeStartAndEnd is true.
        if (`object`.arabic != null) {
            jsonGenerator.writeStringField("ar", `object`.arabic)
        }
        // Keys are written in alphabetical order, which puts cn second and zh last; parse accepts
        // them in any order.
        if (`object`.chineseChina != null) {
            jsonGenerator.writeStringField("cn", `object`.chineseChina)
        }
        if (`object`.german  != null) {
            jsonGenerator.writeStringField("de", `object`.german)
        }
        if (`object`.english  != null) {
            jsonGenerator.writeStringField("en",  `object`.english)
        }
        if (`object`.spanish  != null) {
            jsonGenerator.writeStringField("es",  `object`.spanish)
        }
        if (`object`.french != null) {
            jsonGenerator.writeStringField("fr",  `object`.french)
        }
        if (`object`.hindi  != null) {
            jsonGenerator.writeStringField("hi",  `object`.hindi)
        }
        if (`object`.indonesian  != null) {
            jsonGenerator.writeStringField("id",  `object`.indonesian)
        }
        if (`object`.italian  != null) {
            jsonGenerator.writeStringField("it",  `object`.italian)
        }
        if (`object`.japanese != null) {
            jsonGenerator.writeStringField("ja",  `object`.japanese)
        }
        if (`object`.korean  != null) {
            jsonGenerator.writeStringField("ko",  `object`.korean)
        }
        if (`object`.portuguese  != null) {
            jsonGenerator.writeStringField("pt",  `object`.portuguese)
        }
        if (`object`.russian  != null) {
            jsonGenerator.writeStringField("ru",  `object`.russian)
        }
        if (`object`.thai != null) {
            jsonGenerator.writeStringField("th",  `object`.thai)
        }
        if (`object`.vietnamese != null) {
            jsonGenerator.writeStringField("vi",  `object`.vietnamese)
        }
        if (`object`.chinese  != null) {
            jsonGenerator.writeStringField("zh",  `object`.chinese)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
