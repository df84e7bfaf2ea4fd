/*
 * Connects one container's popups to a lifecycle owner. On resume it attempts a forced show, on
 * stop it clears only the controller's local showing flag, and on destroy it removes that
 * container's entries from the controller.
 */
package com.library.popviewcontroller.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.library.popviewcontroller.PopViewController
import popview.PopViewsContainer

class PopViewFragmentLifecycleObserver(
    private val popViewController: PopViewController,
    private val popViewsContainer: PopViewsContainer
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        popViewController.removePopView(popViewsContainer)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        popViewController.showPopView(popViewsContainer, true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        popViewController.resetShowingState()
    }

}
