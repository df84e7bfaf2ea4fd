package com.game.paint.activity.fragment

/**
 * How a page learns that it became visible: by resume alone (NORMAL, REPLACE), by show/hide
 * (SHOWHIDE), by ViewPager selection (VIEWPAGER), or not at all (DISABLE).
 */
enum class PageLifeMode(private val mode: String) {
    NORMAL("normal"),
    REPLACE("replace"),
    SHOWHIDE("showhide"),
    VIEWPAGER("viewpager"),
    DISABLE("disable");

    fun value(): String = mode
}
