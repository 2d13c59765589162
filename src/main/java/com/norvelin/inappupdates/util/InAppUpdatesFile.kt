package com.norvelin.inappupdates.util

/**
 * Class to save the Upgrade File size
 */
data class InAppUpdatesFile(
    val name: String = "",
    var size: Long = 0,
    var downloaded: Long = 0,
    var installStatus: Int = 7
)
