/*
 * Download states; Progress holds a message and a progress value against a total, which defaults
 * to 0 of 100.
 */
package com.norvelin.inappupdates.download.model

sealed class DownloadResult {
    data class Progress(val message: String, val total: Int = 100, val progress: Int = 0) :
        DownloadResult()

    data class Error(val message: String, val cause: Exception? = null) : DownloadResult()
    object Success : DownloadResult()
}
