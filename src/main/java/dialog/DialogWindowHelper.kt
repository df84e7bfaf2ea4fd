package dialog

import android.app.Activity
import android.view.Window
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Gives dialog windows the system-bar look of the activity that shows them, so opening a dialog
 * does not bring back bars the screen has hidden.
 */
object DialogWindowHelper {
    private var host: WeakReference<Activity>? = null
    private val attached = WeakHashMap<Fragment, Window>()

    fun install(activity: Activity) {
        host = WeakReference(activity)
    }

    fun attach(fragment: Fragment, window: Window) {
        attached[fragment] = window
        fixWindow(window)
    }

    fun detach(fragment: Fragment) {
        attached.remove(fragment)
    }

    @Suppress("DEPRECATION")
    fun fixWindow(window: Window) {
        val activity = host?.get() ?: return
        window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility
    }
}
