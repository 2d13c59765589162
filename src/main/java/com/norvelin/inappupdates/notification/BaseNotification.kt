package com.norvelin.inappupdates.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A Class to build notification builder.
 * We can inherit the class if we want to modify something and create my own notification.
 */
open class BaseNotification : KoinComponent {
    /**
     * Injected lazily, so Koin must be started before this class is constructed, because
     * notificationManager reads context at once.
     */
    val context:Context by inject()
    val notificationManager:NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val notificationBuilder:NotificationCompat.Builder by lazy { NotificationCompat.Builder(context, channelName) }
    /**
     * These two must stay above the init block, because properties initialize in order and the
     * channel setup reads both.
     */
    private val channelName = "PCC-InAppUpdates"
    val channelID = "InAppUpdates"

    init {
        createNotificationChannel()
    }
    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Create the channel object with the unique ID channelID
            val notificationChannel = NotificationChannel(channelID, channelName, importance).apply {
                enableVibration(false)
            }
            // Register the channel
            notificationManager.createNotificationChannel(notificationChannel)
            // The builder was created with channelName, so on API 26+ it is pointed at the
            // registered channelID.
            notificationBuilder.setChannelId(channelID)

        }
    }
    fun cancelNotification(notificationId:Int){
        notificationManager.cancel(notificationId)

    }

}
