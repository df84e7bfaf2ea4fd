/*
 * Converts CardEventResponse to and from JSON with the same token walk as the other mappers here,
 * and "event" is the only key it reads or writes. The value under that key is parsed and written
 * by the CardEventInfo mapper, which the companion object holds.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `CardEventResponse$$JsonObjectMapper` : JsonMapper<CardEventResponse>() {
  override fun parse(jsonParser: JsonParser): CardEventResponse? {
    val instance = CardEventResponse()
    if (jsonParser.currentToken == null) jsonParser.nextToken()
    if (jsonParser.currentToken != JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      val fieldName = jsonParser.currentName
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      // Steps past any nested value left unread, so other keys with object or array values are
      // dropped.
      jsonParser.skipChildren()
    }
    return instance
  }

  override fun parseField(
      instance: CardEventResponse,
      fieldName: String?,
      jsonParser: JsonParser
  ) {
    if ("event".equals(fieldName)) {
      // Whatever the nested mapper returns replaces the field, so a later duplicate "event" key
      // wins.
      instance.cardEventInfo = cardEventInfoMapper.parse(jsonParser)
    }
  }

  override fun serialize(
    instance: CardEventResponse,
    jsonGenerator: JsonGenerator,
    writeStartAndEnd: Boolean
  ) {
    if (writeStartAndEnd) jsonGenerator.writeStartObject()
    val cardEventInfo = instance.cardEventInfo
    // A null field is left out rather than written as JSON null.
    if (cardEventInfo != null) {
      jsonGenerator.writeFieldName("event")
      cardEventInfoMapper.serialize(cardEventInfo, jsonGenerator, true)
    }
    if (writeStartAndEnd) jsonGenerator.writeEndObject()
  }

  companion object {
    private val cardEventInfoMapper = LoganSquare.mapperFor(CardEventInfo::class.java)
  }
}
