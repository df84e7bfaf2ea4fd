/*
 * Describes one animation layer as an index, a list of section ids, a path string and a name. The
 * path property turns the path string into an android Path on demand.
 */
package com.game.paint.data

import android.graphics.Path
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.manager.parsePathData

@JsonObject
data class AnimConfig (
    @JvmField @JsonField(name = ["i"]) var index: Int = -1,
    @JvmField @JsonField(name = ["s"]) var section: List<Int> = emptyList(),
    @JvmField @JsonField(name = ["r"]) var pathInfo: String? = null,
    @JvmField @JsonField(name = ["n"]) var name: String? = null
) {

    val indexValue: Int get() = index

    val nameValue: String? get() = name

    /**
     * Each read calls parsePathData and builds a new Path. It is null when pathInfo is null.
     */
    val path: Path?
        get() = pathInfo?.let { Path(parsePathData(it)) }

    fun getPathInfoValue(): String? = pathInfo

    fun getSectionList(): List<Int> = section

}
