/*
 * Holds one nullable string that LoganSquare and Gson both bind to the preview_clean key.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
data class ModuleBannerPreview(
    @SerializedName("preview_clean")
    @JsonField(name = ["preview_clean"])
    var previewClean: String? = null
) {
}
