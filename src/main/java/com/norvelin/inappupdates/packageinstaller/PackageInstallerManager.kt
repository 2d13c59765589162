/*
 * Installs a downloaded APK through the platform PackageInstaller session API and clears the
 * stored install state afterwards. installApk either reuses the session id saved in preferences or
 * opens a new session. It copies the APK bytes only into a new session, then commits with a
 * PendingIntent aimed at InstallSessionStatusReceiverService, which receives the install outcome.
 * cleanInstallSession stops that service by broadcast and wipes the stored upgrade and session
 * data, optionally deleting the cached APK on an IO coroutine.
 */
package com.norvelin.inappupdates.packageinstaller

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller.SessionParams
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.norvelin.inappupdates.download.FileUtils
import com.norvelin.inappupdates.download.model.UpgradeFile
import com.norvelin.inappupdates.util.InAppUpdatesPreferences
import com.norvelin.inappupdates.util.SessionInstallStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PackageInstallerManager : IPackageInstallerManager, KoinComponent {
    private val context: Context by inject()
    private val sharedPreferences: InAppUpdatesPreferences by inject()
    /**
     * Reading context here forces the lazy Koin injection during construction, so a Context must
     * already be registered when this class is created.
     */
    private val installer = context.packageManager.packageInstaller
    private val resolver = context.contentResolver
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    override fun installApk(apkUpgradeFile: UpgradeFile): Task<Unit> {
        val taskCompletionSource = TaskCompletionSource<Unit>()
        val apkFile = FileUtils.getFile(apkUpgradeFile.fileName)
        if (apkFile.exists()) {
            val apkUri = FileUtils.getFileUri(apkFile)
            resolver.openInputStream(apkUri)?.use { fileInputStream ->
                val apkDocument: DocumentFile? = DocumentFile.fromSingleUri(context, apkUri)
                // When the length is unknown, -1 is passed to openWrite, which the
                // PackageInstaller API treats as an unknown total size.
                val apkFileSize = apkDocument?.length() ?: -1L
                val params = SessionParams(SessionParams.MODE_FULL_INSTALL).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setInstallReason(PackageManager.INSTALL_REASON_USER)
                    }
                }
                val sessionInstallStatus: SessionInstallStatus =
                    sharedPreferences.getSessionInstallStatus()
                // Statuses 1..7 mean the stored session id must not be reused
                val idAvailableForNextUse =
                    1 <= sessionInstallStatus.status &&
                            7 >= sessionInstallStatus.status
                // For example, a stored id 42 with status 0 reuses session 42, while status 3 or a
                // stored id 0 creates a fresh session.
                val sessionId: Int = if (sessionInstallStatus.sessionID != 0 &&
                    !idAvailableForNextUse
                ) {
                    sessionInstallStatus.sessionID
                } else {
                    installer.createSession(params)
                }

                Log.d(
                    TAG,
                    "installApk: sessionInstallStatus: $sessionInstallStatus"
                )

                // A reused session is assumed to already hold the APK bytes, so only a newly
                // created session gets written; e.g. stored 42 and chosen 42 gives false.
                var writeApk = sessionId != sessionInstallStatus.sessionID

                (try {
                    // openSession throws SecurityException when the session was abandoned or is
                    // not owned by this app, so the fallback creates a new session and forces the
                    // write.
                    installer.openSession(sessionId)
                } catch (it: SecurityException) {
                    Log.e(TAG, "installApk: ${it.message}", it)
                    val newSessionID = installer.createSession(params)
                    writeApk = true
                    Log.d(
                        TAG,
                        "installApk: Created a new install session: $newSessionID"
                    )
                    installer.openSession(newSessionID)
                }).use { session ->
                    if (writeApk) {
                        val out = session.openWrite(apkUpgradeFile.fileName, 0L, apkFileSize)
                        out.use { outputStream ->
                            fileInputStream.copyTo(outputStream)
                            // fsync flushes the bytes to disk before commit reads them.
                            session.fsync(outputStream)
                        }
                    }

                    val intent =
                        Intent(
                            context,
                            InstallSessionStatusReceiverService::class.java
                        ).apply {
                            // The action and the file-name extra tell the service which event
                            // arrived and which APK it concerns.
                            action = "com.norvelin.inappupdates.SESSION_API_PACKAGE_INSTALLED"
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            putExtra(
                                "com.norvelin.inappupdates.UPGRADE_FILE_NAME",
                                apkUpgradeFile.fileName
                            )
                        }

                    // From API 26 a background app cannot simply start a service, so a
                    // foreground-service PendingIntent is used there.
                    val statusReceiverPendingIntent = if (Build.VERSION.SDK_INT >= 26) {
                        PendingIntent.getForegroundService(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        )
                    } else {
                        PendingIntent.getService(
                            context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        )
                    }

                    // Commit only requests the install, so the Task succeeds before the
                    // installation finishes.
                    session.commit(statusReceiverPendingIntent.intentSender)
                    session.close()
                    taskCompletionSource.setResult(null)
                }
            }
        } else {
            // A missing file fails the Task right away, and no session is touched.
            taskCompletionSource.setException(Exception("Apk does not exists"))
        }
        return taskCompletionSource.task
    }

    override fun cleanInstallSession(forceCacheDeletion: Boolean) {
        context.sendBroadcast(Intent("com.norvelin.inappupdates.STOP_SERVICE"))
        // The status is read before anything is cleared, because its fileName is needed for the
        // cache deletion.
        val sessionInstallStatus: SessionInstallStatus =
            sharedPreferences.getSessionInstallStatus()
        sharedPreferences.cleanUpgradeFileData()
        if (forceCacheDeletion) {
            val file = FileUtils.getFile(sessionInstallStatus.fileName)
            // Deletion runs asynchronously on the IO scope, so the file may still exist when this
            // method returns.
            scope.launch {
                if (file.exists()) {
                    file.delete()
                }
            }
        }
        // The session status is cleared last, so the next installApk sees sessionID 0 and creates
        // a new session.
        sharedPreferences.cleanSessionInstallation()
    }

    companion object {
        const val TAG = "IAU-PackageInstallerManager"
    }
}
