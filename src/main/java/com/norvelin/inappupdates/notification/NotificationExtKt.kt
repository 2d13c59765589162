/*
 * Maps a download Progress to a notification title and icon: negative progress means failure,
 * progress below total means downloading, and anything else means complete.
 */
@file:JvmName("NotificationExtKt")

package com.norvelin.inappupdates.notification

import com.norvelin.inappupdates.R
import com.norvelin.inappupdates.download.model.DownloadResult

fun DownloadResult.Progress.getTitle() = when {
    progress < 0 -> R.string.in_app_updates_notification_title_download_fail
    // For example, 40 of 100 reads as downloading, while 100 of 100 reads as complete.
    progress < total -> R.string.in_app_updates_notification_title_downloading
    else -> R.string.in_app_updates_notification_title_download_complete
}
fun DownloadResult.Progress.getIcon() = when {
    progress < 0 -> R.drawable.ic_ui_package_fail
    progress < total -> R.drawable.ic_ui_package_sync
    else -> R.drawable.ic_ui_package_success
}
