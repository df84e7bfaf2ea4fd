/*
 * Parses banner JSON with LoganSquare into BannerInfoList and checks how fields map from their
 * snake_case keys. The first test serializes the parsed list and parses it again, which checks
 * that each field is written under the same key it is read from. The second test checks that null
 * values in the JSON leave fields at their defaults.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.LoganSquare
import com.game.paint.banner.BannerInfoList
import com.game.paint.banner.BannerInfoTheme
import org.junit.Assert.assertEquals
import org.junit.Test

class BannerJsonTest {

    @Test
    fun bannerListWithThemeParsesThroughAppMappersAndSerializesBack() {
        val list = LoganSquare.parse(
            """{"banner_list":[{"id":"b1","title":"Spring","type":2,"banner_img":"http://host/b.png","priority":3,
               "theme":{"id":"th1","title":"Flowers","ori_layout":1,"bg_color":"#ffffff","theme_type":2}}]}""",
            BannerInfoList::class.java
        )
        val banner = list.bannerList.single()
        // The JSON key "type" maps to bannerType.
        assertEquals(2, banner.bannerType)
        assertEquals("Flowers", banner.theme.title)
        assertEquals(1, banner.theme.oriLayout)
        assertEquals(2, banner.theme.themeType)

        // The reparsed list must equal the original, so every mapped field has to survive
        // serialization.
        val again = LoganSquare.parse(LoganSquare.serialize(list), BannerInfoList::class.java)
        assertEquals(list.bannerList, again.bannerList)
    }

    @Test
    fun nullTextsInABannerKeepTheirDefaults() {
        val banners = LoganSquare.parse(
            """{"banner_list":[{"id":"b1","title":null,"banner_gif":null,"theme":{"id":"th1","title":null}},{"id":"b2","theme":null}]}""",
            BannerInfoList::class.java
        ).bannerList
        assertEquals(2, banners.size)
        // A null title keeps the field's default instead of being stored as null.
        assertEquals("", banners[0].title)
        assertEquals("", banners[0].bannerGif)
        assertEquals("", banners[0].theme.title)
        // b2 has "theme": null, so its theme is expected to equal a default BannerInfoTheme rather
        // than being null.
        assertEquals(BannerInfoTheme(), banners[1].theme)
    }
}
