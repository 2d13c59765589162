/*
 * Callback that receives a download's status codes and byte counts.
 */
package com.norvelin.inappupdates.download

internal interface IDownloadStatusListener {
    fun onDownloadStatusChange(downloadStatus: Int)
    fun onDownloadProgressUpdate(totalByes: Long, downloadedBytes: Long)
}
