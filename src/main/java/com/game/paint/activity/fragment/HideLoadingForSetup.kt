/*
 * Only delegates to the fragment's hideLoading, doing nothing else.
 */
package com.game.paint.activity.fragment

fun hideLoadingForSetup(fragment: TaskDetailDialogFragment) {
    fragment.hideLoading()
}
