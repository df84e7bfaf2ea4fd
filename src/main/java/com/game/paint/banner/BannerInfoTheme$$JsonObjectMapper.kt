package com.game.paint.banner

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

/**
 * Reads and writes BannerInfoTheme by JSON name. adult has no entry in either direction, so it
 * always keeps its default of 0.
 */
class `BannerInfoTheme$$JsonObjectMapper` : JsonMapper<BannerInfoTheme>() {

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): BannerInfoTheme? {
        val instance: BannerInfoTheme = BannerInfoTheme()
        if (jsonParser.k1() == null) {
            jsonParser.X2()
        }
        // Input that is not an object yields null rather than a default instance.
        if (jsonParser.k1() !== JsonToken.START_OBJECT) {
            jsonParser.t3()
            return null
        }
        // Each pass reads a name with i1, calls parseField, then t3, until X2 returns END_OBJECT.
        while (jsonParser.X2() !== JsonToken.END_OBJECT) {
            val fieldName: String? = jsonParser.i1()
            jsonParser.X2()
            parseField(instance, fieldName, jsonParser)
            jsonParser.t3()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(
        instance: BannerInfoTheme,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Names with no branch here are ignored, which leaves that property at its constructor
        // default.
        when (fieldName) {
            "banner_img" -> {
                instance.bannerImg1 = jsonParser.A2(null)
            }
            "banner_img2" -> {
                instance.bannerImg2 = jsonParser.A2(null)
            }
            "bg_color" -> {
                instance.bgColor = jsonParser.A2(null)
            }
            "brief" -> {
                instance.brief = jsonParser.A2(null)
            }
            "description" -> {
                instance.description = jsonParser.A2(null)
            }
            "id" -> {
                instance.id = jsonParser.A2(null)
            }
            "parent_key" -> {
                instance.moduleKey = jsonParser.A2(null)
            }
            "ori_layout" -> {
                instance.oriLayout = jsonParser.s2()
            }
            "swap_url" -> {
                instance.swapUrl = jsonParser.A2(null)
            }
            "theme_type" -> {
                instance.themeType = jsonParser.s2()
            }
            "title" -> {
                instance.title = jsonParser.A2(null)
            }
        }
    }

    @Throws(IOException::class)
    override fun serialize(
        obj: BannerInfoTheme,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // s3 and q2 are called around the fields only when writeStartAndEnd is true.
        if (writeStartAndEnd) {
            jsonGenerator.s3()
        }
        if (obj.bannerImg1 != null) {
            jsonGenerator.z3("banner_img", obj.bannerImg1)
        }
        if (obj.bannerImg2 != null) {
            jsonGenerator.z3("banner_img2", obj.bannerImg2)
        }
        if (obj.bgColor != null) {
            jsonGenerator.z3("bg_color", obj.bgColor)
        }
        if (obj.brief != null) {
            jsonGenerator.z3("brief", obj.brief)
        }
        if (obj.description != null) {
            jsonGenerator.z3("description", obj.description)
        }
        if (obj.id != null) {
            jsonGenerator.z3("id", obj.id)
        }
        if (obj.moduleKey != null) {
            jsonGenerator.z3("parent_key", obj.moduleKey)
        }
        // ori_layout and theme_type are written even when 0, while parent_key is left out when
        // moduleKey is null.
        jsonGenerator.R2("ori_layout", obj.oriLayout)
        if (obj.swapUrl != null) {
            jsonGenerator.z3("swap_url", obj.swapUrl)
        }
        jsonGenerator.R2("theme_type", obj.themeType)
        if (obj.title != null) {
            jsonGenerator.z3("title", obj.title)
        }
        if (writeStartAndEnd) {
            jsonGenerator.q2()
        }
    }

}
