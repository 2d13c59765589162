package com.norvelin.inappupdates.packageinstaller

import com.google.android.gms.tasks.Task
import com.norvelin.inappupdates.download.model.UpgradeFile

/**
 * Implementations report the install result through the returned Task, and
 * cleanInstallSession(false) keeps the downloaded apk for reuse.
 */
interface IPackageInstallerManager {
    /**
     * @param apkUpgradeFile
     *
     * @return Task<Unit> - notifies success or failure of the upgrade
     */
    fun installApk(apkUpgradeFile: UpgradeFile): Task<Unit>

    /**
     * Abandons an install session and cleans the upgrade folder if @param forceCacheDeletion == true
     *
     * @param forceCacheDeletion If true the apk is removed else only the installation session is abandoned
     */
    fun cleanInstallSession(forceCacheDeletion: Boolean = true)
}
