/*
 * Builds and posts app notifications in three layouts: plain text, big picture and a custom
 * in-progress view. The first two go through the Notifier builder chain (content, then meta,
 * alerting and header, then show with the given id). They share the priority constants, vibration
 * pattern and default sound declared at the bottom of the object. The in-progress path uses
 * NotificationHelper's builder, fills a RemoteViews layout and posts it through
 * NotificationManager itself. All three use the same small icon.
 */
package com.game.paint.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.paint.by.number.coloring.book.R
import com.elrotix.app.NotificationHelper
import notify.Notifier
import app.util2.SdkConfig

object NotificationSystem {
    /**
     * Small icon used by every notification this object posts; the two Notifier paths also tint it
     * with ICON_COLOR_RES.
     */
    val SMALL_ICON_RES = R.drawable.ic_notification
    val ICON_COLOR_RES = R.color.notification_icon_color
    fun fireTextNotify(
        context: Context,
        channel: String,
        notifyId0: Int,
        title: String,
        subtitle: String,
        largeIcon: Bitmap?,
        clickIntent: PendingIntent
    ) {
        Notifier.with(context).content {
            setTitle(title)
            setText(subtitle)
            setLargeIcon(largeIcon)
        }
            .meta {
                setCancelOnClick(true)
                setClickIntent(clickIntent)
                setShowWhen(true)
            }
            .alerting("notification") {
                // Importance and priority take different constants here: importance gets 2 and
                // priority gets 1.
                setImportance(PRIORITY_HIGH)
                setChannelId(channel)
                setPriority(PRIORITY_DEFAULT)
                setVibrationPattern(vibratePattern)
                setSound(ringtone)
            }
            .header {
                setColor(ContextCompat.getColor(context, ICON_COLOR_RES))
                setIcon(SMALL_ICON_RES)
            }
            .show(notifyId0)
    }

    /**
     * Same chain as fireTextNotify, but asBigPicture adds the expanded image from bitmap, kept
     * apart from the large icon.
     */
    fun fireBigPictureNotify(
        context: Context,
        channel: String,
        notifyId0: Int,
        title: String,
        subtitle: String,
        bitmap: Bitmap?,
        largeIcon: Bitmap?,
        clickIntent: PendingIntent
    ) {
        Notifier.with(context).asBigPicture {
            setTitle(title)
            setText(subtitle)
            setImage(bitmap)
            setLargeIcon(largeIcon)
        }
            .meta {
                setCancelOnClick(true)
                setClickIntent(clickIntent)
                setShowWhen(true)
            }
            .alerting("notification") {
                setImportance(PRIORITY_HIGH)
                setChannelId(channel)
                setPriority(PRIORITY_DEFAULT)
                setVibrationPattern(vibratePattern)
                setSound(ringtone)
            }
            .header {
                setColor(ContextCompat.getColor(context, ICON_COLOR_RES))
                setIcon(SMALL_ICON_RES)
            }
            .show(notifyId0)

    }

    fun fireInProgressNotify(
        context: Context,
        notifyId0: Int,
        title: String,
        subtitle: String,
        preview: Bitmap?,
        clickIntent: PendingIntent
    ) {
        val builder = NotificationHelper.createBuilder(context, clickIntent, "from_idle")
        builder.setSmallIcon(SMALL_ICON_RES)
        // A null style color leaves the color chosen by NotificationHelper.
        if (SdkConfig.getInstance().backgroundColor != null) {
            builder.color = SdkConfig.getInstance().backgroundColor!!
        }
        val contentView = RemoteViews(context.packageName, R.layout.view_notification_in_progress)
        // With a null preview, iv_preview keeps whatever the layout itself defines.
        if (preview != null) {
            contentView.setImageViewBitmap(R.id.iv_preview, preview)
        }
        contentView.setImageViewResource(R.id.iv_icon, R.drawable.in_progress_notification_icon)
        contentView.setTextViewText(R.id.title_tv, title)
        contentView.setTextViewText(R.id.subtitle_tv, subtitle)
        // A tap on the notice_view root fires the same intent that was given to the builder.
        contentView.setOnClickPendingIntent(R.id.notice_view, clickIntent)
        val notification = builder.build()
        // The custom layout is used for both the collapsed and the expanded view
        notification.bigContentView = contentView
        notification.contentView = contentView
        val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Assigning rather than or-ing replaces every flag the builder set with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        // Posting again with the same notifyId0 replaces the notification already shown under that
        // id.
        service.notify(notifyId0, notification)
    }


    const val PRIORITY_HIGH = 2
    const val PRIORITY_DEFAULT = 1
    val vibratePattern = listOf(1000L, 500L)

    /**
     * The default notification sound URI is looked up once, when the object is first used, and
     * reused by every later call.
     */
    val ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
}
