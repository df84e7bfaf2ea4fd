package com.game.paint.config

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ProgressHintConfig$$JsonObjectMapper` : JsonMapper<ProgressHintConfig>() {

	/**
	 * Yields null rather than a default instance when S0() is not START_OBJECT. Every key goes
	 * through parseField, and keys it does not list are ignored.
	 */
	override fun parse(jsonParser: JsonParser): ProgressHintConfig? {
		val instance = ProgressHintConfig()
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

	/**
	 * A JSON null leaves the two Int? fields null rather than 0. Keys not listed here keep their
	 * constructor defaults.
	 */
	override fun parseField(instance: ProgressHintConfig, fieldName: String, jsonParser: JsonParser) {
		if ("display_progress" == fieldName) {
			instance.displayProgress = if (jsonParser.S0()  !== JsonToken.VALUE_NULL) jsonParser.d2()  else null
		} else if ("enabled" == fieldName) {
			instance.enabled = jsonParser.Y1()
		} else if ("end_time" == fieldName) {
			instance.endTime = jsonParser.j2(null)
		} else if ("hint_reward_count" == fieldName) {
			instance.hintRewardCount = if (jsonParser.S0()  !== JsonToken.VALUE_NULL) jsonParser.d2()  else null
		} else if ("start_time" == fieldName) {
			instance.startTime = jsonParser.j2(null)
		}
	}

	/**
	 * The two Int? fields are written only when set, so a round trip keeps them absent. "enabled"
	 * is always written.
	 */
	override fun serialize(`object`: ProgressHintConfig, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			jsonGenerator.c3()
		}
		if (`object`.getDisplayProgressValue() != null) {
			jsonGenerator.z2("display_progress", `object`.getDisplayProgressValue()!!)
		}
		jsonGenerator.W1("enabled", `object`.isEnabled())
		if (`object`.getEndTimeText() != null) {
			jsonGenerator.j3("end_time", `object`.getEndTimeText())
		}
		if (`object`.getHintRewardCountValue() != null) {
			jsonGenerator.z2("hint_reward_count", `object`.getHintRewardCountValue()!!)
		}
		if (`object`.getStartTimeText() != null) {
			jsonGenerator.j3("start_time", `object`.getStartTimeText())
		}
		if (writeStartAndEnd) {
			jsonGenerator.a2()
		}
	}

}
