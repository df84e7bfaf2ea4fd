/*
 * Converts PuzzleEventResponse to and from JSON using Jackson streaming tokens under LoganSquare's
 * JsonMapper contract. parse reads one object and hands each key, with its value token, to
 * parseField. parseField reads only "event", passing it to the PuzzleEventInfo mapper, and
 * serialize writes that nested object back under the same key.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `PuzzleEventResponse$$JsonObjectMapper` : JsonMapper<PuzzleEventResponse>() {
    companion object {
        private val COM_GAME_PAINT_DATA_PUZZLEEVENTINFO__JSONOBJECTMAPPER: JsonMapper<PuzzleEventInfo> = LoganSquare.mapperFor<PuzzleEventInfo>(PuzzleEventInfo::class.java)
    }

    override fun parse(jsonParser: JsonParser): PuzzleEventResponse? {
        var instance: PuzzleEventResponse? = com.game.paint.data.PuzzleEventResponse()
        if (jsonParser.getCurrentToken() == null) {
           jsonParser.nextToken()
        }
        // A value that is not an object, such as null or an array, is skipped whole and yields
        // null rather than an empty response.
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        var fieldName: String?
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance!!, fieldName, jsonParser)
            // Steps over any nested value that parseField left unread, such as an unknown key
            // holding an object, so the next nextToken lands on a field name or END_OBJECT.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: PuzzleEventResponse, fieldName: String?, jsonParser: JsonParser) {
        when (fieldName) {
            "event" -> instance.puzzleEventInfo = COM_GAME_PAINT_DATA_PUZZLEEVENTINFO__JSONOBJECTMAPPER.parse(jsonParser)
        }
    }

    override fun serialize(`object`: PuzzleEventResponse, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // A null event is left out entirely instead of being written as JSON null.
        if (`object`.puzzleEventInfo != null) {
            jsonGenerator.writeFieldName("event")
            COM_GAME_PAINT_DATA_PUZZLEEVENTINFO__JSONOBJECTMAPPER.serialize(`object`.puzzleEventInfo!!, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
