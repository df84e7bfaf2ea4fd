/*
 * Keeps a process-wide list of BillingListener objects and hands each BillingResult2 to every
 * registered listener in the order they were added. Iteration runs over a copy-on-write snapshot,
 * so listeners can be added or removed during dispatch.
 */
package billing

import java.util.concurrent.CopyOnWriteArrayList

object BillingEventBus {

    private val listeners = CopyOnWriteArrayList<BillingListener>()

    fun addListener(listener: BillingListener) {
        val existing = listeners
        // Skips duplicates, so a listener added twice is called once per dispatch.
        if (!existing.contains(listener)) {
            existing.add(listener)
        }
    }

    fun removeListener(listener: BillingListener) {
        listeners.remove(listener)
    }

    fun dispatch(result: BillingResult2) {
        for (l in listeners) {

            l.onBillingResult(result)

        }
    }
}
