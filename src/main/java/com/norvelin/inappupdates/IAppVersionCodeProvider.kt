/*
 * Lets the host app supply its version code and build type to AppUpdateManager.
 */
package com.norvelin.inappupdates

interface IAppVersionCodeProvider {
    fun versionCode(): Long
    fun buildType(): Int
}
