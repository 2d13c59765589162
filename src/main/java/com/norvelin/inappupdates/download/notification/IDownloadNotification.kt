/*
 * Contract for showing a download's current result as a notification and for cancelling it.
 */
package com.norvelin.inappupdates.download.notification

import com.norvelin.inappupdates.download.model.DownloadResult

internal interface IDownloadNotification {
    fun displayDownloadNotification(downloadResult: DownloadResult)
    fun cancelNotification()
}
