/*
 * Builds IAppUpdateManager instances backed by AppUpdateManager, wiring together a remote config
 * manager, a download manager, the caller's version code provider and a Lifecycle. The public
 * create makes new default Firebase remote config and download managers and passes them to the
 * internal overload, which does the construction.
 */
package com.norvelin.inappupdates

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle

import com.norvelin.inappupdates.download.DownloadManager
import com.norvelin.inappupdates.download.IDownloadManager
import com.norvelin.inappupdates.firebaseremoteconfig.FirebaseRemoteConfigManager
import com.norvelin.inappupdates.firebaseremoteconfig.IFirebaseRemoteConfigManager

object AppUpdateManagerFactory {

    @JvmOverloads
    @Keep
    fun create(
        appVersionCodeProvider: IAppVersionCodeProvider,
        lifecycle: Lifecycle
    ): IAppUpdateManager {
        return create(
            appVersionCodeProvider,
            FirebaseRemoteConfigManager(),
            DownloadManager(),
            lifecycle
        )
    }

    @Keep
    internal fun create(
        appVersionCodeProvider: IAppVersionCodeProvider,
        remoteConfigManager: IFirebaseRemoteConfigManager = FirebaseRemoteConfigManager(),
        downloadManager: IDownloadManager,
        lifecycle: Lifecycle
    ): IAppUpdateManager {
        // AppUpdateManager takes the remote config manager first and the version code provider
        // second, unlike the order of create's own parameters.
        return AppUpdateManager(
            remoteConfigManager,
            appVersionCodeProvider,
            downloadManager,
            lifecycle
        )
    }

}
