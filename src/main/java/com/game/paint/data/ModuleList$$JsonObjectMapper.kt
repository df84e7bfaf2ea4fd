/*
 * Maps a ModuleList to and from a JSON object whose module_list member is an array of Module
 * objects. parse walks the keys and passes each value to parseField. For module_list, the shared
 * Module mapper reads each array element in turn, finishing on that element's closing brace.
 * serialize writes the array back by passing each non-null element to the same mapper, wrapped in
 * its own braces.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ModuleList$$JsonObjectMapper` : JsonMapper<ModuleList>() {
  override fun parse(jsonParser: JsonParser): ModuleList? {
    val instance = ModuleList()
    if (jsonParser.currentToken == null) {
      jsonParser.nextToken()
    }
    if (jsonParser.currentToken !== JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    // After each value, skipChildren jumps past any nested object or array that parseField
    // ignored, so an unknown key such as "extra": {"a": 1} does not break the walk over keys.
    while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
      val fieldName = jsonParser.currentName
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      jsonParser.skipChildren()
    }
    return instance
  }

  override fun parseField(
    instance: ModuleList,
    fieldName: String,
    jsonParser: JsonParser
  ) {
    when {
      "module_list" == fieldName -> {
        if (jsonParser.currentToken == JsonToken.START_ARRAY) {
          val collection = arrayListOf<Module>()
          while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
            val mappedObject = COM_GAME_PAINT_DATA_MODULE__JSONOBJECTMAPPER.parse(jsonParser)
            collection.add(mappedObject)
          }
          instance.modulesList = collection
        } else {
          // A module_list value that is not an array yields an empty list.
          instance.modulesList = listOf()
        }
      }
    }
  }

  override fun serialize(
    `object`: ModuleList,
    jsonGenerator: JsonGenerator,
    writeStartAndEnd: Boolean
  ) {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }
    val lstModuleList = `object`.modulesList
    if (lstModuleList != null) {
      jsonGenerator.writeFieldName("module_list")
      jsonGenerator.writeStartArray()
      for (element in lstModuleList) {
        if (element != null) {
          COM_GAME_PAINT_DATA_MODULE__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true)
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
     * Fetched once and reused for every element, both when reading and when writing.
     */
    private val COM_GAME_PAINT_DATA_MODULE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Module::class.java)
  }
}
