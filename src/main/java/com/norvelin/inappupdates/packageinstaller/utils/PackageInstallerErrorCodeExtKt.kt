@file:JvmName("PackageInstallerErrorCodeExtKt")

package com.norvelin.inappupdates.packageinstaller.utils

import android.content.pm.PackageInstaller

/**
 * Return the name of the PackageInstaller STATUS_* constant matching this status code
 *
 * @return name of the matching PackageInstaller status, or the code itself as a string when unknown
 */
fun Int.packageInstallerErrorCodeName(): String {
    val failuresStatus = this
    // Maps known codes to their constant names for logging. Any other code falls back to its
    // number, so 42 gives "42" and the value is never lost.
    return when (failuresStatus) {
        PackageInstaller.STATUS_PENDING_USER_ACTION -> "STATUS_PENDING_USER_ACTION"
        PackageInstaller.STATUS_SUCCESS -> "STATUS_SUCCESS"
        PackageInstaller.STATUS_FAILURE -> "STATUS_FAILURE"
        PackageInstaller.STATUS_FAILURE_BLOCKED -> "STATUS_FAILURE_BLOCKED"
        PackageInstaller.STATUS_FAILURE_ABORTED -> "STATUS_FAILURE_ABORTED"
        PackageInstaller.STATUS_FAILURE_INVALID -> "STATUS_FAILURE_INVALID"
        PackageInstaller.STATUS_FAILURE_CONFLICT -> "STATUS_FAILURE_CONFLICT"
        PackageInstaller.STATUS_FAILURE_STORAGE -> "STATUS_FAILURE_STORAGE"
        PackageInstaller.STATUS_FAILURE_INCOMPATIBLE -> "STATUS_FAILURE_INCOMPATIBLE"
        else -> failuresStatus.toString()
    }
}
