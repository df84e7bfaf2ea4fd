/*
 * Wraps the banner array, which stays empty when banner_list is absent from the JSON.
 */
package com.game.paint.banner

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class BannerInfoList(
    @JsonField(name = ["banner_list"]) var bannerList: List<BannerInfo> = emptyList(),
)
