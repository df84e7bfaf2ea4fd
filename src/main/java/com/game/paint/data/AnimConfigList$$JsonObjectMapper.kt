/*
 * Converts AnimConfigList to and from JSON. The list of layers is delegated to the AnimConfig
 * mapper element by element. parse follows the same key-by-key loop as the other mappers.
 * parseField reads height, version and width as integers and builds layers from an array.
 * serialize writes height, layers, version and width in that order, writes all three integers on
 * every call, and writes each non-null layer as a full object.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `AnimConfigList$$JsonObjectMapper` : JsonMapper<AnimConfigList>() {

	companion object {
		/**
		 * The AnimConfig mapper is looked up once, when the companion is first used, and is shared
		 * by parse and serialize.
		 */
		private val animConfigMapper: JsonMapper<AnimConfig> = LoganSquare.mapperFor(AnimConfig::class.java)
	}
	override fun parse(jsonParser: JsonParser): AnimConfigList? {
		val instance = AnimConfigList()
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken()
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren()
			return null
		}
		while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
			val fieldName = jsonParser.getCurrentName()
			jsonParser.nextToken()
			parseField(instance, fieldName, jsonParser)
			jsonParser.skipChildren()
		}
		return instance
	}
	override fun parseField(instance: AnimConfigList, fieldName: String, jsonParser: JsonParser) {
		if ("height" == fieldName) {
			instance.height = jsonParser.getValueAsInt()
		} else if ("layers" == fieldName) {
			if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
				val collection = ArrayList<AnimConfig>()
				while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
					// The parser stands on an element's START_OBJECT. AnimConfig's parse reads
					// through that element's END_OBJECT, so the next nextToken reaches the next
					// element or END_ARRAY.
					collection.add(animConfigMapper.parse(jsonParser))
				}
				instance.layers = collection
			} else {
				// A layers value that is not an array, such as null, gives an empty list.
				instance.layers = mutableListOf<AnimConfig>()
			}
		} else if ("version" == fieldName) {
			instance.version = jsonParser.getValueAsInt()
		} else if ("width" == fieldName) {
			instance.width = jsonParser.getValueAsInt()
		}
	}
	override fun serialize(`object`: AnimConfigList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject()
		}
		jsonGenerator.writeNumberField("height", `object`.getHeightValue())
		val lposlayers = `object`.layersValue
		if (lposlayers != null) {
			jsonGenerator.writeFieldName("layers")
			jsonGenerator.writeStartArray()
			for (pposlayers: AnimConfig? in lposlayers) {
				if (pposlayers != null) {
					// Passing true makes each layer write its own braces, because the layer is an
					// element of the array.
					animConfigMapper.serialize(pposlayers, jsonGenerator, true)
				}
			}
			jsonGenerator.writeEndArray()
		}
		jsonGenerator.writeNumberField("version", `object`.getVersionValue())
		jsonGenerator.writeNumberField("width", `object`.getWidthValue())
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject()
		}
	}

}
