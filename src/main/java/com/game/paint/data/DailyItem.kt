/*
 * Holds one daily entry that the generated mapper reads and writes. The mapper calls the
 * no-argument constructor that the all-default parameters provide, then sets each var by its JSON
 * name: "id" maps to key and "items" maps to taskList.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class DailyItem(
    @JsonField(name = ["id"])
    var key: String = "",
    @Deprecated("Use 'brief' for title")
    @JsonField(name = ["title"])
    var title: String = "",
    @JsonField(name = ["brief"])
    var brief: String = "",
    @JsonField(name = ["description"])
    var description: String = "",
    @JsonField(name = ["date_info"])
    var dateInfo: String = "",
    @JsonField(name = ["layout"])
    var layout: Int = 1,
    @JsonField(name = ["tag"])
    var tag: Int = 1,
    @JsonField(name = ["itemTotal"])
    var itemTotal: Int = 0,
    @JsonField(name = ["items"])
    var taskList: List<PaintingTaskBrief> = emptyList()
) {


    companion object {

        /**
         * LAYOUT_1 and TAG_1 equal the defaults of layout and tag, which a parsed item keeps when
         * its JSON leaves those keys out.
         */
        const val LAYOUT_0 = 0
        const val LAYOUT_1 = 1
        const val LAYOUT_2 = 2
        const val LAYOUT_3 = 3
        const val LAYOUT_4 = 4

        const val TAG_0 = 0
        const val TAG_1 = 1
        const val TAG_2 = 2
        const val TAG_3 = 3
        const val TAG_4 = 4
    }
}
