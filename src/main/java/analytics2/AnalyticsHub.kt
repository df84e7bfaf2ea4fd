/*
 * Fans each analytics event out to a list of sinks: a Firebase sink and an AppsFlyer sink are
 * added when the object is first initialized, and addSink can append more at any time. onEvent,
 * and logEvent which simply calls it, first writes the event name and its non-null bundle entries
 * to the debug log. It then passes the same event and bundle to every sink in the order they were
 * added.
 */
package analytics2

import android.os.Bundle
import android.text.TextUtils
import com.game.paint.utils.LogUtils
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

object AnalyticsHub : EventListener {
    /**
     * A copy-on-write list lets a sink be added while an event is being dispatched; a loop already
     * running keeps iterating the list as it was when the loop started.
     */
    private val sinks = CopyOnWriteArrayList<EventListener>()

    init {
        addSink(FirebaseSink())
        addSink(AppsFlyerSink())
    }

    fun addSink(sink: EventListener) {
        sinks.add(sink)
    }

    override fun onEvent(event: String, bundle: Bundle?) {
        // Centralized logging
        logParams(event, bundle)

        // Dispatch to all sinks
        for (sink in sinks) {
            sink.onEvent(event, bundle)
        }
    }

    fun logEvent(event: String, bundle: Bundle?) {
        onEvent(event, bundle)
    }

    fun logParams(key: String, bundle: Bundle?) {
        val content = StringBuilder()
        val eventValues = HashMap<String, Any>()

        bundle?.let { b ->
            b.keySet()?.forEach { k ->
                b.get(k)?.let {
                    content.append(", $k=$it")
                    eventValues[k] = it
                }
            }
        }

        LogUtils.logDebug("tag_tracking", "$key $content")

        // Stringify values and shorten long ones
        val keySet = eventValues.keys
        for (k in keySet) {
            eventValues[k] = eventValues[k].toString()
            val v = eventValues[k].toString()
            // Values longer than 40 characters are cut to their first 38, so a 45-character value
            // keeps 38; only values are replaced, so the key set stays the same during the loop.
            if (!TextUtils.isEmpty(v) && v.length > 40) {
                eventValues[k] = v.subSequence(0, 38)
            }
        }
    }
}
