/*
 * Single callback each analytics sink implements to receive an event name and an optional bundle.
 */
package analytics2

import android.os.Bundle

interface EventListener {
    fun onEvent(event: String, bundle: Bundle?)
}
