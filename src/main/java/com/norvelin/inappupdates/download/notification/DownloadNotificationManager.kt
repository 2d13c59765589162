/*
 * Shows download progress in one custom notification. Each Progress result rewrites the icon,
 * title, message and bar in a single shared RemoteViews and reposts it under a fixed id, so each
 * update replaces the previous one instead of adding another. Any other result does nothing here.
 */
package com.norvelin.inappupdates.download.notification

import android.widget.RemoteViews
import com.norvelin.inappupdates.R
import com.norvelin.inappupdates.download.model.DownloadResult
import com.norvelin.inappupdates.notification.BaseNotification
import com.norvelin.inappupdates.notification.getIcon
import com.norvelin.inappupdates.notification.getTitle
import org.koin.core.component.KoinComponent

internal class DownloadNotificationManager : BaseNotification(), IDownloadNotification,
    KoinComponent {
    /**
     * The same id is used for notify and cancel, so both act on the same notification.
     */
    private val notificationId = 500

    /**
     * Built on first use and reused afterwards, so each update edits the same view.
     */
    private val remoteView by lazy {
        RemoteViews(
            context.applicationContext.packageName,
            R.layout.notification
        )
    }


    override fun displayDownloadNotification(downloadResult: DownloadResult) {
        when (downloadResult) {
            is DownloadResult.Progress -> {
                remoteView.setImageViewResource(R.id.imageView_Icon, downloadResult.getIcon())
                remoteView.setTextViewText(
                    R.id.textView_progress_message,
                    context.getString(
                        R.string.upgrade_notification_progress,
                        downloadResult.message,
                        downloadResult.progress,
                        downloadResult.total
                    )
                )
                remoteView.setTextViewText(
                    R.id.textView_title,
                    context.getText(downloadResult.getTitle())
                )
                // The bar's maximum is total and its position is progress, and it is not
                // indeterminate; for example, progress 40 with the default total of 100 fills two
                // fifths.
                remoteView.setProgressBar(
                    R.id.progressBar_download_progress,
                    downloadResult.total,
                    downloadResult.progress, false
                )
                // setOnlyAlertOnce stops repeated posts under the same id from sounding or
                // vibrating again.
                notificationBuilder
                    .setContent(remoteView)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.ic_notification_cloud_download)
                notificationManager.notify(notificationId, notificationBuilder.build())
            }
            else -> {
            }
        }
    }

    override fun cancelNotification() {
        super.cancelNotification(notificationId)
    }
}
