/*
 * Reads and writes a ModuleBannerPreview as a JSON object with one string member, preview_clean,
 * using a Jackson streaming parser and generator. parse walks the object's keys and passes each
 * value to parseField, which fills the instance. serialize writes the member only when it is
 * non-null.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ModuleBannerPreview$$JsonObjectMapper` : JsonMapper<ModuleBannerPreview>() {
  override fun parse(jsonParser: JsonParser): ModuleBannerPreview? {
    val instance = ModuleBannerPreview()
    // A parser that has not been advanced yet has no current token, so it is moved onto the first
    // one.
    if (jsonParser.currentToken == null) {
      jsonParser.nextToken()
    }
    if (jsonParser.currentToken !== JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
      val fieldName = jsonParser.currentName
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      // Steps over an object or array value that parseField left unread, so the next nextToken
      // lands on a key.
      jsonParser.skipChildren()
    }
    return instance
  }

  override fun parseField(
    instance: ModuleBannerPreview,
    fieldName: String,
    jsonParser: JsonParser
  ) {
    when {
      "preview_clean" == fieldName -> {
        // A JSON null stores null, and a number such as 5 is stored as "5".
        instance.previewClean = jsonParser.getValueAsString(null)
      }
    }
  }

  override fun serialize(
    `object`: ModuleBannerPreview,
    jsonGenerator: JsonGenerator,
    writeStartAndEnd: Boolean
  ) {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }
    if (`object`.previewClean != null) {
      jsonGenerator.writeStringField("preview_clean", `object`.previewClean)
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject()
    }
  }
}
