/*
 * Reads and writes BannerInfo as a JSON object with snake_case keys, through a streaming Jackson
 * parser and generator. parse walks the object key by key and hands each value to parseField,
 * which fills the matching property and ignores unknown keys. The nested theme object goes through
 * the BannerInfoTheme mapper that LoganSquare supplies. serialize writes the same keys back,
 * leaving out nullable values that are null.
 */
package com.game.paint.banner

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `BannerInfo$$JsonObjectMapper` : JsonMapper<BannerInfo>() {

    private val themeMapper = LoganSquare.mapperFor(BannerInfoTheme::class.java)

    override fun parse(jsonParser: JsonParser): BannerInfo? {
        val instance = BannerInfo()
        // A fresh parser has no current token yet, so it is advanced once to reach the opening
        // brace.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Anything other than an object, such as a top-level array, is skipped whole and yields
        // null.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // skipChildren jumps past any object or array that parseField left unread, for example
            // an unknown key holding a list. On a scalar, or on an object that has already closed,
            // it does nothing.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: BannerInfo, fieldName: String?, jsonParser: JsonParser) {
        when {
            "banner_gif".equals(fieldName) -> {
                // getValueAsString(null) yields null for a JSON null or a nested structure, and in
                // that case the current value, an empty string by default, is kept.
                instance.bannerGif = jsonParser.getValueAsString(null) ?: instance.bannerGif
            }
            "banner_img".equals(fieldName) -> {
                instance.bannerImg = jsonParser.getValueAsString(null) ?: instance.bannerImg
            }
            "type".equals(fieldName) -> {
                // A value that cannot be read as a number becomes 0, which equals TYPE_DEFAULT.
                instance.bannerType = jsonParser.valueAsInt
            }
            "id".equals(fieldName) -> {
                instance.id = jsonParser.getValueAsString(null) ?: instance.id
            }
            "parent_key".equals(fieldName) -> {
                // Unlike most string fields, parent_key and url take null directly when the JSON
                // value is null.
                instance.parentKey = jsonParser.getValueAsString(null)
            }
            "priority".equals(fieldName) -> {
                instance.priority = jsonParser.valueAsInt
            }
            "reference_key".equals(fieldName) -> {
                instance.referenceKey = jsonParser.getValueAsString(null) ?: instance.referenceKey
            }
            "theme".equals(fieldName) -> {
                instance.theme = themeMapper.parse(jsonParser) ?: instance.theme
            }
            "title".equals(fieldName) -> {
                instance.title = jsonParser.getValueAsString(null) ?: instance.title
            }
            "url".equals(fieldName) -> {
                instance.url = jsonParser.getValueAsString(null)
            }
        }
    }

    override fun serialize(
        obj: BannerInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        obj.bannerGif?.let { jsonGenerator.writeStringField("banner_gif", it) }
        obj.bannerImg?.let { jsonGenerator.writeStringField("banner_img", it) }
        jsonGenerator.writeNumberField("type", obj.bannerType)
        obj.id?.let { jsonGenerator.writeStringField("id", it) }
        obj.parentKey?.let { jsonGenerator.writeStringField("parent_key", it) }
        jsonGenerator.writeNumberField("priority", obj.priority)
        obj.referenceKey?.let { jsonGenerator.writeStringField("reference_key", it) }
        obj.theme?.let {
            jsonGenerator.writeFieldName("theme")
            themeMapper.serialize(it, jsonGenerator, true)
        }
        obj.title?.let { jsonGenerator.writeStringField("title", it) }
        obj.url?.let { jsonGenerator.writeStringField("url", it) }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
