package com.game.paint.activity

import app.popview.PopViewsContainer
import ui.popview.PermissionAction
import ui.popview.PopViewManager

/**
 * The app's one pop view queue: screens hand it their pop views, and a pop view that is done
 * calls popViewQueue().next() so the next one may show.
 */
object TaskDispatcher {
    private val popViewManager = PopViewManager()
    private val queue = PopViewQueue()

    fun showPopViews(container: PopViewsContainer, popViews: List<PermissionAction>) {
        popViewManager.register(container, popViews)
    }

    fun popViewQueue(): PopViewQueue = queue

    class PopViewQueue {
        fun next() {
            popViewManager.dismissTop()
        }
    }
}
