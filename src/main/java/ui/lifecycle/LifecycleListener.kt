package ui.lifecycle

import android.app.Activity
import android.os.Bundle
import android.view.View

/**
 * A module that follows the life of the screen it is registered for.
 */
interface LifecycleListener {
    fun onCreate(activity: Activity, savedInstanceState: Bundle?) {}

    fun onViewCreated(view: View) {}

    fun onDestroy() {}
}
