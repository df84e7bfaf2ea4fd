/*
 * Drives pop views from an activity's lifecycle: on resume it asks the manager to show pop views
 * for the stored container, on stop it calls clearBlock, and on destroy it removes that container
 * from the manager.
 */
package app.popview

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ui.popview.PopViewManager

class ActivityPopViewCallbacks(
    val popViewController: PopViewManager,
    val popViewsContainer: PopViewsContainer
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {}

    /**
     * The activity argument is ignored; the stored container alone says whose pop views to show.
     */
    override fun onActivityResumed(activity: Activity) {
        popViewController.showFor(popViewsContainer, true)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        popViewController.clearBlock()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        popViewController.removeFor(popViewsContainer)
    }

}
