/*
 * Describes a layered drawing: a version, a canvas size that defaults to 2048 by 2048, and the
 * layers in order. The two query methods compare the section ids stored on the layers with ids
 * supplied by the caller. filterLayers returns the indexValue of each layer that qualifies.
 * orderRegionIds returns the caller's ids rearranged into layer order.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class AnimConfigList (
    @JvmField @JsonField(name = ["version"]) var version: Int = 1,
    @JvmField @JsonField(name = ["width"]) var width: Int = 2048,
    @JvmField @JsonField(name = ["height"]) var height: Int = 2048,
    @JvmField @JsonField(name = ["layers"]) var layers: List<AnimConfig> = emptyList()
) {

    // Indexes of the layers whose sections have all been executed (or that have no sections).
    fun filterLayers(executedSectionList: List<Int>): MutableList<Int> {
        val filterList = mutableListOf<Int>()
        for (layer in layers) {
            layer ?: continue
            val tempSections = layer.getSectionList()

            // A layer with no sections always qualifies.
            if (tempSections.isEmpty()) {
                filterList.add(layer.indexValue)
                continue
            }

            var isFilter = true
            // Example: layers with sections [1,2], [3] and [], and executed ids [1,2], give the
            // indexes of the first and third layers. contains is a linear search, so the cost
            // grows with sections times executed ids.
            for (section in tempSections) {
                if (false == executedSectionList.contains(section)) {
                    isFilter = false
                    break
                }
            }

            if (isFilter) {
                filterList.add(layer.indexValue)
            }
        }
        return filterList
    }

    // The given region ids in the order of the layers that hold them.
    fun orderRegionIds(regionIds: List<Int>): List<Int> {
        // Example: layers with sections [5,2] and [7], and regionIds [7,5], give [5,7]. Ids found
        // in no layer are dropped, and an id held by two layers appears twice.
        return layers.flatMap { it.getSectionList() }.filter { regionIds.contains(it) }
    }

    fun getHeightValue(): Int = height

    val layersValue: List<AnimConfig> get() = layers

    fun getVersionValue(): Int = version

    fun getWidthValue(): Int = width

}
