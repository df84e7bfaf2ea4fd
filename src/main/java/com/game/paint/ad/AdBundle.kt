/*
 * Pairs a mutable ad name with an ad type that defaults to an empty string.
 */
package com.game.paint.ad

data class AdBundle(
    var adName: String,
    val adType: String = ""
)
