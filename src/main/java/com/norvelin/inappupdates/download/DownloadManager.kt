/*
 * Downloads an upgrade file through one uniquely named WorkManager job and passes its state and
 * byte progress to a single IDownloadStatusListener. downloadAsync loads the saved file record,
 * reports status 0, then either reports completion when the file on disk matches that record or
 * enqueues the job. Each enqueue attaches an observer to the job name. The observer maps work
 * states to download statuses and updates the shared record while the job runs; when the job
 * finishes, it saves the record and cancels the notification. setDownloadStatus drops repeated
 * statuses, so the listener should be set before downloadAsync, because earlier statuses are not
 * sent again.
 */
package com.norvelin.inappupdates.download

import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.norvelin.inappupdates.InAppUpdatesApp
import com.norvelin.inappupdates.download.model.DownloadStatus
import com.norvelin.inappupdates.download.model.UpgradeFile
import com.norvelin.inappupdates.download.notification.DownloadNotificationManager
import com.norvelin.inappupdates.download.worker.DownloadWorker
import com.norvelin.inappupdates.extension.toDownloadStatus
import com.norvelin.inappupdates.util.InAppUpdatesFile
import com.norvelin.inappupdates.util.InAppUpdatesPreferences

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DownloadManager : IDownloadManager, LifecycleOwner, KoinComponent {

    /**
     * These are resolved lazily from Koin on first access, so Koin must already be started by
     * then.
     */
    private val workManager: WorkManager by inject()
    private val notificationManager: DownloadNotificationManager by inject()
    private val sharedPreferences: InAppUpdatesPreferences by inject()
    /**
     * Kept as a builder and built for each request. The job waits until the network is connected
     * and neither storage nor battery is low.
     */
    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .setRequiresStorageNotLow(true)
        .setRequiresBatteryNotLow(true)

    private var downloadStatusListener: IDownloadStatusListener? = null
    /**
     * The last status given to setDownloadStatus. It is null until the first call, so the first
     * status is always forwarded.
     */
    private var internalDownloadStatusTrack: Int? = null

    /**
     * Loaded from preferences in downloadAsync before any job is enqueued, because the work
     * observer reads and updates this record.
     */
    private lateinit var storedFileData: InAppUpdatesFile
    private lateinit var lifecycleReference: Lifecycle

    /**
     * lifecycleReference is first set in downloadAsync, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleReference
    }

    /**
     * Set a listener for receive updates about the progress of this Async download task.
     *
     * @param listener
     */
    override fun setDownloadStatusListener(listener: IDownloadStatusListener) {
        this.downloadStatusListener = listener
    }

    override fun downloadAsync(upgradeFile: UpgradeFile, lifecycle: Lifecycle) {
        storedFileData = sharedPreferences.getUpgradeFileData(upgradeFile.fileName)

        // 0: download started
        setDownloadStatus(0)
        lifecycleReference = lifecycle
        val downloadPath = FileUtils.getFile(upgradeFile.fileName)
        // For example, a record of 4,000,000 downloaded bytes and a 4,000,000-byte file report
        // status 2 with no job. A 2,500,000-byte file, or a record of 0, enqueues the job with
        // forceDeletion.
        if (downloadPath.exists()) {
            Log.d(
                TAG, "file [${upgradeFile.fileName}] already exists: "
                        + "length = ${downloadPath.length()} "
                        + "[it is complete= ${storedFileData.downloaded != 0L && downloadPath.length() == storedFileData.downloaded}]"
                        + "!!\n storedFileData: $storedFileData"
            )
            // Complete only when the file length equals the recorded downloaded bytes and some
            // bytes were recorded. Otherwise the job is re-queued with forceDeletion set.
            if (storedFileData.downloaded != 0L && storedFileData.downloaded == downloadPath.length())
                // 2: download already complete
                setDownloadStatus(2)
            else
                enqueueDownloadJob(upgradeFile, forceDeletion = true)
        } else
            enqueueDownloadJob(upgradeFile)
    }

    private fun enqueueDownloadJob(
        file: UpgradeFile,
        forceDeletion: Boolean = false,
    ) {
        val downloadRequest = getOnTimeRequestJob(file, forceDeletion)
        observeWorkProgress(downloadRequest.id)
        // KEEP leaves an unfinished job of this name in place, so at most one unfinished download
        // job with this name exists.
        workManager.enqueueUniqueWork(
            "DownloadUpgradeFileJob",
            ExistingWorkPolicy.KEEP,
            downloadRequest
        )
    }

    private fun getOnTimeRequestJob(
        file: UpgradeFile,
        forceDeletion: Boolean
    ): OneTimeWorkRequest {
        // Packs the URL, the file name and the force-delete flag under the companion keys as the
        // request's input data.
        val data = Data.Builder()
            .putString(DATA_KEY_APK_URL, file.url)
            .putString(DATA_KEY_APK_NAME, file.fileName)
            .putBoolean(DATA_KEY_FORCE_DELETE_APK, forceDeletion)
            .build()
        return OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .setInputData(data)
            .setConstraints(constraints.build())
            .build()
    }

    private fun observeWorkProgress(workId: UUID) {
        val progress = AtomicInteger(-1)
        // Starts at the new request's id and switches to another job's id when this one is absent
        // from the list.
        var followedId = workId
        val workInfoLiveData = workManager.getWorkInfosForUniqueWorkLiveData("DownloadUpgradeFileJob")
        workInfoLiveData
            .observeForever(object : Observer<List<WorkInfo>> {
                override fun onChanged(infos: List<WorkInfo>?) {
                    // KEEP may drop this request; then the pending or running job of the same name is followed to its end.
                    val t = infos?.firstOrNull { it.id == followedId }
                        ?: infos?.firstOrNull { !it.state.isFinished }?.also { followedId = it.id }
                    Log.d(TAG, "observeWorkProgress: $t")
                    if (t != null) {
                        setDownloadStatus(t.state.toDownloadStatus())
                        if (t.state == WorkInfo.State.RUNNING) {
                            // Both progress values default to 0 until the worker has published
                            // them.
                            val download = t.progress
                            val contentLength =
                                download.getLong("contentLength", 0)
                            val bytesDownloaded =
                                download.getLong("bytesDownloaded", 0)

                            // The total is taken only once. A saved size of 0 and a contentLength
                            // of 10,485,760 set size to 10,485,760, and later values leave it
                            // unchanged while downloaded follows each update.
                            if (storedFileData.size == 0L)
                                storedFileData.size = contentLength
                            storedFileData.downloaded = bytesDownloaded

                            downloadStatusListener?.onDownloadProgressUpdate(
                                storedFileData.size,
                                storedFileData.downloaded
                            )
                        }
                        if (t.state.isFinished) {
                            // observeForever observers are not bound to an owner, so remove this one directly
                            workInfoLiveData.removeObserver(this)
                            // The downloaded count is set to the recorded size before it is saved,
                            // then the download notification is cancelled.
                            storedFileData.downloaded = storedFileData.size
                            sharedPreferences.saveUpgradeFileSize(storedFileData)
                            notificationManager.cancelNotification()
                        }
                    }
                }

            })
    }

    /**
     * Set the [DownloadStatus] of this Async download task.
     */
    override fun setDownloadStatus(downloadStatus: @DownloadStatus Int) {
        // Forwards only changes: reporting 1, 1, 2 calls onDownloadStatusChange with 1 and then 2.
        // The status is recorded even when no listener is set.
        if (internalDownloadStatusTrack == null || internalDownloadStatusTrack != downloadStatus) {
            internalDownloadStatusTrack = downloadStatus
            downloadStatusListener?.onDownloadStatusChange(internalDownloadStatusTrack!!)
        }
    }

    companion object {
        /**
         * Input data keys for the download work request.
         */
        const val DATA_KEY_APK_URL = "apk"
        const val DATA_KEY_APK_NAME = "apkName"
        const val DATA_KEY_FORCE_DELETE_APK = "deleteIfExists"

        private const val TAG = InAppUpdatesApp.LOGGING_PREFIX + "DownloadManager"
    }
}
