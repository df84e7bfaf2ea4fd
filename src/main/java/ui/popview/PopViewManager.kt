/*
 * Queues pop-up conditions per container and shows at most one at a time. register appends one
 * PopView per condition. showFor shows the first condition, by ascending priority, that can show,
 * then blocks and bumps the shared counter if it was not yet shown. dismissTop decrements the
 * counter and unblocks at zero.
 */
package ui.popview

import app.popview.PopViewsContainer
import kotlin.comparisons.compareValues

class PopViewManager {

    internal class PopViewComparator : Comparator<PopView> {
        override fun compare(left: PopView, right: PopView): Int =
            compareValues(left.condition.priority(), right.condition.priority())
    }

    private val popViews: MutableList<PopView> = mutableListOf()
    private val blocker = BlockState(false)

    fun register(popViewsContainer: PopViewsContainer, popViewConditions: List<PermissionAction>) {
        popViewsContainer.attach(this)
        popViewConditions.forEach { condition ->
            popViews.add(PopView(popViewsContainer, condition))
        }
    }

    fun dismissTop() {
        PopViewsContainer.popViewCounter.apply {
            if (count > 0) {
                count--
            }
        }
        // Counter 1 while blocked drops to 0 and unblocks; from 2 it drops to 1 and the block
        // stays.
        if (PopViewsContainer.popViewCounter.count == 0 && isBlocked()) {
            blocker.setBlocked(false)
        }
    }

    fun isBlocked(): Boolean =
        blocker.isBlocked()

    fun removeFor(popViewsContainer: PopViewsContainer) {
        popViews.removeAll { it.container == popViewsContainer }
    }

    fun clearBlock() {
        blocker.setBlocked(false)
    }

    fun showFor(popViewsContainer: PopViewsContainer, forced: Boolean = false) {
        if (blocker.isBlocked()) {
            return
        }

        val startIndex = popViews.indexOfFirst { it.container == popViewsContainer }

        if (startIndex == -1) {
            return
        }

        // The counter lives on PopViewsContainer, so any open pop-up counted there suppresses this
        // call.
        if (PopViewsContainer.popViewCounter.count > 0) {
            return
        }

        // The range runs from the container's first entry to the end, so entries registered later
        // by other containers are included.
        val list = popViews.subList(startIndex, popViews.size)
        // sortedWith is stable, so equal priorities keep registration order.
        for (popView in list.sortedWith(PopViewComparator())) {
            if (popView.condition.canShow(forced)) {
                // Only a not-yet-shown condition blocks and counts; show() runs either way, and
                // the loop stops at the first showable condition.
                if (!popView.condition.isShown()) {
                    blocker.setBlocked(true)
                    PopViewsContainer.popViewCounter.apply {
                        count++
                    }
                }
                popView.condition.show()
                break
            }
        }
    }
}
