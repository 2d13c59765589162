/*
 * Declares the upgrade notification operations: posting a title and message, announcing a
 * completed update, and building a tap-to-open notification.
 */
package com.norvelin.inappupdates.packageinstaller.notification

import androidx.core.app.NotificationCompat

interface IUpgradeNotification {

    fun displayNotification(titleStringResourceId: String, messageStringResourceId: String)

    fun notifyAppUpdated(title: String, message: String)

    fun getNotificationWithContentIntent(): NotificationCompat.Builder


}
