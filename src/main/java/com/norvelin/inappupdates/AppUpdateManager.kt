/*
 * Coordinates an in-app update from check to install. Remote config supplies the target version
 * code, APK URL and update type, the download manager fetches the APK, and the package installer
 * manager installs it. Shared state is kept in installStatus, which setInstallStatus changes and
 * reports to one registered listener, and in appUpdateInfo, which getAppUpdateInfo builds and the
 * download callbacks change in place. Callers are expected to call getAppUpdateInfo, then
 * startUpdateFlow while availability is 2, then completeUpdate once the status reaches 1. A
 * session status saved in preferences lets a restarted process resume an install that began
 * earlier, or report it.
 */
package com.norvelin.inappupdates

import android.content.pm.PackageInstaller
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.norvelin.inappupdates.download.IDownloadManager
import com.norvelin.inappupdates.download.IDownloadStatusListener
import com.norvelin.inappupdates.download.model.UpgradeFile
import com.norvelin.inappupdates.extension.toInstallStatus
import com.norvelin.inappupdates.firebaseremoteconfig.IFirebaseRemoteConfigManager
import com.norvelin.inappupdates.firebaseremoteconfig.model.PccRemoteConfig
import com.norvelin.inappupdates.install.listener.InstallStateUpdatedListener
import com.norvelin.inappupdates.packageinstaller.PackageInstallerManager
import com.norvelin.inappupdates.packageinstaller.utils.packageInstallerErrorCodeName
import com.norvelin.inappupdates.util.InAppUpdatesPreferences
import com.norvelin.inappupdates.util.SessionInstallStatusObserver

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * App Update Manager handles all the logic related to the update process, including download and installation.
 * */

internal class AppUpdateManager constructor(
    private val firebaseFirebaseRemoteConfigManager: IFirebaseRemoteConfigManager,
    private val appVersionCodeProvider: IAppVersionCodeProvider,
    private val downloadManager: IDownloadManager,
    val lifecycle: Lifecycle,
) : IAppUpdateManager, IDownloadStatusListener, LifecycleObserver, KoinComponent {

    /**
     * Once set, getAppUpdateInfo hands out this same object, and setUpdateInfo and the download
     * progress callback change its fields in place.
     */
    private lateinit var appUpdateInfo: UpdateInfo

    // Koin injections
    private val packageInstallerManager: PackageInstallerManager by inject()
    private val sharedPreferences: InAppUpdatesPreferences by inject()

    private var pccRemoteConfig: PccRemoteConfig? = null
    private var updateInProgress: Boolean = false

    // Download related operations
    private var upgradeFile: UpgradeFile? = null
    /**
     * Only one listener is kept, so registering another replaces it. Each change made through
     * setInstallStatus is reported to it.
     */
    private var installStatusListener: InstallStateUpdatedListener? = null

    // Active Install Status
    private var installStatus: Int = 7

    // Build type 2 marks a beta build
    override var isBetaChannelActive: Boolean =
        appVersionCodeProvider.buildType() == 2
        private set

    companion object {
        private const val TAG = "IAU-AppUpdateManager"
        /**
         * Reported as the version code when ensureInitialized completes with false, so no real
         * remote version is compared.
         */
        private const val EMPTY_VERSION_CODE = -1L
    }

    /**
     * Construction starts a remote config fetch at once and replaces the global session observer
     * callback, so the most recently created manager is the one that receives session status
     * changes.
     */
    init {
        downloadManager.setDownloadStatusListener(this) // register download progress listener
        initialize()

        // Track changes to the install session status.
        SessionInstallStatusObserver.onSessionInstallStatusChanged = { _, _ ->
            val sessionInstallStatus = sharedPreferences.getSessionInstallStatus()
            Log.d(TAG, "onSessionInstallStatusChanged: $sessionInstallStatus")
            when (sessionInstallStatus.status) {
                // A finished session is cleaned up and reports status 4, and a code in the
                // platform failure range reports 3. Other codes, such as pending user action,
                // leave the status unchanged.
                PackageInstaller.STATUS_SUCCESS -> {
                    packageInstallerManager.cleanInstallSession()
                    setInstallStatus(4)
                }
                // Install session failed
                in PackageInstaller.STATUS_FAILURE..PackageInstaller.STATUS_FAILURE_INCOMPATIBLE -> setInstallStatus(3)
                else -> Unit
            }
        }
    }

    private fun initialize() {
        // Runs asynchronously, so appUpdateInfo stays unassigned until this listener or the
        // continuation in getAppUpdateInfo runs.
        firebaseFirebaseRemoteConfigManager.fetchParameters().addOnCompleteListener {
            pccRemoteConfig = it.result
            pccRemoteConfig!!.run {
                val pccVersion = pccVersion.toLong()
                appUpdateInfo =
                    UpdateInfo(pccVersion, getUpdateAvailability(pccVersion), installStatus)

                val installStatus = sharedPreferences.getSessionInstallStatus()
                Log.d(TAG, "sessionInstallStatus: $installStatus")
                // A session ID of 0 means no session was saved. A saved successful session is
                // cleaned up here, while a failed one is only logged.
                if (installStatus.sessionID != 0) {
                    when (installStatus.status) {
                        PackageInstaller.STATUS_SUCCESS -> {
                            packageInstallerManager.cleanInstallSession()
                        }
                        in PackageInstaller.STATUS_FAILURE..PackageInstaller.STATUS_FAILURE_INCOMPATIBLE -> {
                            Log.e(
                                TAG,
                                "Something went wrong: Install Status: ${installStatus.status.packageInstallerErrorCodeName()} - ${installStatus.fileName}"
                            )
                        }
                        else -> return@addOnCompleteListener
                    }
                }
            }
        }
    }

    override fun getAppUpdateInfo(): Task<AppUpdateInfo> {
        val appUpdateInfoCompletionSource = TaskCompletionSource<AppUpdateInfo>()

        val firebaseInitializedTask =
            firebaseFirebaseRemoteConfigManager.ensureInitialized().addOnCompleteListener {
                // When remote config reports it is not initialized, the caller gets an info with
                // version code -1 and availability 0 instead of remote values.
                if (it.isSuccessful && !it.result) {
                    appUpdateInfoCompletionSource.setResult(
                        UpdateInfo(
                            versionCode = EMPTY_VERSION_CODE, 0,
                            installStatus
                        )
                    )
                }
            }

        val fetchParametersTask =
            firebaseFirebaseRemoteConfigManager.fetchParameters().addOnCompleteListener {
                pccRemoteConfig = it.result
            }

        // whenAllComplete finishes once both tasks finish, whether they succeed or fail. The
        // continuation then reads the stored remote config.
        Tasks.whenAllComplete(firebaseInitializedTask, fetchParametersTask).continueWith {
            val pccVersion: Long = pccRemoteConfig!!.pccVersion.toLong()

            val installStatus = sharedPreferences.getSessionInstallStatus()
            Log.d(TAG, "getAppUpdateInfo: $installStatus")
            if (installStatus.sessionID != 0) {
                when (installStatus.status) {
                    // Pending user action
                    -1 -> {
                        // A pending session moves the status to 1, which completeUpdate requires,
                        // unless an install is already under way with status 5.
                        if (this.installStatus != 5) {
                            setInstallStatus(1)
                        }
                    }
                    in PackageInstaller.STATUS_FAILURE..PackageInstaller.STATUS_FAILURE_INCOMPATIBLE -> setInstallStatus(
                        3
                    )
                }

                // Rebuilding the upgrade file from the saved file name lets completeUpdate install
                // an APK that was downloaded before the process restarted.
                upgradeFile = UpgradeFile(
                    fileName = installStatus.fileName,
                    url = pccRemoteConfig!!.apkUrl
                )
            }

            setUpdateInfo(
                UpdateInfo(
                    versionCode = pccVersion,
                    appUpdateAvailability = getUpdateAvailability(pccVersion),
                    installStatusVal = this.installStatus,
                    updateTypeVal = pccRemoteConfig!!.updateType
                )
            )

            appUpdateInfoCompletionSource.setResult(appUpdateInfo)
        }

        return appUpdateInfoCompletionSource.task
    }

    override fun startUpdateFlow(appUpdateInfo: AppUpdateInfo): Task<Int> {
        val startUpdateFlowTask = TaskCompletionSource<Int>()
        // Refused while the status is 5. Otherwise the flow is allowed only when update type 0 is
        // allowed and availability is 2, and any other case fails the task.
        if (appUpdateInfo.installStatus() == 5) {
            startUpdateFlowTask.setException(Exception("Invalid call to startUpdateFlow()"))
        } else if (
            appUpdateInfo.isUpdateTypeAllowed(0) &&
            appUpdateInfo.updateAvailability() == 2
        ) {
            pccRemoteConfig?.let { pccRemoteConfig ->
                upgradeFile = UpgradeFile(
                    fileName = pccRemoteConfig.getApkFileName(),
                    url = pccRemoteConfig.apkUrl,
                )

                // The task succeeds with 1 as soon as the download is started. Progress and
                // completion arrive later through the download listener callbacks.
                downloadManager.downloadAsync(upgradeFile!!, lifecycle)
                startUpdateFlowTask.setResult(1)
            } ?: run {
                startUpdateFlowTask.setException(Exception("Remote configurations are not available. The requested action could not be completed!"))
            }
        } else {
            startUpdateFlowTask.setException(Exception("Invalid call to startUpdateFlow()"))
        }

        return startUpdateFlowTask.task
    }

    override fun registerInstallStateUpdateListener(listener: InstallStateUpdatedListener) {
        installStatusListener = listener
    }

    override fun unregisterInstallStateUpdateListener() {
        installStatusListener = null
    }

    override fun completeUpdate(): Task<Unit> {
        val taskCompleteUpdateCompletionSource = TaskCompletionSource<Unit>()
        // Only status 1 may install. The status moves to 5 before installApk, so a second call
        // made meanwhile is rejected and getAppUpdateInfo does not move it back to 1.
        if (installStatus == 1) {
            setInstallStatus(5)

            packageInstallerManager.installApk(upgradeFile!!)
                .addOnCompleteListener {
                    if (it.isSuccessful) taskCompleteUpdateCompletionSource.setResult(null)
                    else it.exception.let { exception ->
                        if (exception != null) {
                            setInstallStatus(3) // failed
                            taskCompleteUpdateCompletionSource.trySetException(exception)
                        }
                    }
                }
                .addOnFailureListener {
                    // The failure listener only updates the status; the returned task is failed by
                    // the completion listener above.
                    setInstallStatus(3) // failed
                }
        } else {
            taskCompleteUpdateCompletionSource.setException(Exception("Invalid InstallStatus"))
        }

        return taskCompleteUpdateCompletionSource.task
    }

    override fun discardUpgradeSession(deleteCache: Boolean) {
        // Resets to status 7, the same starting value as a new manager, and fetches remote config
        // again.
        packageInstallerManager.cleanInstallSession(deleteCache)
        setInstallStatus(7)
        initialize()
    }

    override fun exitBetaChannel() {
        // After this call, getUpdateAvailability compares version codes even on a build of type 2.
        isBetaChannelActive = false
    }

    private fun getUpdateAvailability(updateVersionCode: Long): Int {
        val currentVersionCode = appVersionCodeProvider.versionCode()
        Log.d(
            TAG,
            "getUpdateAvailability: Version code Provider: $currentVersionCode <---> remote version code $updateVersionCode"
        )
        // Checked in order: an active beta channel on a build of type 2 gives 0, then
        // updateInProgress gives 3, then version codes decide. For example, current 10 against
        // remote 12 gives 2, against remote 10 or 9 gives 1, and a remote code of 0 or below, such
        // as -1, gives 0.
        return if (isBetaChannelActive && appVersionCodeProvider.buildType() == 2) {
            0
        } else if (updateInProgress) {
            3
        } else if (updateVersionCode > 0L && currentVersionCode >= updateVersionCode) {
            return 1
        } else if (updateVersionCode > 0L && currentVersionCode < updateVersionCode) {
            2
        } else {
            0
        }
    }

    private fun setUpdateInfo(updateInfo: UpdateInfo) {
        // The stored object is replaced only when the version code changes. If callers hold an
        // info for version 12 and a new one for 12 arrives, the old object's fields are updated
        // instead, so earlier references stay current.
        if (!::appUpdateInfo.isInitialized || appUpdateInfo.versionCode != updateInfo.versionCode) {
            appUpdateInfo = updateInfo
        } else {
            appUpdateInfo.apply {
                appUpdateAvailability = updateInfo.appUpdateAvailability
                installStatusVal = updateInfo.installStatusVal
                updateTypeVal = updateInfo.updateTypeVal
                totalBytesToDownload = updateInfo.totalBytesToDownload
                bytesDownloaded = updateInfo.bytesDownloaded
            }
        }
    }

    // IDownloadStatusListener

    override fun onDownloadStatusChange(downloadStatus: Int) {
        Log.d(TAG, "onDownloadStatusChange: $downloadStatus")
        // Download states are translated by toInstallStatus and pass through setInstallStatus, so
        // a repeated state notifies the listener only once.
        setInstallStatus(downloadStatus.toInstallStatus())
    }

    override fun onDownloadProgressUpdate(totalByes: Long, downloadedBytes: Long) {
        Log.d(
            TAG,
            "onDownloadProgressUpdate: downloaded $downloadedBytes of $totalByes total bytes"
        )
        // Written into the shared info object, so a caller holding the result of getAppUpdateInfo
        // sees progress without asking again.
        appUpdateInfo.apply {
            totalBytesToDownload = totalByes
            bytesDownloaded = downloadedBytes
        }
    }

    private fun setInstallStatus(status: Int) {
        // Equal values are ignored, so the listener hears only real transitions.
        if (installStatus != status) {
            installStatus = status
            installStatusListener?.onStateUpdate(status)
        }
    }
}
