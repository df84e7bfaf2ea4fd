/*
 * Reads and writes the banner list wrapper, whose only key, banner_list, holds an array of banner
 * objects. parse and its skipChildren step follow the same pattern as the single-banner mapper.
 * Each array element is handed to the BannerInfo mapper that LoganSquare supplies.
 */
package com.game.paint.banner

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `BannerInfoList$$JsonObjectMapper` : JsonMapper<BannerInfoList>() {

    private val bannerInfoMapper = LoganSquare.mapperFor(BannerInfo::class.java)

    override fun parse(jsonParser: JsonParser): BannerInfoList? {
        val instance = BannerInfoList()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName: String? = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: BannerInfoList,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        if ("banner_list".equals(fieldName)) {
            if (jsonParser.currentToken === JsonToken.START_ARRAY) {
                val collection = arrayListOf<BannerInfo>()
                // For [{...},{...}] the loop parses two banners. Each element parse consumes its
                // whole object, so the next nextToken lands on the following element or on the
                // closing bracket.
                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    collection.add(bannerInfoMapper.parse(jsonParser))
                }
                instance.bannerList = collection
            } else {
                // A banner_list that is null or not an array leaves an empty list rather than the
                // previous value.
                instance.bannerList = ArrayList()
            }
        }
    }

    override fun serialize(
        obj: BannerInfoList,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val bannerList: Collection<BannerInfo?>? = obj.bannerList
        if (bannerList != null) {
            jsonGenerator.writeFieldName("banner_list")
            jsonGenerator.writeStartArray()
            for (banner in bannerList) {
                // Null entries are left out, so the written array can be shorter than the list.
                banner?.let {
                    bannerInfoMapper.serialize(banner, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
