package app.popview

import ui.popview.PopViewManager

/**
 * A screen that pop views are shown over. attach ties the manager to the screen's lifecycle.
 * popViewCounter counts the pop views open across all screens.
 */
interface PopViewsContainer {
    fun attach(popViewController: PopViewManager)

    class PopViewCounter {
        var count: Int = 0
    }

    companion object {
        val popViewCounter = PopViewCounter()
    }
}
