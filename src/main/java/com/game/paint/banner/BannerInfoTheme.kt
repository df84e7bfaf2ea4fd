/*
 * Holds the fields of a banner theme, each tied by @JsonField to the JSON name that the mapper in
 * this package reads and writes.
 */
package com.game.paint.banner

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class BannerInfoTheme(

    @JsonField(name = ["id"])
    var id: String = "",

    @JsonField(name = ["title"])
    var title: String = "",

    @JsonField(name = ["brief"])
    var brief: String = "",

    @JsonField(name = ["description"])
    var description: String = "",

    @JsonField(name = ["parent_key"])
    var moduleKey: String? = null,

    @JsonField(name = ["ori_layout"])
    var oriLayout: Int = 0,

    @JsonField(name = ["banner_img"])
    var bannerImg1: String = "",

    @JsonField(name = ["banner_img2"])
    var bannerImg2: String = "",

    @JsonField(name = ["bg_color"])
    var bgColor: String = "",

    @JsonField(name = ["swap_url"])
    var swapUrl: String = "",

    var adult: Int = 0,

    @JsonField(name = ["theme_type"])
    var themeType: Int = 0

)
