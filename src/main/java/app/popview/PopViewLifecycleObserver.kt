/*
 * Maps the resume, stop and destroy events of whatever lifecycle it observes onto the manager,
 * always passing its own container, so each container's pop views come and go with its owner.
 */
package app.popview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ui.popview.PopViewManager

/**
 * Lifecycle observer used for fragments and for activities below Android Q.
 * */
class PopViewLifecycleObserver(
    val popViewController: PopViewManager,
    val popViewsContainer: PopViewsContainer
) :
    LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Passes true, as the API 29 callbacks do, so both paths show pop views alike.
        popViewController.showFor(popViewsContainer, true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        popViewController.clearBlock()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        popViewController.removeFor(popViewsContainer)
    }

}
