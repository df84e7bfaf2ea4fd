package event

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus: screens register to receive events such as PaintingTaskChangeEvent.
 */
object FragmentRegistry {
    val instance: FragmentRegistry
        get() = this

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
