/*
 * Maps BadgeEventInfo to and from the JSON keys named in its @JsonField annotations, for
 * LoganSquare, using Jackson's streaming parser and generator. parse walks one JSON object and
 * hands each key and its value token to parseField. parseField matches the key by name and assigns
 * the value; keys it doesn't know are skipped. serialize writes only fields that are not null, and
 * hands res_list items to the PaintingTaskBrief mapper held in the companion. finished and
 * taskState are neither read nor written.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `BadgeEventInfo$$JsonObjectMapper` : JsonMapper<BadgeEventInfo>()
{
	/**
	 * Returns null when the current value is not an object. parse fills a default-built
	 * BadgeEventInfo, so absent keys keep their constructor values: type stays
	 * EventType.BADGE.value and resList stays empty.
	 */
	@Throws(IOException::class)
	public override fun parse(jsonParser:JsonParser ):BadgeEventInfo?
	{
		var instance = BadgeEventInfo()
		// A null token means the parser has not been advanced yet, as on a top-level call. A
		// nested call arrives already positioned on START_OBJECT.
		if (jsonParser.getCurrentToken() == null)
		{
			jsonParser.nextToken()
		}
		if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT)
		{
			jsonParser.skipChildren()
			return null
		}
		// Each pass starts on a FIELD_NAME token. The name is read first, then the parser steps
		// onto the value before parseField sees it.
		while (jsonParser.nextToken() !== JsonToken.END_OBJECT)
		{
			var fieldName = jsonParser.getCurrentName()

			jsonParser.nextToken()
			parseField(instance, fieldName, jsonParser)
			// For an unmatched object or array value this jumps to its closing token, so the next
			// nextToken lands on the following key. Scalars and the fully consumed res_list array
			// are left as they are.
			jsonParser.skipChildren()
		}
		return instance
	}

	@Throws(IOException::class)
	public override fun parseField(instance:BadgeEventInfo?, fieldName:String?, jsonParser:JsonParser )
	{
		// Matching is exact and case-sensitive, and a null fieldName matches nothing.
		// getValueAsString(null) turns a JSON null, object or array into null and a number into
		// its text.
		if ("badge_bg".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeBg = tmp
		}
		else if ("badge_bg_area".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeBgArea = tmp
		}
		else if ("badge_bg_popups".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeBgPopups = tmp
		}
		else if ("badge_bg_reward_popups".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeBgRewardPopups = tmp
		}
		else if ("badge_close_popups".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeClosePopups = tmp
		}
		else if ("badge_download_button".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeDownloadButton = tmp
		}
		else if ("badge_download_button_unable".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeDownloadButtonUnable = tmp
		}
		else if ("badge_img_border".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeImgBorder = tmp
		}
		else if ("badge_img_poster".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeImgPoster = tmp
		}
		else if ("badge_popups_btn".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgePopupsBtn = tmp
		}
		else if ("badge_reward_popups_btn".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeRewardPopupsBtn = tmp
		}
		else if ("badge_start_button".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeStartButton = tmp
		}
		else if ("badge_start_button_unable".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeStartButtonUnable = tmp
		}
		else if ("badge_top_bg".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeTopBg = tmp
		}
		else if ("badge_top_img_bright".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeTopImgBright = tmp
		}
		else if ("badge_top_img_gray".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.badgeTopImgGray = tmp
		}
		else if ("banner".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.banner = tmp
		}
		else if ("desc".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.desc = tmp
		}
		else if ("end_at".equals(fieldName))
		{
			// Checking VALUE_NULL keeps a JSON null as null; getValueAsLong would return 0 for it.
			// A string that isn't numeric also yields 0.
			var tmp = if (jsonParser.getCurrentToken() !== JsonToken.VALUE_NULL) jsonParser.getValueAsLong()
			else null
			instance!!.endAt = tmp
		}
		else if ("id".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.id = tmp
		}
		else if ("name".equals(fieldName))
		{
			var tmp = jsonParser.getValueAsString(null)
			instance!!.name = tmp
		}
		else if ("res_list".equals(fieldName))
		{
			// Any non-array value, JSON null included, leaves resList as an empty list.
			if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY)
			{
				var collection = mutableListOf <PaintingTaskBrief?>()
				// Each nextToken moves onto the next element's opening token, which is where the
				// nested parse expects to start. The loop ends on END_ARRAY, so the skipChildren
				// in parse does nothing for this key.
				while (jsonParser.nextToken() !== JsonToken.END_ARRAY)
				{
					collection.add(paintingTaskBriefMapper.parse(jsonParser))
				}
				@Suppress("UNCHECKED_CAST")
				instance!!.resList = collection as List<PaintingTaskBrief>
			}
			else
			{
				instance!!.resList = emptyList()
			}
		}
		else if ("start_at".equals(fieldName))
		{
			var tmp = if (jsonParser.getCurrentToken() !== JsonToken.VALUE_NULL) jsonParser.getValueAsLong()
			else null
			instance!!.startAt = tmp
		}
		else if ("type".equals(fieldName))
		{
			// An explicit JSON null overrides the constructor default and makes type null.
			var tmp = if (jsonParser.getCurrentToken() !== JsonToken.VALUE_NULL) jsonParser.getValueAsInt()
			else null
			instance!!.type = tmp
		}
	}

	@Throws(IOException::class)
	public override fun serialize(obj:BadgeEventInfo?, jsonGenerator:JsonGenerator , writeStartAndEnd:Boolean)
	{
		if (writeStartAndEnd)
		{
			jsonGenerator.writeStartObject()
		}
		// A null obj throws here, before any field is written.
		if (obj!!.badgeBg != null)
		{
			jsonGenerator.writeStringField("badge_bg", obj.badgeBg!!)
		}
		if (obj.badgeBgArea != null)
		{
			jsonGenerator.writeStringField("badge_bg_area", obj.badgeBgArea!!)
		}
		if (obj.badgeBgPopups != null)
		{
			jsonGenerator.writeStringField("badge_bg_popups", obj.badgeBgPopups!!)
		}
		if (obj.badgeBgRewardPopups != null)
		{
			jsonGenerator.writeStringField("badge_bg_reward_popups", obj.badgeBgRewardPopups!!)
		}
		if (obj.badgeClosePopups != null)
		{
			jsonGenerator.writeStringField("badge_close_popups", obj.badgeClosePopups!!)
		}
		if (obj.badgeDownloadButton != null)
		{
			jsonGenerator.writeStringField("badge_download_button", obj.badgeDownloadButton!!)
		}
		if (obj.badgeDownloadButtonUnable != null)
		{
			jsonGenerator.writeStringField("badge_download_button_unable", obj.badgeDownloadButtonUnable!!)
		}
		if (obj.badgeImgBorder != null)
		{
			jsonGenerator.writeStringField("badge_img_border", obj.badgeImgBorder!!)
		}
		if (obj.badgeImgPoster != null)
		{
			jsonGenerator.writeStringField("badge_img_poster", obj.badgeImgPoster!!)
		}
		if (obj.badgePopupsBtn != null)
		{
			jsonGenerator.writeStringField("badge_popups_btn", obj.badgePopupsBtn!!)
		}
		if (obj.badgeRewardPopupsBtn != null)
		{
			jsonGenerator.writeStringField("badge_reward_popups_btn", obj.badgeRewardPopupsBtn!!)
		}
		if (obj.badgeStartButton != null)
		{
			jsonGenerator.writeStringField("badge_start_button", obj.badgeStartButton!!)
		}
		if (obj.badgeStartButtonUnable != null)
		{
			jsonGenerator.writeStringField("badge_start_button_unable", obj.badgeStartButtonUnable!!)
		}
		if (obj.badgeTopBg != null)
		{
			jsonGenerator.writeStringField("badge_top_bg", obj.badgeTopBg!!)
		}
		if (obj.badgeTopImgBright != null)
		{
			jsonGenerator.writeStringField("badge_top_img_bright", obj.badgeTopImgBright!!)
		}
		if (obj.badgeTopImgGray != null)
		{
			jsonGenerator.writeStringField("badge_top_img_gray", obj.badgeTopImgGray!!)
		}
		if (obj.banner != null)
		{
			jsonGenerator.writeStringField("banner", obj.banner!!)
		}
		if (obj.desc != null)
		{
			jsonGenerator.writeStringField("desc", obj.desc!!)
		}
		if (obj.endAt != null)
		{
			jsonGenerator.writeNumberField("end_at", obj.endAt!!)
		}
		if (obj.id != null)
		{
			jsonGenerator.writeStringField("id", obj.id!!)
		}
		if (obj.name != null)
		{
			jsonGenerator.writeStringField("name", obj.name!!)
		}
		// resList is typed non-null, so this branch always runs; an empty list writes
		// "res_list":[]. Null items are left out of the array.
		if (obj.resList != null)
		{
			var lstresList:List<PaintingTaskBrief?> = obj.resList
			jsonGenerator.writeFieldName("res_list")
			jsonGenerator.writeStartArray()
			for (resListItem:PaintingTaskBrief? in lstresList)
			{
				if (resListItem != null)
				{
					paintingTaskBriefMapper.serialize(resListItem, jsonGenerator, true)
				}
			}
			jsonGenerator.writeEndArray()
		}
		if (obj.startAt != null)
		{
			jsonGenerator.writeNumberField("start_at", obj.startAt!!)
		}
		if (obj.type != null)
		{
			jsonGenerator.writeNumberField("type", obj.type!!)
		}
		if (writeStartAndEnd)
		{
			jsonGenerator.writeEndObject()
		}
	}

	companion object {
		/**
		 * The lookup happens once, when the companion is initialised, and the result is reused by
		 * both parse and serialize.
		 */
		private val paintingTaskBriefMapper = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
	}
}
