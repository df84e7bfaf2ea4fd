/*
 * Converts ProgressHintConfig to and from JSON with Jackson's streaming parser and generator.
 * parse moves the parser onto an object, reads each key, steps onto its value and hands it to
 * parseField, which assigns the matching field. serialize writes the keys in alphabetical order
 * and leaves out the nullable fields when they are null. The writeStartAndEnd flag lets a caller
 * write these fields into an object it has already opened.
 */
package com.game.paint.config

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ProgressHintConfig$$JsonObjectMapper` : JsonMapper<ProgressHintConfig>() {

	/**
	 * Yields null rather than a default instance when getCurrentToken() is not START_OBJECT. Every key goes
	 * through parseField, and keys it does not list are ignored.
	 */
	override fun parse(jsonParser: JsonParser): ProgressHintConfig? {
		val instance = ProgressHintConfig()
		// A parser that has not been advanced yet has no current token, so one step is needed to
		// reach the first token.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken()
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren()
			return null
		}
		while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
			val fieldName = jsonParser.getCurrentName()
			// The loop condition leaves the parser on the key, so this step moves it onto the
			// value that parseField reads.
			jsonParser.nextToken()
			parseField(instance, fieldName, jsonParser)
			// If parseField did not consume an object or array value, this jumps to that value's
			// end so the next nextToken lands on a key. For scalar values it does nothing.
			jsonParser.skipChildren()
		}
		return instance
	}

	override fun parseField(instance: ProgressHintConfig, fieldName: String, jsonParser: JsonParser) {
		if ("display_progress" == fieldName) {
			// A JSON null keeps the field null. Otherwise Jackson converts the value, so the
			// string "5" gives 5 and a value that cannot be read as a number gives 0.
			instance.displayProgress = if (jsonParser.getCurrentToken()  !== JsonToken.VALUE_NULL) jsonParser.getValueAsInt()  else null
		} else if ("enabled" == fieldName) {
			// Values that Jackson cannot read as a boolean become false.
			instance.enabled = jsonParser.getValueAsBoolean()
		} else if ("end_time" == fieldName) {
			instance.endTime = jsonParser.getValueAsString(null)
		} else if ("hint_reward_count" == fieldName) {
			instance.hintRewardCount = if (jsonParser.getCurrentToken()  !== JsonToken.VALUE_NULL) jsonParser.getValueAsInt()  else null
		} else if ("start_time" == fieldName) {
			instance.startTime = jsonParser.getValueAsString(null)
		}
	}

	override fun serialize(`object`: ProgressHintConfig, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject()
		}
		if (`object`.getDisplayProgressValue() != null) {
			jsonGenerator.writeNumberField("display_progress", `object`.getDisplayProgressValue()!!)
		}
		// enabled is a non-null Boolean, so it is written on every call.
		jsonGenerator.writeBooleanField("enabled", `object`.isEnabled())
		if (`object`.getEndTimeText() != null) {
			jsonGenerator.writeStringField("end_time", `object`.getEndTimeText())
		}
		if (`object`.getHintRewardCountValue() != null) {
			jsonGenerator.writeNumberField("hint_reward_count", `object`.getHintRewardCountValue()!!)
		}
		if (`object`.getStartTimeText() != null) {
			jsonGenerator.writeStringField("start_time", `object`.getStartTimeText())
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject()
		}
	}

}
