/*
 * LoganSquare converter for Int fields that writes null as 0 and leaves zero values out of the
 * JSON entirely.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.typeconverters.IntBasedTypeConverter
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser

class IntegerTypeConverter : IntBasedTypeConverter<Int>() {
    override fun convertToInt(integer: Int?): Int {
        return integer ?: 0
    }

    override fun getFromInt(integer: Int): Int {
        return integer
    }

    override fun parse(parser: JsonParser?): Int {
        return super.parse(parser)
    }

    override fun serialize(`object`: Int?, fieldName: String?, writeFieldNameForObject: Boolean, jsonGenerator: JsonGenerator?) {
        // A zero field is not written at all, so it is missing from the output and takes the model
        // default when read back.
        if (`object` != 0) {
            super.serialize(`object`, fieldName, writeFieldNameForObject, jsonGenerator)
        }
    }
}
