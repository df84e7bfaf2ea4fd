/*
 * Describes one content module: its id, title, type code, optional banner image and list of
 * painting task briefs. Derived properties classify the module by its type code.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class Module(
    @field:JsonField(name = ["id"])
    var id: String = "",
    @field:JsonField(name = ["title"])
    var title: String = "",
    @field:JsonField(name = ["moduleType"])
    var moduleType: Int = TYPE_UNSET,
    @field:JsonField(name = ["banner_img"])
    var moduleImage: String? = null,
    @field:JsonField(name = ["items"])
    var items: List<PaintingTaskBrief?> = emptyList()
) {
    val isTypeEight: Boolean
        get() = moduleType == TYPE_EIGHT

    val isTypeTen: Boolean
        get() = moduleType == TYPE_TEN

    val typeFlags: Int
        get() {
            // Only type 4 gives 0x80000000, which has just the high bit set and is -2147483648 as
            // an Int; every other type gives 0.
            return if (moduleType == TYPE_FOUR) 0x80000000.toInt() else 0
        }

    val isDisplayable: Boolean
        get() = when (moduleType) {
            // Types 0, 3, 4 and 5 are displayable; TYPE_LARGE, TYPE_UNSET and every other code,
            // such as 8 or 10, are not.
            TYPE_DEFAULT, TYPE_THREE, TYPE_FOUR, TYPE_FIVE -> true
            TYPE_LARGE -> false
            else -> {
                false
            }
        }

    companion object {
        const val TYPE_UNSET = -1;
        const val TYPE_DEFAULT = 0
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
        const val TYPE_FIVE = 5
        const val TYPE_SIX = 6
        const val TYPE_EIGHT = 8
        const val TYPE_NINE = 9
        const val TYPE_TEN = 10
        const val TYPE_ELEVEN = 11

        const val TYPE_LARGE = 10000
    }
}
