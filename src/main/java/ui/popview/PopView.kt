/*
 * Pairs a container with one condition; the manager creates one per registered condition and
 * orders them by priority.
 */
package ui.popview

import app.popview.PopViewsContainer

data class PopView(
    private val popViewsContainer: PopViewsContainer,
    private val popViewCondition: PermissionAction
) {
    val container: PopViewsContainer
        get() = popViewsContainer

    val condition: PermissionAction
        get() = popViewCondition
}
