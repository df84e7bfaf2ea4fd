package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `AnimConfig$$JsonObjectMapper` : JsonMapper<AnimConfig>() {

	override fun parse(jsonParser: JsonParser): AnimConfig? {
		val instance = AnimConfig()
		if (jsonParser.S0() == null) {
			jsonParser.J2()
		}
		if (jsonParser.S0() != JsonToken.START_OBJECT) {
			jsonParser.f3()
			return null
		}
		while (jsonParser.J2() !== JsonToken.END_OBJECT) {
			val fieldName = jsonParser.Q0()
			jsonParser.J2()
			parseField(instance, fieldName, jsonParser)
			jsonParser.f3()
		}
		return instance
	}

	@Suppress("UNCHECKED_CAST")
	override fun parseField(instance: AnimConfig, fieldName: String, jsonParser: JsonParser) {
		if ("i" == fieldName) {
			instance.index = jsonParser.d2()
		} else if ("n" == fieldName) {
			instance.name = jsonParser.j2(null)
		} else if ("r" == fieldName) {
			instance.pathInfo = jsonParser.j2(null)
		} else if ("s" == fieldName) {
			// An "s" value that is not START_ARRAY, such as a JSON null, sets section to an empty
			// list.
			if (jsonParser.S0() === JsonToken.START_ARRAY) {
				val collection = ArrayList<Int?>()
				while (jsonParser.J2() !== JsonToken.END_ARRAY) {
					collection.add(if (jsonParser.S0() === JsonToken.VALUE_NULL) null else jsonParser.d2())
				}
				instance.section = collection as List<Int>
			} else {
				instance.section = mutableListOf<Int>()
			}
		}
	}

	/**
	 * Keys are written in the order i, n, r, s. name and pathInfo are left out when null, so they
	 * read back as null.
	 */
	override fun serialize(`object`: AnimConfig, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			jsonGenerator.c3()
		}
		jsonGenerator.z2("i", `object`.getIndexValue())
		if (`object`.getNameValue() != null) {
			jsonGenerator.j3("n", `object`.getNameValue())
		}
		if (`object`.getPathInfoValue() != null) {
			jsonGenerator.j3("r", `object`.getPathInfoValue())
		}
		val lposection = `object`.getSectionList()
		if (lposection != null) {
			jsonGenerator.f2("s")
			jsonGenerator.Y2()
			// Null entries are skipped, so the written array can be shorter than the list.
			for (pposection: Int? in lposection) {
				if (pposection != null) {
					jsonGenerator.l2(pposection)
				}
			}
			jsonGenerator.Z1()
		}
		if (writeStartAndEnd) {
			jsonGenerator.a2()
		}
	}

}
