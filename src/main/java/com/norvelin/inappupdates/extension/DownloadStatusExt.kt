package com.norvelin.inappupdates.extension

// Maps a download status code to the matching install status code.
fun Int.toInstallStatus() = when (this) {
    // Download codes 1 and 2 swap, so 1 becomes 2 and 2 becomes 1.
    1 -> 2 // DOWNLOADING
    2 -> 1 // DOWNLOADED
    3 -> 3 // FAILED
    else -> 7 // UNKNOWN
}
