/*
 * Holds one banner entry read from the banner JSON, along with constants for its type codes and
 * limits.
 */
package com.game.paint.banner

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * Every field has a default, so a JSON object missing keys still produces an instance with empty
 * strings, type 0 and a default theme.
 */
@JsonObject
data class BannerInfo(
    @JsonField(name = ["id"]) var id: String = "",
    @JsonField(name = ["title"]) var title: String = "",
    @JsonField(name = ["type"]) var bannerType: Int = TYPE_DEFAULT,
    @JsonField(name = ["banner_img"]) var bannerImg: String = "",
    @JsonField(name = ["reference_key"]) var referenceKey: String = "",
    @JsonField(name = ["url"]) var url: String? = "",
    @JsonField(name = ["priority"]) var priority: Int = 0,
    @JsonField(name = ["banner_gif"]) var bannerGif: String = "",
    @JsonField(name = ["parent_key"]) var parentKey: String? = null,
    @JsonField(name = ["theme"]) var theme: BannerInfoTheme = BannerInfoTheme(),
) {

    /**
     * index has no JsonField annotation, so the mapper neither reads nor writes it, and it stays
     * null until code sets it.
     */
    var index: Int? = null

    /**
     * True only for type -1; a type code missing from the constants below still reports false.
     */
    val isTypeUnknown get() = this.bannerType == TYPE_NONE

    companion object {

        const val TYPE_NONE = -1
        const val TYPE_DEFAULT = 0
        const val TYPE_SPLASH = 1
        const val TYPE_LINK = 2
        const val TYPE_GAME = 3
        const val TYPE_PAINT = 4
        const val TYPE_PROMO = 5
        const val PRIORITY_LIMIT = 1000

        const val TYPE_REWARD = 10
        const val TYPE_NOTICE = 11

        const val TYPE_EVENT = 13
        const val TYPE_FEATURE = 14
        const val TYPE_SHOP = 15
        const val TYPE_SPECIAL = 16

        const val DEFAULT_REMOVE_AD_KEY = "banner_default_remove_ad"

        /**
         * Equal to Int.MAX_VALUE.
         */
        const val UNLIMITED_VALUE = 2147483647
        var bannerTypes = listOf(
            TYPE_NONE,
            TYPE_DEFAULT,
            TYPE_SPLASH,
            TYPE_LINK,
            TYPE_GAME,
            TYPE_PAINT,
            TYPE_PROMO,
            TYPE_REWARD,
            TYPE_NOTICE,

            TYPE_EVENT,
            TYPE_FEATURE,
            TYPE_SPECIAL,
            UNLIMITED_VALUE
        )
    }
}
