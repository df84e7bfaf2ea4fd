/*
 * Plain mutable holders, one for each aspect of a notification. Each starts with defaults that a
 * block overrides. From Java, the @JvmField properties and the setX methods write the same value.
 * Bubblize and Stackable carry no state.
 */
package app.notification.model

import android.app.PendingIntent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat

/**
 * The parts of a notification that the [notify.Notifier] blocks fill in.
 */
object NotificationDsl {

    class Meta {
        /**
         * By default a tap dismisses the notification and the time is shown. A null clickIntent
         * means no tap intent is set.
         */
        @JvmField var cancelOnClick: Boolean = true
        @JvmField var clickIntent: PendingIntent? = null
        @JvmField var showWhen: Boolean = true

        fun setCancelOnClick(cancelOnClick: Boolean) { this.cancelOnClick = cancelOnClick }

        fun setClickIntent(clickIntent: PendingIntent?) { this.clickIntent = clickIntent }

        fun setShowWhen(showWhen: Boolean) { this.showWhen = showWhen }
    }

    /**
     * [importance] and [priority] are on the NotificationCompat priority scale (-2..2); the channel
     * importance is [importance] + 3.
     */
    class Alerting(val channelKey: String) {
        /**
         * PRIORITY_DEFAULT is 0, so by default the channel importance is 0 + 3 = 3. PRIORITY_HIGH
         * (1) gives 4.
         */
        @JvmField var importance: Int = NotificationCompat.PRIORITY_DEFAULT
        /**
         * channelId starts equal to channelKey and changes only through setChannelId.
         */
        @JvmField var channelId: String = channelKey
        @JvmField var priority: Int = NotificationCompat.PRIORITY_DEFAULT
        @JvmField var vibrationPattern: List<Long> = emptyList()
        @JvmField var sound: Uri? = null

        fun setImportance(importance: Int) { this.importance = importance }

        fun setChannelId(channelId: String) { this.channelId = channelId }

        fun setPriority(priority: Int) { this.priority = priority }

        fun setVibrationPattern(vibrationPattern: List<Long>) { this.vibrationPattern = vibrationPattern }

        fun setSound(sound: Uri?) { this.sound = sound }
    }

    class Header {
        var color: Int? = null
        @JvmField var icon: Int = 0

        fun setColor(color: Int) { this.color = color }

        fun setIcon(icon: Int) { this.icon = icon }
    }

    /**
     * Open so that BigPicture can add its image to the title, text and large icon.
     */
    open class Content {
        @JvmField var title: CharSequence? = null
        @JvmField var text: CharSequence? = null
        @JvmField var largeIcon: Bitmap? = null

        fun setTitle(title: CharSequence?) { this.title = title }

        fun setText(text: CharSequence?) { this.text = text }

        fun setLargeIcon(largeIcon: Bitmap?) { this.largeIcon = largeIcon }
    }

    class BigPicture : Content() {
        @JvmField var image: Bitmap? = null

        fun setImage(image: Bitmap?) { this.image = image }
    }

    class Bubblize

    class Stackable

    class Progress {
        var showProgress: Boolean = false
    }
}
