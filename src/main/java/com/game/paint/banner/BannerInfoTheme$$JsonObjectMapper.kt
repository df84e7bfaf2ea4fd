/*
 * Converts BannerInfoTheme objects to and from JSON using Jackson's streaming parser and
 * generator. parse checks that the stream is at an object and creates an instance with its default
 * values. It then hands each field name and value to parseField, which copies recognised values
 * into the instance and ignores the rest. serialize writes the same JSON names back, skips null
 * strings and always writes both integers.
 */
package com.game.paint.banner

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

class `BannerInfoTheme$$JsonObjectMapper` : JsonMapper<BannerInfoTheme>() {

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): BannerInfoTheme? {
        // Built with the no-argument constructor, so any field absent from the JSON keeps its
        // default, such as an empty string or 0.
        val instance: BannerInfoTheme = BannerInfoTheme()
        // A fresh parser has no current token yet, and advancing once puts it on the first token
        // so that an object can be detected.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each pass reads a name with getCurrentName, calls parseField, then skipChildren, until nextToken returns END_OBJECT.
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName: String? = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // parseField reads only scalar values, so a nested object or array under any name is
            // stepped over here, which keeps the loop on the next field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(
        instance: BannerInfoTheme,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Names with no branch are ignored, and when a name repeats, the last value read wins.
        when (fieldName) {
            "banner_img" -> {
                // getValueAsString returns the given null default for JSON null, objects and
                // arrays, so the elvis keeps the current value: {"banner_img": null} leaves
                // bannerImg1 as "".
                instance.bannerImg1 = jsonParser.getValueAsString(null) ?: instance.bannerImg1
            }
            "banner_img2" -> {
                instance.bannerImg2 = jsonParser.getValueAsString(null) ?: instance.bannerImg2
            }
            "bg_color" -> {
                instance.bgColor = jsonParser.getValueAsString(null) ?: instance.bgColor
            }
            "brief" -> {
                instance.brief = jsonParser.getValueAsString(null) ?: instance.brief
            }
            "description" -> {
                instance.description = jsonParser.getValueAsString(null) ?: instance.description
            }
            "id" -> {
                instance.id = jsonParser.getValueAsString(null) ?: instance.id
            }
            "parent_key" -> {
                // Unlike the other strings, a JSON null here is stored and clears moduleKey.
                instance.moduleKey = jsonParser.getValueAsString(null)
            }
            "ori_layout" -> {
                // getValueAsInt converts numeric text and returns 0 when the value cannot be read
                // as an int, so "3" gives 3 and null gives 0, overwriting any earlier value.
                instance.oriLayout = jsonParser.getValueAsInt()
            }
            "swap_url" -> {
                instance.swapUrl = jsonParser.getValueAsString(null) ?: instance.swapUrl
            }
            "theme_type" -> {
                instance.themeType = jsonParser.getValueAsInt()
            }
            "title" -> {
                instance.title = jsonParser.getValueAsString(null) ?: instance.title
            }
        }
    }

    @Throws(IOException::class)
    override fun serialize(
        obj: BannerInfoTheme,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // writeStartObject and writeEndObject are called around the fields only when writeStartAndEnd is true.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (obj.bannerImg1 != null) {
            jsonGenerator.writeStringField("banner_img", obj.bannerImg1)
        }
        if (obj.bannerImg2 != null) {
            jsonGenerator.writeStringField("banner_img2", obj.bannerImg2)
        }
        if (obj.bgColor != null) {
            jsonGenerator.writeStringField("bg_color", obj.bgColor)
        }
        if (obj.brief != null) {
            jsonGenerator.writeStringField("brief", obj.brief)
        }
        if (obj.description != null) {
            jsonGenerator.writeStringField("description", obj.description)
        }
        if (obj.id != null) {
            jsonGenerator.writeStringField("id", obj.id)
        }
        if (obj.moduleKey != null) {
            jsonGenerator.writeStringField("parent_key", obj.moduleKey)
        }
        // The integers have no null check and are written even when 0.
        jsonGenerator.writeNumberField("ori_layout", obj.oriLayout)
        if (obj.swapUrl != null) {
            jsonGenerator.writeStringField("swap_url", obj.swapUrl)
        }
        jsonGenerator.writeNumberField("theme_type", obj.themeType)
        if (obj.title != null) {
            jsonGenerator.writeStringField("title", obj.title)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
