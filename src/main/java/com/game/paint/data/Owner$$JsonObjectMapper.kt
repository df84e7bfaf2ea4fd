/*
 * Reads and writes an Owner as a JSON object with the string members avatar, id and name. parse
 * walks the keys and passes each value to parseField. parseField keeps a field's current value
 * whenever the JSON value gives no text. serialize writes the three members as string fields,
 * between braces that the caller can leave out.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `Owner$$JsonObjectMapper` : JsonMapper<Owner>() {
  override fun parse(jsonParser: JsonParser): Owner? {
    val instance = Owner()
    if (jsonParser.currentToken == null) {
      jsonParser.nextToken()
    }
    if (jsonParser.currentToken !== JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    // skipChildren after each value steps over nested objects or arrays, such as "extra": [1, 2],
    // so unknown keys cannot pull the walk off track.
    while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
      val fieldName = jsonParser.currentName
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      jsonParser.skipChildren()
    }
    return instance
  }

  override fun parseField(
    instance: Owner,
    fieldName: String,
    jsonParser: JsonParser
  ) {
    when {
      "avatar" == fieldName -> {
        // JSON null, an object or an array keeps the default. Numbers and booleans become text.
        instance.avatar = jsonParser.getValueAsString(null) ?: instance.avatar
      }
      "id" == fieldName -> {
        // Same rule as for avatar: "id": 42 stores "42", and "id": null keeps the current id.
        instance.id = jsonParser.getValueAsString(null) ?: instance.id
      }
      "name" == fieldName -> {
        instance.name = jsonParser.getValueAsString(null) ?: instance.name
      }
    }
  }

  override fun serialize(
    `object`: Owner,
    jsonGenerator: JsonGenerator,
    writeStartAndEnd: Boolean
  ) {
    // With writeStartAndEnd false, a caller that has already opened an object gets only the
    // fields.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }
    if (`object`.avatar != null) {
      jsonGenerator.writeStringField("avatar", `object`.avatar)
    }
    if (`object`.id != null) {
      jsonGenerator.writeStringField("id", `object`.id)
    }
    if (`object`.name != null) {
      jsonGenerator.writeStringField("name", `object`.name)
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject()
    }
  }
}
