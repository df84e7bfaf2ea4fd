/*
 * Turns a catalogue brief into JSON and back. parse steps through the object one key at a time and
 * hands each key to parseField, which fills the matching property and calls the shared nested
 * mappers for designer, owner and the two lists. serialize walks the properties in key order. It
 * leaves out null strings, lists and objects, but it always writes the primitive numeric fields.
 * As a result, a brief that is parsed and then serialized can gain numeric keys that its source
 * did not have.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * The mapper of the catalogue brief, looked up by the list, module, daily and badge mappers.
 * Keys are the @JsonField names of PaintingTaskBrief, so "is_new" fills subNew; keys missing from
 * the JSON keep the constructor defaults.
 */
class `PaintingTaskBrief$$JsonObjectMapper` : JsonMapper<PaintingTaskBrief>() {
    /**
     * The four nested mappers are fetched once, when the companion first initializes, and every
     * parse and serialize call reuses them.
     */
    companion object {
        private val colorPriceMapper = LoganSquare.mapperFor(ColorPrice::class.java)
        private val designerMapper = LoganSquare.mapperFor(Designer::class.java)
        private val moduleBannerPreviewMapper = LoganSquare.mapperFor(ModuleBannerPreview::class.java)
        private val ownerMapper = LoganSquare.mapperFor(Owner::class.java)

        // A non-array value gives null.
        private fun <T> parseList(jsonParser: JsonParser, mapper: JsonMapper<T>): List<T>? {
            // A JSON null or an object value gives null without being consumed; parse then runs
            // skipChildren, which passes over an object so the key loop stays in step.
            if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
                return null
            }
            // An empty array yields an empty list, not null, so [] and a null value stay
            // distinguishable.
            val collection = ArrayList<T>()
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                // nextToken has already moved onto the element, so each nested parse begins on the
                // element's first token; it must end on the element's last token, so that the next
                // nextToken lands on the following element or on the closing bracket.
                collection.add(mapper.parse(jsonParser))
            }
            return collection
        }

        /**
         * A null list writes nothing, so the key is absent from the output rather than written as
         * JSON null.
         */
        private fun <T> serializeList(name: String, list: List<T>?, mapper: JsonMapper<T>, jsonGenerator: JsonGenerator) {
            if (list == null) {
                return
            }
            jsonGenerator.writeFieldName(name)
            jsonGenerator.writeStartArray()
            for (item in list) {
                // Null entries are dropped, so a list [a, null, b] is written with two elements
                // and parses back as a list of two.
                if (item != null) {
                    mapper.serialize(item, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
    }

    override fun parse(jsonParser: JsonParser): PaintingTaskBrief? {
        val instance = PaintingTaskBrief()
        // At the top level the parser has not started yet, so this steps onto the first token;
        // when called from parseList or a parent mapper, the parser already sits on the value.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // An array is skipped to its end, and a null or scalar is left as it is; either way the
        // result is null and the caller's position stays consistent.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each round reads one key; the loop stops on the closing brace and leaves it as the
        // current token for the caller.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            // Moves from the key onto its value, which parseField then reads.
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Passes over any object or array that parseField left unread, such as the value of an
            // unknown key, so the next nextToken lands on a key or on the closing brace.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: PaintingTaskBrief, fieldName: String?, jsonParser: JsonParser) {
        // Unknown keys match no branch and leave the instance untouched. Numeric keys read through
        // getValueAsInt or getValueAsLong turn a JSON null into 0, while last_update_time and
        // opened_at check for VALUE_NULL so that null stays null. String keys read with a ""
        // default turn a JSON null into an empty string, and those read with a null default keep
        // it null.
        when (fieldName) {
            "badge_url" -> instance.badgeUrl = jsonParser.getValueAsString(null)
            "banner_img2" -> instance.bannerImg = jsonParser.getValueAsString(null)
            "blind" -> instance.blind = jsonParser.getValueAsInt()
            "block" -> instance.block = jsonParser.getValueAsInt()
            "brief" -> instance.brief = jsonParser.getValueAsString(null)
            "category_sub" -> instance.sub_script = jsonParser.getValueAsInt()
            "colorNum1" -> instance.colorNum1 = jsonParser.getValueAsString(null)
            "colorNum2" -> instance.colorNum2 = jsonParser.getValueAsString(null)
            "colorNum3" -> instance.colorNum3 = jsonParser.getValueAsString(null)
            "colorNum4" -> instance.colorNum4 = jsonParser.getValueAsString(null)
            "color_price_list" -> instance.colorPriceList = parseList(jsonParser, colorPriceMapper)
            "colors" -> instance.moduleBannerPreviewList = parseList(jsonParser, moduleBannerPreviewMapper)
            "created_at" -> instance.createdAt = jsonParser.getValueAsLong()
            "date" -> instance.dateText = jsonParser.getValueAsString("")
            "desc" -> instance.todayTipsText = jsonParser.getValueAsString(null)
            "description" -> instance.description = jsonParser.getValueAsString(null)
            "designer" -> instance.designer = designerMapper.parse(jsonParser)
            "designer_name" -> instance.designerName = jsonParser.getValueAsString(null)
            "download_num" -> instance.downloadNum = jsonParser.getValueAsInt()
            "finish" -> instance.finish = jsonParser.getValueAsString(null)
            "gifZip" -> instance.animGifUrl = jsonParser.getValueAsString(null)
            "id" -> instance.id = jsonParser.getValueAsString("")
            "is_new" -> instance.subNew = jsonParser.getValueAsInt()
            "last_update_time" -> instance.moduleEventLastUpdateTime = if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) jsonParser.getValueAsLong() else null
            "likes" -> instance.likes = jsonParser.getValueAsInt()
            "module_key" -> instance.moduleKey = jsonParser.getValueAsString("")
            "music" -> instance.music = jsonParser.getValueAsString(null)
            "opened_at" -> instance.openAt = if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) jsonParser.getValueAsLong() else null
            "ori_layout" -> instance.taskTypeValue = jsonParser.getValueAsInt()
            "owner" -> instance.owner = ownerMapper.parse(jsonParser)
            "pic1" -> instance.pic1 = jsonParser.getValueAsString(null)
            "pic1Gif" -> instance.pic1Gif = jsonParser.getValueAsString(null)
            "pic2" -> instance.pic2 = jsonParser.getValueAsString(null)
            "pic3" -> instance.pic3 = jsonParser.getValueAsString(null)
            "pic4" -> instance.pic4 = jsonParser.getValueAsString(null)
            "preview" -> instance.preview = jsonParser.getValueAsString("")
            "preview_clean" -> instance.previewClean = jsonParser.getValueAsString(null)
            "preview_finish" -> instance.previewFinish = jsonParser.getValueAsString(null)
            "preview_gif" -> instance.previewAnimation = jsonParser.getValueAsString(null)
            "preview_square" -> instance.previewSquare = jsonParser.getValueAsString(null)
            "resource_total" -> instance.resourceTotal = jsonParser.getValueAsInt()
            "show_gray" -> instance.showGray = jsonParser.getValueAsInt()
            "social_url" -> instance.socialUrl = jsonParser.getValueAsString(null)
            "swap_url" -> instance.gpUrl = jsonParser.getValueAsString(null)
            "theme_brief" -> instance.themeBrief = jsonParser.getValueAsString("")
            "theme_key" -> instance.themeKey = jsonParser.getValueAsString("")
            "theme_name" -> instance.themeName = jsonParser.getValueAsString("")
            "theme_preview" -> instance.themePreview = jsonParser.getValueAsString("")
            "title" -> instance.title = jsonParser.getValueAsString("")
            "unit_price" -> instance.unitPrice = jsonParser.getValueAsInt()
            "url" -> instance.url = jsonParser.getValueAsString(null)
            "video_sub" -> instance.videoAd = jsonParser.getValueAsInt()
        }
    }

    /**
     * writeStartAndEnd is false when the caller has already opened the object and will close it
     * itself, so only the fields are written; serializeList and the nested calls below pass true.
     */
    override fun serialize(`object`: PaintingTaskBrief, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.badgeUrl != null) {
            jsonGenerator.writeStringField("badge_url", `object`.badgeUrl)
        }
        if (`object`.bannerImg != null) {
            jsonGenerator.writeStringField("banner_img2", `object`.bannerImg)
        }
        // blind and block are primitive Ints and are always written, even when 0, so they
        // round-trip whatever the constructor default is.
        jsonGenerator.writeNumberField("blind", `object`.blind)
        jsonGenerator.writeNumberField("block", `object`.block)
        if (`object`.brief != null) {
            jsonGenerator.writeStringField("brief", `object`.brief)
        }
        // sub_script goes out under category_sub, the key that parseField reads it from.
        jsonGenerator.writeNumberField("category_sub", `object`.sub_script)
        if (`object`.colorNum1 != null) {
            jsonGenerator.writeStringField("colorNum1", `object`.colorNum1)
        }
        if (`object`.colorNum2 != null) {
            jsonGenerator.writeStringField("colorNum2", `object`.colorNum2)
        }
        if (`object`.colorNum3 != null) {
            jsonGenerator.writeStringField("colorNum3", `object`.colorNum3)
        }
        if (`object`.colorNum4 != null) {
            jsonGenerator.writeStringField("colorNum4", `object`.colorNum4)
        }
        // colorPriceList is written under color_price_list and moduleBannerPreviewList under
        // colors, matching parseField.
        serializeList("color_price_list", `object`.colorPriceList, colorPriceMapper, jsonGenerator)
        serializeList("colors", `object`.moduleBannerPreviewList, moduleBannerPreviewMapper, jsonGenerator)
        jsonGenerator.writeNumberField("created_at", `object`.createdAt)
        // Only null is left out. An empty dateText, which parse produces from a JSON null date, is
        // written as "" and parses back as "".
        if (`object`.dateText != null) {
            jsonGenerator.writeStringField("date", `object`.dateText)
        }
        if (`object`.todayTipsText != null) {
            jsonGenerator.writeStringField("desc", `object`.todayTipsText)
        }
        if (`object`.description != null) {
            jsonGenerator.writeStringField("description", `object`.description)
        }
        // This mapper has written only the field name, so designer goes out as a full nested
        // object through its own mapper with writeStartAndEnd set to true.
        if (`object`.designer != null) {
            jsonGenerator.writeFieldName("designer")
            designerMapper.serialize(`object`.designer, jsonGenerator, true)
        }
        if (`object`.designerName != null) {
            jsonGenerator.writeStringField("designer_name", `object`.designerName)
        }
        jsonGenerator.writeNumberField("download_num", `object`.downloadNum)
        if (`object`.finish != null) {
            jsonGenerator.writeStringField("finish", `object`.finish)
        }
        if (`object`.animGifUrl != null) {
            jsonGenerator.writeStringField("gifZip", `object`.animGifUrl)
        }
        // A null id leaves the key out, and a later parse then keeps the constructor default for
        // id.
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        // subNew is written under is_new, the reverse of the mapping in parseField.
        jsonGenerator.writeNumberField("is_new", `object`.subNew)
        // Nullable Long fields are checked first, and the key is left out rather than written as
        // JSON null.
        if (`object`.moduleEventLastUpdateTime != null) {
            jsonGenerator.writeNumberField("last_update_time", `object`.moduleEventLastUpdateTime!!)
        }
        jsonGenerator.writeNumberField("likes", `object`.likes)
        if (`object`.moduleKey != null) {
            jsonGenerator.writeStringField("module_key", `object`.moduleKey)
        }
        if (`object`.music != null) {
            jsonGenerator.writeStringField("music", `object`.music)
        }
        // The same rule as last_update_time applies to openAt.
        if (`object`.openAt != null) {
            jsonGenerator.writeNumberField("opened_at", `object`.openAt!!)
        }
        // taskTypeValue goes out under ori_layout.
        jsonGenerator.writeNumberField("ori_layout", `object`.taskTypeValue)
        // owner follows the same nested-object pattern as designer.
        if (`object`.owner != null) {
            jsonGenerator.writeFieldName("owner")
            ownerMapper.serialize(`object`.owner, jsonGenerator, true)
        }
        if (`object`.pic1 != null) {
            jsonGenerator.writeStringField("pic1", `object`.pic1)
        }
        if (`object`.pic1Gif != null) {
            jsonGenerator.writeStringField("pic1Gif", `object`.pic1Gif)
        }
        if (`object`.pic2 != null) {
            jsonGenerator.writeStringField("pic2", `object`.pic2)
        }
        if (`object`.pic3 != null) {
            jsonGenerator.writeStringField("pic3", `object`.pic3)
        }
        if (`object`.pic4 != null) {
            jsonGenerator.writeStringField("pic4", `object`.pic4)
        }
        // preview, like the theme and title strings, parses with a "" default and is written
        // whenever it is non-null, so an empty value round-trips as "".
        if (`object`.preview != null) {
            jsonGenerator.writeStringField("preview", `object`.preview)
        }
        if (`object`.previewClean != null) {
            jsonGenerator.writeStringField("preview_clean", `object`.previewClean)
        }
        if (`object`.previewFinish != null) {
            jsonGenerator.writeStringField("preview_finish", `object`.previewFinish)
        }
        if (`object`.previewAnimation != null) {
            jsonGenerator.writeStringField("preview_gif", `object`.previewAnimation)
        }
        if (`object`.previewSquare != null) {
            jsonGenerator.writeStringField("preview_square", `object`.previewSquare)
        }
        jsonGenerator.writeNumberField("resource_total", `object`.resourceTotal)
        jsonGenerator.writeNumberField("show_gray", `object`.showGray)
        if (`object`.socialUrl != null) {
            jsonGenerator.writeStringField("social_url", `object`.socialUrl)
        }
        // gpUrl is written under swap_url.
        if (`object`.gpUrl != null) {
            jsonGenerator.writeStringField("swap_url", `object`.gpUrl)
        }
        if (`object`.themeBrief != null) {
            jsonGenerator.writeStringField("theme_brief", `object`.themeBrief)
        }
        if (`object`.themeKey != null) {
            jsonGenerator.writeStringField("theme_key", `object`.themeKey)
        }
        if (`object`.themeName != null) {
            jsonGenerator.writeStringField("theme_name", `object`.themeName)
        }
        if (`object`.themePreview != null) {
            jsonGenerator.writeStringField("theme_preview", `object`.themePreview)
        }
        if (`object`.title != null) {
            jsonGenerator.writeStringField("title", `object`.title)
        }
        // unitPrice is always written, even when 0.
        jsonGenerator.writeNumberField("unit_price", `object`.unitPrice)
        if (`object`.url != null) {
            jsonGenerator.writeStringField("url", `object`.url)
        }
        // videoAd is written under video_sub, the last key.
        jsonGenerator.writeNumberField("video_sub", `object`.videoAd)
        // Closes the object only if this call opened it.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
