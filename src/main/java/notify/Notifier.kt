/*
 * Collects the builder blocks into a RawNotification on show and turns it into a platform
 * notification with NotificationCompat, creating the alerting channel first on Android O and
 * later. meta and header are kept and edited in place by repeated calls, while content and
 * alerting are replaced whole on each call, so the last content or asBigPicture call wins.
 * Instances come only from with(context).
 */
package notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.notification.RawNotification
import app.notification.model.NotificationDsl

/**
 * Builds a notification block by block (content, meta, alerting, header) and posts it.
 */
class Notifier private constructor(private val context: Context) {
    private val meta = NotificationDsl.Meta()
    private var alerting = NotificationDsl.Alerting(DEFAULT_CHANNEL_KEY)
    private val header = NotificationDsl.Header()
    private var content: NotificationDsl.Content = NotificationDsl.Content()

    fun content(init: NotificationDsl.Content.() -> Unit): Notifier {
        content = NotificationDsl.Content().apply(init)
        return this
    }

    /**
     * Replaces content with a BigPicture, which build turns into BigPictureStyle; a later content
     * call drops it.
     */
    fun asBigPicture(init: NotificationDsl.BigPicture.() -> Unit): Notifier {
        content = NotificationDsl.BigPicture().apply(init)
        return this
    }

    fun meta(init: NotificationDsl.Meta.() -> Unit): Notifier {
        meta.init()
        return this
    }

    /**
     * Starts a fresh Alerting under key, dropping settings from any earlier alerting call; without
     * this call the channel key is DEFAULT_CHANNEL_KEY.
     */
    fun alerting(key: String, init: NotificationDsl.Alerting.() -> Unit): Notifier {
        alerting = NotificationDsl.Alerting(key).apply(init)
        return this
    }

    fun header(init: NotificationDsl.Header.() -> Unit): Notifier {
        header.init()
        return this
    }

    /** Posts the notification under [id] and returns the id. */
    fun show(id: Int): Int {
        // The three nulls and the empty Progress fill RawNotification slots this builder has no
        // block for.
        val raw = RawNotification(meta, alerting, header, content, null, null, null, NotificationDsl.Progress())
        NotificationManagerCompat.from(context).notify(id, build(raw))
        return id
    }

    private fun build(raw: RawNotification): android.app.Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance is alerting.importance shifted by 3 and clamped to the platform range: 0
            // becomes 3 (IMPORTANCE_DEFAULT), 2 becomes 5 and is clamped to IMPORTANCE_HIGH 4, -4
            // becomes -1 and is clamped to IMPORTANCE_MIN 1.
            val channel = NotificationChannel(
                raw.alerting.channelId,
                raw.alerting.channelKey,
                (raw.alerting.importance + 3).coerceIn(NotificationManager.IMPORTANCE_MIN, NotificationManager.IMPORTANCE_HIGH)
            )
            // Vibration is set on both channel and builder: the channel's setting governs on O and
            // later, the builder's on older versions.
            if (raw.alerting.vibrationPattern.isNotEmpty()) {
                channel.enableVibration(true)
                channel.vibrationPattern = raw.alerting.vibrationPattern.toLongArray()
            }
            raw.alerting.sound?.let { channel.setSound(it, null) }
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(context, raw.alerting.channelId)
            .setSmallIcon(raw.header.icon)
            .setContentTitle(raw.content.title)
            .setContentText(raw.content.text)
            .setLargeIcon(raw.content.largeIcon)
            .setAutoCancel(raw.meta.cancelOnClick)
            .setContentIntent(raw.meta.clickIntent)
            .setShowWhen(raw.meta.showWhen)
            .setPriority(raw.alerting.priority)
            .setSound(raw.alerting.sound)
        // Color is set only when header gives one, leaving the builder default otherwise.
        raw.header.color?.let { builder.color = it }
        if (raw.alerting.vibrationPattern.isNotEmpty()) {
            builder.setVibrate(raw.alerting.vibrationPattern.toLongArray())
        }
        val content = raw.content
        if (content is NotificationDsl.BigPicture) {
            builder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(content.image)
                    .setBigContentTitle(content.title)
                    .setSummaryText(content.text)
            )
        }
        return builder.build()
    }

    companion object {
        private const val DEFAULT_CHANNEL_KEY = "notification"

        @JvmStatic
        fun with(context: Context): Notifier = Notifier(context)
    }
}
