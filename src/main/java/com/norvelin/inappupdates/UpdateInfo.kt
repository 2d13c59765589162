package com.norvelin.inappupdates

internal class UpdateInfo(
    versionCode: Long,
    @UpdateAvailability appUpdateAvailability: Int,
    @InstallStatus installStatusVal: Int = 7,
    @AppUpdateType updateTypeVal: Int = 0
) : AppUpdateInfo(versionCode, appUpdateAvailability, installStatusVal, updateTypeVal) {

    override fun availableVersionCode(): Long = versionCode

    @UpdateAvailability
    override fun updateAvailability(): Int = appUpdateAvailability

    /**
     * Exactly one update type is allowed, the one given at construction; every other type returns
     * false.
     */
    override fun isUpdateTypeAllowed(@AppUpdateType updateType: Int): Boolean =
        (updateTypeVal == updateType)

    @InstallStatus
    override fun installStatus(): Int = installStatusVal

    /**
     * updateTypeVal is not included in this string.
     */
    override fun toString(): String {
        return "UpdateInfo [availableVersionCode() = ${availableVersionCode()}, " +
                "updateAvailability()= ${updateAvailability()}, " +
                "installStatus() = ${installStatus()}]"
    }

}
