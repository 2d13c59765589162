/*
 * Reads the running app's version name from the package manager, or returns an empty string when
 * lookup fails.
 */
package com.norvelin.inappupdates.extension

import android.content.Context
import android.content.pm.PackageManager

/**
 * To return current app version name.
 */
fun Context.getAppVersionName(): String {
    return try {
        this.packageManager.getPackageInfo(this.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        return ""
    }
}
