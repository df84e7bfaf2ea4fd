/*
 * Streams ReportEventItem to and from JSON through Jackson for LoganSquare. parse walks one object
 * token by token and hands each field name to parseField, which fills the matching counter through
 * the shared IntegerTypeConverter and ignores unknown keys. serialize writes the five counters in
 * a fixed order and lets the converter drop the zero ones.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ReportEventItem$$JsonObjectMapper` : JsonMapper<ReportEventItem>() {
    companion object {
        @JvmField
        protected val COM_GAME_PAINT_DATA_CONV = IntegerTypeConverter()
    }

    override fun parse(jsonParser: JsonParser): ReportEventItem? {
        var r = ReportEventItem()
        // A parser that has not been read yet has no current token, so it is moved once onto the
        // opening brace.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Anything other than an object is skipped whole and gives null rather than an empty item.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(r, fieldName, jsonParser);
            // Skips nested arrays or objects left under unknown keys so the loop lands on the next
            // field name. On scalar values it does nothing.
            jsonParser.skipChildren();
        }
        return r
    }

    override fun parseField(
        instance: ReportEventItem,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        if ("c" == fieldName) {
            instance.click = COM_GAME_PAINT_DATA_CONV.parse(jsonParser);
        } else if ("f" == fieldName) {
            instance.finish = COM_GAME_PAINT_DATA_CONV.parse(jsonParser);
        } else if ("sh" == fieldName) {
            instance.share = COM_GAME_PAINT_DATA_CONV.parse(jsonParser);
        } else if ("s" == fieldName) {
            instance.show = COM_GAME_PAINT_DATA_CONV.parse(jsonParser);
        } else if ("v" == fieldName) {
            instance.view = COM_GAME_PAINT_DATA_CONV.parse(jsonParser);
        }

    }

    override fun serialize(
        `object`: ReportEventItem,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // With all counters at zero nothing is written between the braces, so the item serializes
        // as {} when writeStartAndEnd is true.
        COM_GAME_PAINT_DATA_CONV.serialize(`object`.click, "c", true, jsonGenerator);
        COM_GAME_PAINT_DATA_CONV.serialize(`object`.finish, "f", true, jsonGenerator);
        COM_GAME_PAINT_DATA_CONV.serialize(`object`.share, "sh", true, jsonGenerator);
        COM_GAME_PAINT_DATA_CONV.serialize(`object`.show, "s", true, jsonGenerator);
        COM_GAME_PAINT_DATA_CONV.serialize(`object`.view, "v", true, jsonGenerator);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

}
