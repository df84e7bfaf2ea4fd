/*
 * Reads and writes BadgeList as JSON through Jackson's streaming parser and generator. parse walks
 * one object and hands each field to parseField, which builds badgeList from a "badge_list" array
 * by passing every element to the shared Badge mapper; serialize writes the same key back as an
 * array.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.util.ArrayList

class `BadgeList$$JsonObjectMapper` : JsonMapper<BadgeList>() {
  companion object {
    /**
     * Looked up once and shared by all parse and serialize calls.
     */
    private val badgeMapper = LoganSquare.mapperFor(Badge::class.java)
  }

  override fun parse(jsonParser: JsonParser): BadgeList? {
    val instance = BadgeList()
    // A fresh parser has no current token yet, so it must first advance onto the first one.
    if (jsonParser.currentToken == null) jsonParser.nextToken()
    if (jsonParser.currentToken != JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      val fieldName = jsonParser.currentName
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      // Skips a nested value left unread under an unknown key; after an array is read the parser
      // sits on its end token, so nothing more is skipped.
      jsonParser.skipChildren()
    }
    return instance
  }

  override fun parseField(
    instance: BadgeList,
    fieldName: String?,
    jsonParser: JsonParser
  ) {
    if ("badge_list".equals(fieldName)) {
      if (jsonParser.currentToken == JsonToken.START_ARRAY) {
        val list = ArrayList<Badge>()
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(badgeMapper.parse(jsonParser))
        }
        instance.badgeList = list
        return
      }
      // A present key whose value is not an array, such as null, gives an empty list.
      instance.badgeList = emptyList()
    }
  }

  override fun serialize(
    instance: BadgeList,
    jsonGenerator: JsonGenerator,
    writeStartAndEnd: Boolean
  ) {
    // Passing false lets a caller write these fields inside an object it has already opened.
    if (writeStartAndEnd) jsonGenerator.writeStartObject()
    val badgeList = instance.badgeList
    if (badgeList != null) {
      jsonGenerator.writeFieldName("badge_list")
      jsonGenerator.writeStartArray()
      for (element in badgeList) {
        if (element != null) badgeMapper.serialize(element, jsonGenerator, true)
      }
      jsonGenerator.writeEndArray()
    }
    if (writeStartAndEnd) jsonGenerator.writeEndObject()
  }
}
