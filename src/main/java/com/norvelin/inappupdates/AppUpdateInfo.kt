/*
 * Holds the result of an update check: the available version code, availability, install status,
 * update type and mutable download byte counts. Subclasses answer the abstract queries.
 */
package com.norvelin.inappupdates

abstract class AppUpdateInfo internal constructor(
    val versionCode: Long,
    var appUpdateAvailability: Int,
    var installStatusVal: Int = 7,
    var updateTypeVal: Int = 0,
) {

    var totalBytesToDownload: Long = 0

    var bytesDownloaded: Long = 0

    abstract fun isUpdateTypeAllowed(updateType: Int): Boolean

    abstract fun installStatus(): Int

    abstract fun updateAvailability(): Int

    abstract fun availableVersionCode(): Long
}
