/*
 * Converts AnimConfig to and from JSON using the single-letter keys i, n, r and s. parse walks the
 * object's keys the same way the other mappers do, passing each value to parseField and then
 * skipping any unread nested value. The s key holds an array of integers, and it is read element
 * by element. serialize always writes i, writes n and r only when they are non-null, and writes s
 * as an array.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `AnimConfig$$JsonObjectMapper` : JsonMapper<AnimConfig>() {

	override fun parse(jsonParser: JsonParser): AnimConfig? {
		val instance = AnimConfig()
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

	@Suppress("UNCHECKED_CAST")
	override fun parseField(instance: AnimConfig, fieldName: String, jsonParser: JsonParser) {
		if ("i" == fieldName) {
			// getValueAsInt turns a value it cannot convert into 0.
			instance.index = jsonParser.getValueAsInt()
		} else if ("n" == fieldName) {
			instance.name = jsonParser.getValueAsString(null)
		} else if ("r" == fieldName) {
			instance.pathInfo = jsonParser.getValueAsString(null)
		} else if ("s" == fieldName) {
			// The parser stands on the value here, so an array is read up to its END_ARRAY. For
			// example, [3,4] gives the list 3, 4.
			if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
				val collection = ArrayList<Int?>()
				while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
					collection.add(if (jsonParser.getCurrentToken() === JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt())
				}
				instance.section = collection as List<Int>
			} else {
				// Any value for s that is not an array, such as null or a number, gives an empty
				// list.
				instance.section = mutableListOf<Int>()
			}
		}
	}

	override fun serialize(`object`: AnimConfig, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject()
		}
		jsonGenerator.writeNumberField("i", `object`.indexValue)
		if (`object`.nameValue != null) {
			jsonGenerator.writeStringField("n", `object`.nameValue)
		}
		if (`object`.getPathInfoValue() != null) {
			jsonGenerator.writeStringField("r", `object`.getPathInfoValue())
		}
		val lposection = `object`.getSectionList()
		if (lposection != null) {
			jsonGenerator.writeFieldName("s")
			jsonGenerator.writeStartArray()
			// Null elements are dropped when the array is written.
			for (pposection: Int? in lposection) {
				if (pposection != null) {
					jsonGenerator.writeNumber(pposection)
				}
			}
			jsonGenerator.writeEndArray()
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject()
		}
	}

}
