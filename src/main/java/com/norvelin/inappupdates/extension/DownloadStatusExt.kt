package com.norvelin.inappupdates.extension

import androidx.work.WorkInfo

// Maps a download status code to the matching install status code.
fun Int.toInstallStatus() = when (this) {
    // Download codes 1 and 2 swap, so 1 becomes 2 and 2 becomes 1.
    1 -> 2 // DOWNLOADING
    2 -> 1 // DOWNLOADED
    3 -> 3 // FAILED
    else -> 7 // UNKNOWN
}

// Maps a WorkManager state to the matching download status code.
fun WorkInfo.State.toDownloadStatus() = when (this) {
    WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED -> 0 // IDLE
    WorkInfo.State.RUNNING -> 1 // DOWNLOADING
    WorkInfo.State.SUCCEEDED -> 2 // SUCCEEDED
    WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> 3 // FAIL
}
