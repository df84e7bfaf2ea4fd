package com.game.paint

import com.paint.by.number.coloring.book.R

/**
 * The attribute sets that the app's custom views read (declared in res/values/attrs.xml).
 */
object AppStyleables {
    object NativeBannerViewStyleable {
        val FontTextView: IntArray = R.styleable.FontTextView
        val CustomTabLayout: IntArray = R.styleable.CustomTabLayout
        val SettingsHighlightAreaItem: IntArray = R.styleable.SettingsHighlightAreaItem
        val BannerAdView: IntArray = R.styleable.BannerAdView
        val ProgressTextImageLayout: IntArray = R.styleable.ProgressTextImageLayout
    }
}
