package com.game.paint.widget

/**
 * One tab of CustomTabLayout: key identifies the page, title is shown, subtitle and tag take part
 * in the change check only.
 */
class TabItem2(
    val key: String?,
    val title: String?,
    var isSelected: Boolean,
    val subtitle: String? = null,
    val tag: String? = null
)

/** A built tab of CustomTabLayout. */
class TabItem(val item: TabItem2, val view: android.view.View)

/** Told when the user taps another tab than the current one. */
fun interface ClickSelectListener {
    fun onSelect(index: Int)
}

/** Told when the user taps the tab that is already current. */
fun interface RefreshDataCallback {
    fun refresh()
}
