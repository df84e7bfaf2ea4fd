/*
 * Model for one color price, with the same keys declared for both Gson and LoganSquare.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.BuildConfig
import com.google.gson.annotations.SerializedName

@JsonObject
data class ColorPrice(
  @SerializedName("id")
  @JsonField(name = ["id"])
  var id: String = "",

  @SerializedName("unit_price")
  @JsonField(name = ["unit_price"])
  var unitPrice: Int = 0
) {
  // Zero when color prices are switched off for this build
  val displayUnitPrice: Int
    get() = if (BuildConfig.COLOR_PRICE_ENABLED) unitPrice else 0

  /**
   * Assigns unitPrice directly; with color prices switched off, setRawUnitPrice(50) makes
   * unitPrice 50 while displayUnitPrice still reads 0.
   */
  fun setRawUnitPrice(value: Int) {
    unitPrice = value
  }
}
