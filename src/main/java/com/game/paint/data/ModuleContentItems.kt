/*
 * Wraps the items list, which starts empty and is filled from the JSON items array.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class ModuleContentItems(
    @JsonField(name = ["items"])
    var items: ArrayList<PaintingTaskBrief> = arrayListOf()
) {
}
