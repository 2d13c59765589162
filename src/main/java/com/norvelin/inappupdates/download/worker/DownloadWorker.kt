/*
 * Downloads an APK from the URL in the worker's input data into the app's external Downloads
 * directory, as a WorkManager coroutine worker whose dependencies come from Koin. doWork reads the
 * inputs and either skips or deletes an existing file. It then awaits downloadFileFrom, which
 * streams the HTTP body in chunks and appends each chunk to the file. After every chunk it
 * publishes byte counts through setProgress and refreshes the download notification. The
 * DownloadResult it returns is mapped to WorkManager's retry, failure or success.
 */
package com.norvelin.inappupdates.download.worker

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.norvelin.inappupdates.R
import com.norvelin.inappupdates.download.model.DownloadResult
import com.norvelin.inappupdates.download.notification.DownloadNotificationManager
import com.norvelin.inappupdates.util.InAppUpdatesFile
import com.norvelin.inappupdates.util.InAppUpdatesPreferences
import io.ktor.client.HttpClient
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.core.readBytes
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DownloadWorker(
    appContext: Context,
    workerParams: WorkerParameters
) :
    CoroutineWorker(appContext, workerParams),
    KoinComponent {

    companion object {
        private const val TAG = "IAU-DownloadWorker"

        // Maximum number of bytes read from the response channel at once;
        // progress is reported after every chunk written to the file.
        private const val BYTE_BUFFER_SIZE = 100 * 1024L

        /**
         * Keys of the progress Data; the content length is 0 when the response carries no
         * Content-Length header.
         */
        const val WORKER_DATA_BYTES_DOWNLOADED_KEY = "bytesDownloaded"
        const val WORKER_DATA_CONTENT_LENGTH_KEY = "contentLength"
    }

    private val context: Context by inject()
    private val notificationManager: DownloadNotificationManager by inject()
    private val httpClient: HttpClient by inject()

    private val sharedPreferences: InAppUpdatesPreferences by inject()
    private lateinit var storedFileData: InAppUpdatesFile

    /**
     * Reads context while the worker is being constructed, so Koin must already provide a Context
     * when WorkManager creates this worker.
     */
    private val downloadProgressIdle = DownloadResult.Progress(
        message = context.getString(R.string.notification_download_progress_wait),
        total = 100,
        progress = 0
    )

    // Progress data set on the WorkRequest
    private var workerData = Data.Builder()

    override suspend fun doWork(): Result = coroutineScope {
        // Starts as Progress, so an exception thrown by the download leaves it unchanged and the
        // worker returns retry.
        var downloadResult: DownloadResult = DownloadResult.Progress("")
        // The "apk" and "apkName" inputs are required; the cast throws if either is missing.
        val apk = this@DownloadWorker.inputData.getString("apk") as String
        val apkName = this@DownloadWorker.inputData.getString("apkName") as String
        val deleteIfExists = this@DownloadWorker.inputData.getBoolean("deleteIfExists", false)
        val apkFile = File(
            context.applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            apkName
        )
        Log.d(TAG, "doWork: ${Thread.currentThread()}")
        storedFileData = sharedPreferences.getUpgradeFileData(apkName)

        // An existing file is either deleted before downloading again, or taken as already
        // downloaded, which returns success without any network call.
        if (apkFile.exists()) {
            if (deleteIfExists) {
                withContext(Dispatchers.IO) {
                    apkFile.delete()
                }
            } else {
                Log.d(TAG, "doWork: file already exists!")
                return@coroutineScope Result.success()
            }
        }
        try {
            val populateFileAsDeferred = async {
                downloadFileFrom(apkFile, apk)
            }
            downloadResult = populateFileAsDeferred.await()
        } catch (e: Exception) {
            e.printStackTrace()
            // Bytes are appended, so the partial file is removed so that a retry starts from an
            // empty file.
            apkFile.delete()
        }

        // For example, a 404 response yields Error and so failure, a completed stream yields
        // Success, and anything else yields retry.
        when (downloadResult) {
            is DownloadResult.Progress -> {
                return@coroutineScope Result.retry()
            }
            is DownloadResult.Error -> {
                return@coroutineScope Result.failure()
            }
            is DownloadResult.Success -> {
                return@coroutineScope Result.success()
            }
        }
    }

    private suspend fun downloadFileFrom(
        apkFile: File,
        apk: String
    ): DownloadResult = withContext(Dispatchers.IO) {
        var downloadResult: DownloadResult = downloadProgressIdle
        notificationManager.displayDownloadNotification(downloadResult)

        val statement: HttpStatement = httpClient.get {
            url(apk)
        }
        statement.execute { httpResponse ->
            if (!httpResponse.status.isSuccess()) {
                downloadResult =
                    DownloadResult.Error("File not downloaded: httpResponse status - ${httpResponse.status}")
                val downloadResultFail = DownloadResult.Progress(
                    message = context.getString(R.string.notification_download_progress_fail),
                    progress = -1
                )
                notificationManager.displayDownloadNotification(downloadResultFail)
                return@execute
            }
            val channel: ByteReadChannel = httpResponse.call.receive()
            // A missing length becomes 0, which the check when computing the percentage turns into
            // a 0% display instead of a division by zero.
            val bytesTotal = httpResponse.contentLength() ?: 0L
            workerData.putLong(WORKER_DATA_CONTENT_LENGTH_KEY, bytesTotal)
            setProgress(workerData.build())

            while (!channel.isClosedForRead) {
                // Reads at most BYTE_BUFFER_SIZE bytes into a packet; the inner loop drains the
                // packet before the next read.
                val packet = channel.readRemaining(BYTE_BUFFER_SIZE)
                while (!packet.endOfInput) {
                    val bytes = packet.readBytes()
                    apkFile.appendBytes(bytes)
                    // The percentage uses the file's size on disk, e.g. 1,000,000 of 2,500,000
                    // bytes gives 40.
                    val amountDownloaded = if (bytesTotal > 0L) (apkFile.length() * 100f / bytesTotal).roundToInt() else 0
                    workerData.putLong(WORKER_DATA_BYTES_DOWNLOADED_KEY, apkFile.length())
                    setProgress(workerData.build())
                    val downloadResultProgress = DownloadResult.Progress(
                        message = context.getString(R.string.notification_download_progress_in_progress),
                        progress = amountDownloaded,
                    )
                    notificationManager.displayDownloadNotification(downloadResultProgress)
                }
            }
            // Reached only once the channel is closed for reading, that is, after the whole body
            // has been written.
            downloadResult = DownloadResult.Success
            val downloadResultDone = DownloadResult.Progress(
                message = context.getString(R.string.notification_download_progress_done),
                progress = 100
            )
            notificationManager.displayDownloadNotification(downloadResultDone)
            return@execute
        }
        // Returns whatever the execute block last assigned: Error, Success, or the idle Progress.
        return@withContext downloadResult
    }
}
