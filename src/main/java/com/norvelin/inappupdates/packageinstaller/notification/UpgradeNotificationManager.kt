/*
 * Posts upgrade notifications through NotificationManagerCompat, always under one fixed id, so a
 * new post replaces the one already shown instead of stacking. Every call starts from a fresh
 * builder made by the notificationBuilderReference getter, which presets default title and text,
 * the icon, the status category and public visibility. Callers then overwrite the title and text.
 * notifyAppUpdated adds a content intent that launches the app, while displayNotification posts
 * without one.
 */
package com.norvelin.inappupdates.packageinstaller.notification

import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.norvelin.inappupdates.R
import com.norvelin.inappupdates.notification.BaseNotification

class UpgradeNotificationManager : BaseNotification(), IUpgradeNotification {
    /**
     * Both post methods share this id, so the second notify updates the existing notification
     * rather than adding another.
     */
    val notificationId: Int = 600

    override fun displayNotification(title: String, message: String) {
        val builder = notificationBuilderReference
            .setContentTitle(title)
            .setContentText(message)

        NotificationManagerCompat.from(context).notify(notificationId, builder.build())
    }


    override fun notifyAppUpdated(title: String, message: String) {
        NotificationManagerCompat.from(context).notify(
            notificationId,
            getNotificationWithContentIntent()
                .setContentTitle(title)
                .setContentText(message)
                .build()
        )

    }

    override fun getNotificationWithContentIntent(): NotificationCompat.Builder {
        // PendingIntent that launches the app when the notification is tapped
        val startMainActivityIntent =
            context.packageManager.getLaunchIntentForPackage(context.packageName)
        // FLAG_IMMUTABLE declares the intent unmodifiable, which Android 12 and later require.
        // With request code 0, repeated calls resolve to the same PendingIntent.
        val startMainActivityPendingIntent =
            PendingIntent.getActivity(context, 0, startMainActivityIntent, PendingIntent.FLAG_IMMUTABLE)


        return notificationBuilderReference
            .setContentIntent(startMainActivityPendingIntent)
    }

    /**
     * A getter rather than a stored builder, so each access builds a new Builder and a content
     * intent set by one call never carries into the next.
     */
    private val notificationBuilderReference: NotificationCompat.Builder
        get() = NotificationCompat.Builder(context, channelID)
            .setContentTitle(context.getText(R.string.upgrade_notification_content_title))
            .setContentText(context.getText(R.string.upgrade_notification_content_text))
            .setSmallIcon(R.drawable.upgrade_notification_icon)
            .setCategory("status")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

}
