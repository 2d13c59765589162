/*
 * Contract for starting a lifecycle-bound download, recording its status as a DownloadStatus code
 * and reporting changes to a registered listener.
 */
package com.norvelin.inappupdates.download

import androidx.lifecycle.Lifecycle
import com.norvelin.inappupdates.download.model.UpgradeFile

internal interface IDownloadManager {
    fun downloadAsync(upgradeFile: UpgradeFile, lifecycle: Lifecycle)
    fun setDownloadStatus(downloadStatus: Int)
    fun setDownloadStatusListener(listener: IDownloadStatusListener)
}
