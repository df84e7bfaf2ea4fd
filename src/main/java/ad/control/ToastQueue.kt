/*
 * Shows queued toast texts on the main thread, one at a time and about 2.5 s apart. enqueueToast
 * appends a text and, if no run is active, posts message 1; handleMessage pops one text per
 * message and schedules the next until the queue is empty, then clears showing. initialize must
 * first set application and turn enabled on, because enqueueToast drops text while disabled and no
 * toast appears without an application. The record hooks do nothing.
 */
package ad.control

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import com.game.paint.utils.ToastUtils
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

object ToastQueue : Handler.Callback {

    /**
     * Turning this off makes the next handled message clear the queue, cancel pending messages and
     * end the run.
     */
    var enabled = false

    @JvmField
    var application: Application? = null

    @JvmField
    val handler = Handler(Looper.getMainLooper(), this)

    /**
     * offer adds at the tail and pop removes from the head, so texts are shown in the order they
     * were queued.
     */
    @JvmField
    val messageQueue = LinkedList<String?>()

    /**
     * True while a chain of delayed messages is pending.
     */
    @JvmField
    var showing = AtomicBoolean(false)

    var initialized = AtomicBoolean(false)

    @JvmStatic
    fun recordAdStart(adInfo: String) = Unit

    @JvmStatic
    fun recordAdLoad(adInfo: String) = Unit

    @JvmStatic
    fun recordAdFail(adInfo: String) = Unit

    @JvmStatic
    fun recordAdClick(adInfo: String) = Unit

    @JvmStatic
    fun recordAdClose(adInfo: String) = Unit

    fun initialize(application: Application, enabled: Boolean = false) {
        ToastQueue.application = application
        ToastQueue.enabled = enabled
        initialized.set(true)
    }

    fun showAdToast(adInfo: String) {
        enqueueToast(adInfo)
    }

    // Shows one queued toast per message and reschedules itself every 2.5 s until the queue is empty.
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            if (!enabled) {
                handler.removeCallbacksAndMessages(null)
                messageQueue.clear()
                showing.set(false)
                return false
            }

            if (messageQueue.size > 0) {
                val text = messageQueue.pop()
                application?.let {
                    ToastUtils.makeText(it, text ?: "", Toast.LENGTH_SHORT).show()
                }
                // Removing pending messages before scheduling keeps just one chain running.
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessageDelayed(1, 2500L)
            } else {
                showing.set(false)
            }
        }
        return false
    }

    fun enqueueToast(text: String?) {
        if (!enabled) {
            return
        }
        // Null text is queued as it is and shown as an empty toast.
        messageQueue.offer(text)
        // A new chain starts only when none is running; an active chain picks up the new text on
        // its next pass.
        if (messageQueue.isNotEmpty() && !showing.get()) {
            showing.set(true)
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(1)
        }
    }
}
