/*
 * Maps a MsgItem to and from JSON without reading or writing either of its fields.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `MsgItem$$JsonObjectMapper` : JsonMapper<MsgItem>() {
  override fun parse(jsonParser: JsonParser): MsgItem? {
    val instance = MsgItem()
    if (jsonParser.currentToken == null) {
      jsonParser.nextToken()
    }
    if (jsonParser.currentToken !== JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    // Every key is read and its value skipped, so parsing {"msgContent": "hi"} still yields a
    // MsgItem with both strings empty.
    while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
      val fieldName = jsonParser.currentName
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      jsonParser.skipChildren()
    }
    return instance
  }

  /**
   * Matches no key, so every value is left to the skipChildren call in parse.
   */
  override fun parseField(
    instance: MsgItem,
    fieldName: String,
    jsonParser: JsonParser
  ) {

  }

  override fun serialize(
    `object`: MsgItem,
    jsonGenerator: JsonGenerator,
    writeStartAndEnd: Boolean
  ) {
    // Writes only the braces, so the output is {} when writeStartAndEnd is true and nothing when
    // it is false.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject()
    }
  }
}
