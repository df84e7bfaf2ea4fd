package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `AnimConfigList$$JsonObjectMapper` : JsonMapper<AnimConfigList>() {

	companion object {
		/**
		 * Looked up once and shared by parse and serialize, so every layer goes through the same
		 * AnimConfig mapper.
		 */
		private val animConfigMapper: JsonMapper<AnimConfig> = LoganSquare.mapperFor(AnimConfig::class.java)
	}
	override fun parse(jsonParser: JsonParser): AnimConfigList? {
		val instance = AnimConfigList()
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
	override fun parseField(instance: AnimConfigList, fieldName: String, jsonParser: JsonParser) {
		if ("height" == fieldName) {
			instance.height = jsonParser.d2()
		} else if ("layers" == fieldName) {
			if (jsonParser.S0() === JsonToken.START_ARRAY) {
				val collection = ArrayList<AnimConfig>()
				while (jsonParser.J2() !== JsonToken.END_ARRAY) {
					// Each element is handed to the AnimConfig mapper in turn. layers is replaced
					// only after the whole array has been read.
					collection.add(animConfigMapper.parse(jsonParser))
				}
				instance.layers = collection
			} else {
				instance.layers = mutableListOf<AnimConfig>()
			}
		} else if ("version" == fieldName) {
			instance.version = jsonParser.d2()
		} else if ("width" == fieldName) {
			instance.width = jsonParser.d2()
		}
	}
	/**
	 * Keys are written in the order height, layers, version, width.
	 */
	override fun serialize(`object`: AnimConfigList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			jsonGenerator.c3()
		}
		jsonGenerator.z2("height", `object`.getHeightValue())
		val lposlayers = `object`.getLayersValue()
		if (lposlayers != null) {
			jsonGenerator.f2("layers")
			jsonGenerator.Y2()
			// Null layers are skipped. Each layer is written with its own object start and end,
			// because writeStartAndEnd is true.
			for (pposlayers: AnimConfig? in lposlayers) {
				if (pposlayers != null) {
					animConfigMapper.serialize(pposlayers, jsonGenerator, true)
				}
			}
			jsonGenerator.Z1()
		}
		jsonGenerator.z2("version", `object`.getVersionValue())
		jsonGenerator.z2("width", `object`.getWidthValue())
		if (writeStartAndEnd) {
			jsonGenerator.a2()
		}
	}

}
