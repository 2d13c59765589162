/*
 * Integer codes for a download's state, from IDLE (0) through DOWNLOADING and SUCCEEDED to FAIL
 * (3); IntDef lets lint flag any other value.
 */
package com.norvelin.inappupdates.download.model

import androidx.annotation.IntDef

@IntDef(
    DownloadStatus.IDLE,
    DownloadStatus.DOWNLOADING,
    DownloadStatus.SUCCEEDED,
    DownloadStatus.FAIL
)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE)
internal annotation class DownloadStatus {
    companion object {
        const val IDLE = 0
        const val DOWNLOADING = 1
        const val SUCCEEDED = 2
        const val FAIL = 3
    }
}
