/*
 * Immutable internal holder for one notification's DSL parts; bubble, stacking and actions may be
 * null, while meta, alerting, header, content and progress are required.
 */
package app.notification

import androidx.core.app.NotificationCompat
import app.notification.model.NotificationDsl

internal data class RawNotification(
        val meta: NotificationDsl.Meta,
        val alerting: NotificationDsl.Alerting,
        val header: NotificationDsl.Header,
        val content: NotificationDsl.Content,
        val bubblize: NotificationDsl.Bubblize?,
        val stackable: NotificationDsl.Stackable?,
        val actions: ArrayList<NotificationCompat.Action>?,
        val progress: NotificationDsl.Progress
)
