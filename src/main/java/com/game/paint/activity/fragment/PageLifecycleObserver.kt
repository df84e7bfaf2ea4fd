/*
 * Tracks whether one page counts as active (pageActive) under a PageLifeMode fixed at
 * construction. DISABLE ignores every signal, and NORMAL and REPLACE follow lifecycle resume and
 * pause directly. SHOWHIDE combines resume and pause with onHiddenChanged, and VIEWPAGER combines
 * them with onViewPagerSelectedChanged. Only resume and pause arrive through onStateChanged, so
 * hidden and selection changes have to be passed in through those two public methods.
 */
package com.game.paint.activity.fragment

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class PageLifecycleObserver(var pageName: String, val pageLifeMode: PageLifeMode) : LifecycleEventObserver {
    /**
     * Whether the page is meant to be seen: in SHOWHIDE mode it is set by the first resume or by
     * onHiddenChanged, and in VIEWPAGER mode by pager selection.
     */
    private var userVisible = false
    /**
     * Used only in VIEWPAGER mode: records that shown was reported for the current selection, so a
     * resume does not report it twice.
     */
    private var selected = false
    private var pageActive = false
    private var firstResume = true
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                handleResume()
            }
            Lifecycle.Event.ON_PAUSE -> {
                handlePause()
            }
            else -> {}
        }
    }
    private fun handleResume() {
        if (isDisabled()) {
            return
        }
        // NORMAL and REPLACE return here, so the SHOWHIDE and VIEWPAGER checks below are never
        // reached for them.
        if (isNormalOrReplace()) {
            onPageShown(pageName)
            return
        }
        if (isShowHide()) {
            // 如果是show和hide的话，第一次进来走默认
            if (firstResume) {
                userVisible = true
                firstResume = false
                onPageShown(pageName)
            } else if (userVisible) {
                onPageShown(pageName)
            }
        }
        if (isViewPager()) {
            // 非选中状态，并且userVisible为true，则才走选中的逻辑
            if (userVisible) {
                // selected is cleared on pause and set again here, so
                // resuming a visible tab reports it shown again.
                if (!selected) {
                    selected = true
                    onPageShown(pageName)
                }
            }
        }
    }
    private fun handlePause() {
        if (isDisabled()) {
            return
        }
        if (isNormalOrReplace()) {
            onPageHidden(pageName)
        }
        // A SHOWHIDE page already hidden through onHiddenChanged(true) has reported hidden, so
        // pausing it adds nothing.
        if (isShowHide() && userVisible) {
            onPageHidden(pageName)
        }
        if (isViewPager()) {
            // 只要是Page hide，并且之前是选中状态的，则重置成非选中，并走非选中逻辑
            if (userVisible) {
                selected = false
                onPageHidden(pageName)
            }
        }
    }
    fun isDisabled(): Boolean {
        // Modes are compared by their value() strings; TextUtils.equals treats two nulls as equal
        // and a single null as unequal.
        return TextUtils.equals(pageLifeMode.value(), PageLifeMode.DISABLE.value())
    }
    fun isNormalOrReplace(): Boolean {
        return TextUtils.equals(pageLifeMode.value(), PageLifeMode.NORMAL.value()) || TextUtils.equals(
            pageLifeMode.value(), PageLifeMode.REPLACE.value()
        )
    }
    fun isShowHide(): Boolean {
        return TextUtils.equals(pageLifeMode.value(), PageLifeMode.SHOWHIDE.value())
    }
    fun isViewPager(): Boolean {
        return TextUtils.equals(pageLifeMode.value(), PageLifeMode.VIEWPAGER.value())
    }
    fun onViewPagerSelectedChanged(selected: Boolean) {
        if (isDisabled()) {
            return
        }
        if (!isViewPager()) {
            return
        }
        // 只要与ViewPager的选中状态一致
        this.userVisible = selected
        // Selecting always reports shown, even when the page is already selected. Deselecting
        // reports hidden only when the page was selected, so deselecting an unselected tab stays
        // silent.
        if (selected) {
            this.selected = true
            onPageShown(pageName)
        } else {
            if (this.selected) {
                this.selected = false
                onPageHidden(pageName)
            }
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (isDisabled()) {
            return
        }
        if (!isShowHide()) {
            return
        }
        if (!hidden) {
            userVisible = true
            onPageShown(pageName)
        } else {
            userVisible = false
            onPageHidden(pageName)
        }
    }
    /**
     * The name is not used; showing only marks the page active, so repeated calls are harmless.
     */
    fun onPageShown(pageName: String) {
        pageActive = true
    }
    fun onPageHidden(pageName: String) {
        if (pageActive) {
            pageActive = false
        }
    }
}
