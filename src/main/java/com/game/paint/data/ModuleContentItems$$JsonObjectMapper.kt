/*
 * Maps a ModuleContentItems to and from a JSON object whose items member is an array of
 * PaintingTaskBrief objects. parse steps through the keys and passes each value to parseField. For
 * items, each array element is handed in turn to the shared PaintingTaskBrief mapper, which reads
 * that element to its end before the loop asks for the next token. serialize mirrors this by
 * passing each non-null element to the same mapper.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ModuleContentItems$$JsonObjectMapper` : JsonMapper<ModuleContentItems>() {
  override fun parse(jsonParser: JsonParser): ModuleContentItems? {
    val instance = ModuleContentItems()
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
      jsonParser.skipChildren()
    }
    return instance
  }

  override fun parseField(
    instance: ModuleContentItems,
    fieldName: String,
    jsonParser: JsonParser
  ) {
    when {
      "items" == fieldName -> {
        if (jsonParser.currentToken == JsonToken.START_ARRAY) {
          val collection = arrayListOf<PaintingTaskBrief>()
          // Each nextToken moves onto the start of the next element, and the nested parse stops on
          // that element's closing brace.
          while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
            val mappedObject = COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER.parse(jsonParser)
            collection.add(mappedObject)
          }
          instance.items = collection
        } else {
          // Any value that is not an array, such as "items": null, resets the field to an empty
          // list.
          instance.items = arrayListOf()
        }
      }
    }
  }

  override fun serialize(
    `object`: ModuleContentItems,
    jsonGenerator: JsonGenerator,
    writeStartAndEnd: Boolean
  ) {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }
    val lstItems = `object`.items
    if (lstItems != null) {
      jsonGenerator.writeFieldName("items")
      jsonGenerator.writeStartArray()
      for (element in lstItems) {
        if (element != null) {
          // Passing true makes each element write its own braces inside the array.
          COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true)
        }
      }
      jsonGenerator.writeEndArray()
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject()
    }
  }

  companion object {
    /**
     * Looked up once and shared by every use of this mapper.
     */
    private val COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
  }
}
