/*
 * Hooks a weakly held activity up to the pop-view manager: lifecycle callbacks on API 29 and up, a
 * lifecycle observer below, and both make the same manager calls.
 */
package app.popview

import android.os.Build
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import ui.popview.PopViewManager

class ActivityPopViewsContainer(
    val activity: WeakReference<FragmentActivity>
) : PopViewsContainer {

    override fun attach(popViewController: PopViewManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Once the activity is collected, get() returns null and attach does nothing.
            activity.get()?.registerActivityLifecycleCallbacks(
                ActivityPopViewCallbacks(
                    popViewController,
                    this
                )
            )
        } else {
            activity.get()?.lifecycle?.addObserver(PopViewLifecycleObserver(popViewController,
                this))
        }
    }
}
