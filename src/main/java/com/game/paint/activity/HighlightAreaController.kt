package com.game.paint.activity

import com.game.paint.view.SettingsHighlightAreaItemView

/** Keeps one of the highlight-area pattern tiles checked: selecting one unchecks the others. */
class HighlightAreaController {
    private val items = ArrayList<SettingsHighlightAreaItemView>()

    fun bindItems(vararg views: SettingsHighlightAreaItemView?) {
        items.clear()
        views.forEach { if (it != null) items.add(it) }
    }

    fun select(item: SettingsHighlightAreaItemView?) {
        items.forEach { it.setChecked(it == item) }
    }
}
