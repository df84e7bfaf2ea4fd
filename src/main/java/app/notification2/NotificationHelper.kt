/*
 * Posts notifications in two ways. showBigPictureNotification and showContentNotification start
 * from kf.a_2.l.f(context) and chain four lambdas. Each lambda passes its receiver to a private
 * companion helper, which copies the caller's text, bitmaps, click intent and channel, along with
 * the shared constants, into it. Each chain then ends with o(id). showInProgressNotification
 * instead builds a platform Notification around a custom RemoteViews layout and posts it through
 * NotificationManager. The companion constants are vals, shared by every call and fixed once the
 * companion is initialized.
 */
package app.notification2

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.paint.by.number.coloring.book.R

import app.notification.model.b_2

import app.util2.SdkConfig

class NotificationHelper {
    companion object {
        val instance: NotificationHelper = NotificationHelper()

        val iconRes = R.drawable.ic_notification
        val colorRes = R.color.notification_icon_color

        val importanceHigh: Int = 2
        val priorityDefault: Int = 1

        val vibrationPattern: List<Long> = listOf(1000, 500)

        /**
         * Resolved once, when the companion is initialized, then handed to A on every alerting
         * helper call.
         */
        val ringtoneUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        private fun configureBigPictureStyle(
            title: String,
            content: String,
            largeIcon: Bitmap?,
            bigImage: Bitmap?,
            bigPicture: b_2.c_2.a_2
        ) {
            bigPicture.setTitle(title)
            bigPicture.b(content)
            bigPicture.n(largeIcon)
            bigPicture.d(bigImage)
        }

        /**
         * Makes the same three calls with the same values as configureTapMeta. The big-picture
         * path uses this one.
         */
        private fun configureIntentMeta(pendingIntent: PendingIntent, intent: b_2.e) {
            intent.v(true)
            intent.y(pendingIntent)
            intent.B(true)
        }

        /**
         * Makes the same calls as configureAlertingText: the caller's channel id, the two Int
         * constants, the vibration list and the ringtone URI.
         */
        private fun configureAlertingChannel(chanelId: String, alerting: b_2.a_2) {
            alerting.v(importanceHigh)
            alerting.w(chanelId)
            alerting.y(priorityDefault)
            alerting.B(vibrationPattern)
            alerting.A(ringtoneUri)
        }

        /**
         * Resolves the color resource against the given context on each call, so the result
         * follows that context's resources.
         */
        private fun configureHeaderColor(context: Context, config: b_2.d_2) {
            config.k(ContextCompat.getColor(context, colorRes))
            config.m(iconRes)
        }

        private fun configureContentStyle(
            title: String,
            content: String,
            largeIcon: Bitmap?,
            bigPicture: b_2.c_2.c_3
        ) {
            bigPicture.setTitle(title)
            bigPicture.b(content)
            bigPicture.d(largeIcon)
        }

        /**
         * Used by the content path. It is identical to configureIntentMeta.
         */
        private fun configureTapMeta(pendingIntent: PendingIntent, intent: b_2.e) {
            intent.v(true)
            intent.y(pendingIntent)
            intent.B(true)
        }

        private fun configureAlertingText(chanelId: String, alerting: b_2.a_2) {
            alerting.v(importanceHigh)
            alerting.w(chanelId)
            alerting.y(priorityDefault)
            alerting.B(vibrationPattern)
            alerting.A(ringtoneUri)
        }

        /**
         * Identical to configureHeaderColor. The content path uses this one.
         */
        private fun configureHeaderIcon(context: Context, config: b_2.d_2) {
            config.k(ContextCompat.getColor(context, colorRes))
            config.m(iconRes)
        }
    }

    fun showBigPictureNotification(
        context: Context,
        channel: String,
        id: Int,
        title: String,
        subtitle: String,
        largeIcon: Bitmap?,
        bigImage: Bitmap?,
        clickIntent: PendingIntent
    ) {
        // Inside each lambda, this is the receiver for that section, and it is passed straight to
        // the helper. The chain ends by handing the caller's id to o.
        kf.a_2.l.f(context)
            .c {
                configureBigPictureStyle(title, subtitle, largeIcon, bigImage, this)
            }
            .l {
                configureIntentMeta(clickIntent, this)
            }
            .b("notification") {
                configureAlertingChannel(channel, this)
            }
            .k {
                configureHeaderColor(context, this)
            }
            .o(id)
    }

    fun showInProgressNotification(
        context: Context,
        id: Int,
        title: String,
        subtitle: String,
        largeImage: Bitmap?,
        clickIntent: PendingIntent
    ) {
        // Unlike the other two methods, this one takes no channel argument and passes the fixed
        // string from_idle to createBuilder.
        val notificationBuilder = com.elrotix.app.NotificationHelper.createBuilder(
            context,
            clickIntent,
            "from_idle"
        )
        notificationBuilder.setSmallIcon(iconRes)
        // The color is set only when the config holds one. Otherwise the builder keeps its
        // default.
        SdkConfig.instance.backgroundColor?.apply {
            notificationBuilder.setColor(this)
        }
        val remoteViews = RemoteViews(context.packageName, R.layout.view_notification_in_progress)
        // Without a bitmap, iv_preview keeps whatever the layout declares.
        if (largeImage != null) {
            remoteViews.setImageViewBitmap(R.id.iv_preview, largeImage)
        }
        remoteViews.setImageViewResource(
            R.id.iv_icon,
            R.drawable.in_progress_notification_icon
        )
        remoteViews.setTextViewText(R.id.title_tv, title)
        remoteViews.setTextViewText(R.id.subtitle_tv, subtitle)

        remoteViews.setOnClickPendingIntent(R.id.notice_view, clickIntent)

        val notification: Notification = notificationBuilder.build()
        // Both views are set after build(), so the same layout replaces whatever the builder
        // produced for the collapsed and expanded forms.
        notification.bigContentView = remoteViews
        notification.contentView = remoteViews

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Assignment replaces any flags that build() set and leaves only FLAG_AUTO_CANCEL, so a
        // tap removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(id, notification)
    }

    fun showContentNotification(
        context: Context,
        channel: String,
        id: Int,
        title: String,
        subtitle: String,
        largeIcon: Bitmap?,
        clickIntent: PendingIntent,
    ) {
        kf.a_2.l.f(context)
            .j {
                configureContentStyle(title, subtitle, largeIcon, this)
            }
            .l {
                configureTapMeta(clickIntent, this)
            }
            .b("notification") {
                configureAlertingText(channel, this)
            }
            .k {
                configureHeaderIcon(context, this)
            }
            .o(id)
    }
}
