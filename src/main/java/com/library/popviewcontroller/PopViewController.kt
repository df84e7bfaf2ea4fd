/*
 * Tracks popup conditions registered per container and shows at most one popup at a time.
 * addPopViews attaches this controller to a container and wraps each condition in a PopView.
 * showPopView picks the first eligible condition by priority, then sets the local showing flag and
 * increments the shared PopViewsContainer.showCount. closePopView decrements that shared count and
 * clears the flag only at zero, while resetShowingState clears the flag and leaves the count
 * alone.
 */
package com.library.popviewcontroller

import popview.PopViewsContainer

/**************************************************
 * desc：用于管理弹窗
 *************************************************/
class PopViewController {
    /**
     * Kept in registration order, because showPopView takes the slice from a container's first
     * entry to the end.
     */
    private val popViews = mutableListOf<PopView>()
    /**
     * Local showing flag, kept separately from the shared showCount; showPopView proceeds only
     * when both are clear.
     */
    private val popViewState = AdPlacementTag(false)

    fun addPopViews(container: PopViewsContainer, conditions: List<PopViewCondition>) {
        container.attach(this)
        conditions.forEach {
            popViews.add(PopView(container, it))
        }
    }

    fun closePopView() {
        // The guard keeps the shared count from going below zero when close is called more often
        // than show.
        if (PopViewsContainer.showCount > 0) {
            PopViewsContainer.showCount--
        }
        if (PopViewsContainer.showCount == 0) {
            if (isPopViewShowing()) {
                popViewState.isShowing = false
            }
        }
    }

    fun isPopViewShowing(): Boolean {
        return popViewState.isShowing
    }

    fun removePopView(container: PopViewsContainer) {
        popViews.removeAll { it.container == container }
    }

    /**
     * 显示弹窗
     * 将满足条件的弹出方法放在容器中进行统一管理
     */
    fun showPopView(container: PopViewsContainer, force: Boolean = false) {
        if (popViewState.isShowing) {
            // 当前已经有弹窗正在显示，跳过当前弹窗显示事件
            return
        }
        // Only the container's first entry marks the start. With entries [A, B, A2, C], container
        // A scans from index 0 and C from index 3, so entries registered later are also
        // candidates.
        val index = popViews.indexOfFirst { it.container == container }
        if (index == -1) {
            // 未添加该容器，跳过
            return
        }
        if (PopViewsContainer.showCount > 0) {
            // 已有弹窗在显示中，当前方法不予执行
            return
        }
        // 仅处理本层和顶层窗口
        for (i in popViews.subList(index, popViews.size).sortedWith(PopViewPriorityComparator())) {
            // 使用循环过滤条件
            if (!i.condition.canShow(force)) {
                continue
            }
            // Both markers are set before show(), so a nested showPopView call made from inside
            // show() returns early.
            popViewState.isShowing = true
            PopViewsContainer.showCount++
            i.condition.show()
            break
        }
    }

    /**
     * 当应用出现后台情形所用
     */
    fun resetShowingState() {
        popViewState.isShowing = false
    }

    /**
     * 弹窗优先级
     */
    class PopViewPriorityComparator : Comparator<PopView> {
        override fun compare(o1: PopView, o2: PopView): Int {
            // Sorts ascending, so a smaller priority value is tried first. sortedWith is stable,
            // so ties keep their registration order.
            return compareValues(o1.condition.getPriority(), o2.condition.getPriority())
        }
    }
}
