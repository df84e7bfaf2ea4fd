/*
 * Converts SaveGameResourceData to and from JSON with Jackson's streaming parser and generator,
 * under LoganSquare's JsonMapper contract. parse walks the top-level object and hands each field
 * to parseField, which fills resourceList from the "resource_list" array, and serialize writes
 * that array back. Each array element is read and written by one ResourceState mapper kept in the
 * companion object and shared by every use of this class.
 */
package com.game.paint.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.database.entity.ResourceState

class `SaveGameResourceData$$JsonObjectMapper` : JsonMapper<SaveGameResourceData>() {
    companion object {
        /**
         * Looked up once when the companion is initialised, so every parse and serialize call
         * reuses the same element mapper.
         */
        private val _resourceStateMapper = LoganSquare.mapperFor(
            ResourceState::class.java
        )
    }
    override fun parse(jsonParser: JsonParser): SaveGameResourceData? {
        val instance = SaveGameResourceData()
        // If getCurrentToken() yields null, nextToken() is called once before the object check.
        if (jsonParser.getCurrentToken()== null) {
            jsonParser.nextToken()
        }
        // Anything other than START_OBJECT makes parse call skipChildren() and return null, not a partly
        // filled instance.
        if (jsonParser.getCurrentToken()!= JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each pass reads the field name with getCurrentName(), calls nextToken() before parseField and skipChildren() after
        // it.
        while (jsonParser.nextToken()!= JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // skipChildren() passes over any object or array that parseField left unread, such as
            // an unknown field whose value is an object, so the next nextToken() lands on a field
            // name or END_OBJECT.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: SaveGameResourceData,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Field names other than resource_list match no branch and are ignored, and the caller
        // then skips their values.
        when (fieldName) {
            "resource_list" -> {
                if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                    val collection = ArrayList<ResourceState>()
                    // Each pass moves to the first token of the next element, and the element
                    // mapper consumes that whole element, so an array of two objects gives two
                    // entries.
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        val item = _resourceStateMapper.parse(jsonParser)
                        collection.add(item)
                    }
                    instance.resourceList = collection
                } else {
                    // A non-array value, such as null or a string, sets resourceList to null
                    // instead of leaving the earlier value in place.
                    instance.resourceList = null
                }
            }
        }
    }

    override fun serialize(
        instance: SaveGameResourceData,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // Passing false lets a caller write these fields into an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val lslocalResList = instance.resourceList
        // A null list writes no resource_list key at all, so parsing the output leaves
        // resourceList at its null default.
        if (lslocalResList != null) {
            jsonGenerator.writeFieldName("resource_list")
            jsonGenerator.writeStartArray()
            for (resourceStatesItem in lslocalResList) {
                // Null elements are left out of the output, so a list [a, null, b] is written as
                // two objects.
                if (resourceStatesItem != null) {
                    _resourceStateMapper.serialize(resourceStatesItem, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
