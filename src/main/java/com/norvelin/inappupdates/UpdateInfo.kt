/*
 * AppUpdateInfo implementation that answers every query directly from its constructor values:
 * version code, availability, install status and a single allowed update type.
 */
package com.norvelin.inappupdates

import com.norvelin.inappupdates.model.AppUpdateType
import com.norvelin.inappupdates.model.InstallStatus
import com.norvelin.inappupdates.model.UpdateAvailability

internal class UpdateInfo(
    versionCode: Long,
    appUpdateAvailability: @UpdateAvailability Int,
    installStatusVal: @InstallStatus Int = 7,
    updateTypeVal: @AppUpdateType Int = 0
) : AppUpdateInfo(versionCode, appUpdateAvailability, installStatusVal, updateTypeVal) {

    override fun availableVersionCode(): Long = versionCode

    @UpdateAvailability
    override fun updateAvailability(): Int = appUpdateAvailability

    /**
     * The check is plain equality, so exactly one type passes. With the default updateTypeVal of
     * 0, only type 0 is allowed.
     */
    override fun isUpdateTypeAllowed(updateType: @AppUpdateType Int): Boolean =
        (updateTypeVal == updateType)

    @InstallStatus
    override fun installStatus(): Int = installStatusVal

    /**
     * The update type is not included in this text.
     */
    override fun toString(): String {
        return "UpdateInfo [availableVersionCode() = ${availableVersionCode()}, " +
                "updateAvailability()= ${updateAvailability()}, " +
                "installStatus() = ${installStatus()}]"
    }

}
