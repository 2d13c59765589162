/*
 * Turns integer update-availability and install-status codes into readable constant names; any
 * unmatched code falls back to its own decimal string.
 */
package com.norvelin.inappupdates.extension

fun Int.updateAvailabilityName(): String {
    return when (this) {
        2 -> "UPDATE_AVAILABLE"
        3 -> "UPDATE_IN_PROGRESS"
        0 -> "UNKNOWN"
        1 -> "UPDATE_NOT_AVAILABLE"
        else -> this.toString()
    }
}

/**
 * Every code that toInstallStatus returns (1, 2, 3, 7) has a name here.
 */
fun Int.installStatusName(): String {
    return when (this) {
        2 -> "DOWNLOADING"
        1 -> "DOWNLOADED"
        5 -> "INSTALLING"
        4 -> "INSTALLED"
        3 -> "FAILED"
        0 -> "CANCELED"
        6 -> "PENDING"
        7 -> "UNKNOWN"
        else -> this.toString()
    }
}
