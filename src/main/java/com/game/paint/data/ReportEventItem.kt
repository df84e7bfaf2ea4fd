/*
 * Counters for one reported item (views, clicks, shows, finishes and shares) stored under the
 * short JSON keys v, c, s, f and sh. The getter and setter pairs read and write the same public
 * fields that the mapper fills.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * Each field goes through IntegerTypeConverter, so zero counters are dropped from the output. The
 * mapper repeats these key names by hand, so any key change must be made there too.
 */
@JsonObject
data class ReportEventItem(
    @JvmField @JsonField(name = ["v"], typeConverter = IntegerTypeConverter::class)
    var view: Int = 0,
    @JvmField @JsonField(name = ["c"], typeConverter = IntegerTypeConverter::class)
    var click: Int = 0,
    @JvmField @JsonField(name = ["s"], typeConverter = IntegerTypeConverter::class)
    var show: Int = 0,
    @JvmField @JsonField(name = ["f"], typeConverter = IntegerTypeConverter::class)
    var finish: Int = 0,
    @JvmField @JsonField(name = ["sh"], typeConverter = IntegerTypeConverter::class)
    var share: Int = 0,
) {
    fun getViewCount(): Int = view
    fun setView(count: Int) { view = count }
    fun getClickCount(): Int = click
    fun setClick(count: Int) { click = count }
    fun getShowCount(): Int = show
    fun setShow(count: Int) { show = count }
    fun getFinishCount(): Int = finish
    fun setFinish(count: Int) { finish = count }
    fun getShareCount(): Int = share
    fun setShare(count: Int) { share = count }
}
