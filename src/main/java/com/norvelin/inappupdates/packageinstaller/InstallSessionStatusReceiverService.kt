/*
 * Runs as a foreground service that receives package installer session results and a
 * package-replaced action, stores each status in InAppUpdatesPreferences, and reacts to it. A
 * success plays a tone, relaunches the app and posts a notification. A pending user action opens
 * the system confirmation screen, and any other status shows a toast and stops the service.
 * onCreate enters the foreground and registers a stop-action receiver, which onDestroy unregisters
 * while also releasing the tone generator.
 */
package com.norvelin.inappupdates.packageinstaller

import android.annotation.SuppressLint
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.Toast
import com.norvelin.inappupdates.R
import com.norvelin.inappupdates.extension.getAppVersionName
import com.norvelin.inappupdates.packageinstaller.notification.UpgradeNotificationManager
import com.norvelin.inappupdates.packageinstaller.utils.packageInstallerErrorCodeName
import com.norvelin.inappupdates.util.InAppUpdatesPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val TAG = "IAU-IS_StsRxService"

/** A value between 0 and 100 inclusive.  */
private const val TONE_VOLUME_PERCENTAGE = 75

/**
 * Foreground service that processes package installer session results and package replaced events.
 */
internal class InstallSessionStatusReceiverService : Service(), KoinComponent {
    private val upgradeNotificationManager: UpgradeNotificationManager by inject()
    private val sharedPreferences: InAppUpdatesPreferences by inject()
    /**
     * Holds the latest tone generator so it can be released before a new one replaces it, and
     * again in onDestroy.
     */
    private var toneGenerator: ToneGenerator? = null


    /**
     * Only the stop action is handled; stopping leads to onDestroy, which unregisters this
     * receiver.
     */
    private val stopServiceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            Log.d(TAG, "stopServiceReceiver onReceive: ${intent?.action}")
            when (intent?.action) {
                "com.norvelin.inappupdates.STOP_SERVICE" ->
                    stopSelf()
                else -> Log.d(TAG, "stopServiceReceiver: Unhandled ACTION: ${intent?.action}")
            }
        }
    }

    override fun onCreate() {
        // Promotes the service to the foreground before any command is handled, using the
        // notification manager's id and its content-intent notification.
        startForeground(
            upgradeNotificationManager.notificationId,
            upgradeNotificationManager.getNotificationWithContentIntent().build()
        )
        registerReceiver()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // The receiver registered in onCreate is unregistered here, so both calls stay paired over
        // the service's lifetime.
        unregisterReceiver(stopServiceReceiver)
        toneGenerator?.release()
        toneGenerator = null
        super.onDestroy()
    }

    /**
     * Missing extras fall back to defaults: a session id of 0, STATUS_FAILURE and an empty file
     * name. An intent with no status therefore takes the failure branch.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            val sessionId =
                it.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, 0)
            val status = it.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
            val upgradeFileName = it.extras?.getString("com.norvelin.inappupdates.UPGRADE_FILE_NAME", "").orEmpty()
            Log.d(
                TAG,
                "onStartCommand ${it.action} $status - Extras: ${intent.extras?.toString()}"
            )

            Log.d(
                TAG,
                "onStartCommand: upgradeFileName= $upgradeFileName - installSessionId= $sessionId"
            )
            // This action carries no session data. The session id already stored is reused, and
            // only its status is set to success.
            if (it.action == "com.norvelin.inappupdates.PACKAGE_REPLACED") {
                val notificationTitle = getString(R.string.in_app_update_notification_title)
                val notificationBodyText =
                    getString(R.string.upgrade_notification_success, getAppVersionName())
                upgradeNotificationManager.notifyAppUpdated(notificationTitle, notificationBodyText)
                sharedPreferences.setSessionInstallStatus(
                    sharedPreferences.getSessionInstallStatus().sessionID,
                    PackageInstaller.STATUS_SUCCESS
                )
                startLauncherActivity()
            } else {
                processPackageInstallerStatus(sessionId, status, upgradeFileName, it)
            }
        }
        // With START_STICKY the system may recreate the service with a null intent, which the let
        // block ignores.
        return Service.START_STICKY
    }

    private fun registerReceiver() {
        val filter = IntentFilter().apply {
            addAction("com.norvelin.inappupdates.STOP_SERVICE")
        }
        // On API 33 and above the receiver is registered as not exported, so only broadcasts sent
        // from within the app reach it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(stopServiceReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(stopServiceReceiver, filter)
    }


    @SuppressLint("NewApi")
    private fun processPackageInstallerStatus(
        sessionID: Int,
        status: Int,
        upgradeFileName: String = "",
        intent: Intent
    ) {
        Log.d(TAG, "processPackageInstallerStatus: session: $sessionID -  ${status.packageInstallerErrorCodeName()}")
        // The status is stored before branching, so every outcome is persisted, including a
        // pending user action.
        sharedPreferences.setSessionInstallStatus(sessionID, status, upgradeFileName)
        when (status) {
            PackageInstaller.STATUS_SUCCESS -> {
                // The volume is computed with integer arithmetic: 100 * 75 / 100 gives 75. Any
                // previous generator is released before the new one is kept, and the launcher
                // restarts whatever startTone returns.
                ToneGenerator(
                    AudioManager.STREAM_NOTIFICATION,
                    ToneGenerator.MAX_VOLUME * TONE_VOLUME_PERCENTAGE / 100
                )
                    .also {
                        toneGenerator?.release()
                        toneGenerator = it
                    }
                    .startTone(25)
                    .also {
                        startLauncherActivity()
                    }
                val notificationTitle = getString(R.string.in_app_update_notification_title)
                val notificationBodyText =
                    getString(R.string.upgrade_notification_success, getAppVersionName())
                upgradeNotificationManager.displayNotification(
                    title = notificationTitle,
                    message = notificationBodyText
                )
            }

            // The installer needs the user to confirm the installation
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                Log.d(TAG, "Requesting user confirmation for installation")
                // Nothing happens if the confirmation intent extra is absent. NEW_TASK is added
                // because the activity is started from a service context rather than an activity.
                intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let { confirmationIntent ->
                    confirmationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(confirmationIntent)
                    } catch (e: ActivityNotFoundException) {
                        // A missing confirmation activity is only logged, and the stored status
                        // remains pending user action.
                        Log.e(TAG, "processPackageInstallerStatus: ${e.message}", e)
                    }
                }
            }

            else -> {
                // The status message may be absent, in which case the toast text shows null.
                val errorMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                Toast.makeText(
                    this,
                    "Installation failed  #${status.packageInstallerErrorCodeName()} \n $errorMessage",
                    Toast.LENGTH_LONG
                ).show()
                // After a failure the service stops itself, which triggers onDestroy cleanup.
                stopSelf()
            }
        }

    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun startLauncherActivity() {
        Log.d(TAG, "startLauncherActivity for package: $packageName")
        // Builds an intent that clears the app's existing task and starts its launcher activity as
        // the new root.
        val intent =
            Intent.makeRestartActivityTask(
                packageManager.getLaunchIntentForPackage(packageName)?.component
            )
        startActivity(intent)
    }
}
