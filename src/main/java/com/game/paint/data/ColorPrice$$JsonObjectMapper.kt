/*
 * Maps ColorPrice to and from a flat JSON object with an "id" string and a "unit_price" integer,
 * using the same parse loop as the other mappers; other keys are skipped.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ColorPrice$$JsonObjectMapper` : JsonMapper<ColorPrice>() {
  override fun parse(jsonParser: JsonParser): ColorPrice? {
    val instance = ColorPrice()
    if (jsonParser.currentToken == null) jsonParser.nextToken()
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
      instance: ColorPrice,
      fieldName: String?,
      jsonParser: JsonParser
  ) {
    when {
      "id".equals(fieldName) -> {
        // If the value cannot be read as a string, for example JSON null, id keeps its previous
        // value, which starts as the empty default.
        jsonParser.getValueAsString(null)?.let { instance.id = it }
      }
      "unit_price".equals(fieldName) -> {
        // Jackson converts the value to an int where it can, so "12" gives 12, and a value it
        // cannot convert, such as null, gives 0.
        instance.unitPrice = jsonParser.valueAsInt
      }
    }
  }

  override fun serialize(
    instance: ColorPrice,
    jsonGenerator: JsonGenerator,
    writeStartAndEnd: Boolean
  ) {
    if (writeStartAndEnd) jsonGenerator.writeStartObject()
    if (instance.id != null) jsonGenerator.writeStringField("id", instance.id)
    // unit_price is always written, even when zero.
    jsonGenerator.writeNumberField("unit_price", instance.unitPrice)
    if (writeStartAndEnd) jsonGenerator.writeEndObject()
  }
}
