/*
 * Holds the modules list read from the module_list key, which is empty by default.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class ModuleList(
    @JsonField(name = ["module_list"])
    var modulesList: List<Module> = listOf()
) {
}
