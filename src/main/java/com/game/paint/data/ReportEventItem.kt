package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * Counts are stored under one- or two-letter keys; a zero count is left out on write and reads
 * back as 0.
 */
@JsonObject
data class ReportEventItem(
    @JsonField(name = ["v"], typeConverter = IntegerTypeConverter::class)
    var view: Int = 0,
    @JsonField(name = ["c"], typeConverter = IntegerTypeConverter::class)
    var click: Int = 0,
    @JsonField(name = ["s"], typeConverter = IntegerTypeConverter::class)
    var show: Int = 0,
    @JsonField(name = ["f"], typeConverter = IntegerTypeConverter::class)
    var finish: Int = 0,
    @JsonField(name = ["sh"], typeConverter = IntegerTypeConverter::class)
    var share: Int = 0,
)
