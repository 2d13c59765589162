/*
 * Drives the in-app update library end to end under Robolectric. Each test first creates the
 * manifest's providers, then builds an update manager from a fixed version provider, a Remote
 * Config source that answers at once, the library's DownloadManager and a lifecycle. The main test
 * serves an APK from a local HTTP server and waits through the manager's tasks and the listener's
 * install states. It plays the platform's part by completing the PackageInstaller session and
 * delivering its status intent to InstallSessionStatusReceiverService. The other tests cover
 * update availability, a leftover empty download, the work-state and install-status mappings, and
 * pending and failed install results.
 */
package com.norvelin.inappupdates

import android.app.Application
import android.app.NotificationManager
import androidx.work.WorkInfo
import com.norvelin.inappupdates.extension.toDownloadStatus
import com.norvelin.inappupdates.extension.toInstallStatus
import com.norvelin.inappupdates.packageinstaller.InstallSessionStatusReceiverService
import com.norvelin.inappupdates.packageinstaller.utils.ACTION_PACKAGE_INSTALLED
import com.norvelin.inappupdates.packageinstaller.utils.EXTRA_UPGRADE_FILE_NAME
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.work.WorkManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.norvelin.inappupdates.download.DownloadManager
import com.norvelin.inappupdates.firebaseremoteconfig.IFirebaseRemoteConfigManager
import com.norvelin.inappupdates.firebaseremoteconfig.model.PccRemoteConfig
import com.norvelin.inappupdates.install.listener.InstallStateUpdatedListener
import com.norvelin.inappupdates.util.InAppUpdatesFileProviderAuthority
import com.norvelin.inappupdates.util.InAppUpdatesPreferences
import com.norvelin.pcc.PccTestApp.Companion.waitUntil
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class InAppUpdatesTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A lifecycle that no code here moves past its initial state; it is handed to each manager the
     * tests build.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    /**
     * Reports a fixed installed version code and build type. The updateAvailability test shows
     * that build type 2 gets no update offered.
     */
    private fun provider(version: Long, buildType: Int = 1) = object : IAppVersionCodeProvider {
        override fun versionCode() = version
        override fun buildType() = buildType
    }

    /**
     * Returns tasks that are already complete, so the version and URL come from the given config
     * with no network call.
     */
    private class RemoteConfig(private val config: PccRemoteConfig) : IFirebaseRemoteConfigManager {
        override fun ensureInitialized(): Task<Boolean> = Tasks.forResult(true)
        override fun fetchParameters(): Task<PccRemoteConfig> = Tasks.forResult(config)
    }

    private fun manager(version: Long, config: PccRemoteConfig) =
        AppUpdateManagerFactory.create(provider(version), RemoteConfig(config), DownloadManager(), owner.lifecycle)

    /**
     * waitUntil polls until the task completes. Reading result then throws if the task failed,
     * instead of returning a value.
     */
    private fun <T> await(task: Task<T>): T {
        waitUntil { task.isComplete }
        return task.result
    }

    @Before
    fun startProcess() {
        // Robolectric creates no providers, so each test starts them itself before anything reads
        // the state they set up.
        startManifestProviders(app)
        InAppUpdatesPreferences.cleanSessionInstallation() // the object outlives the test's app
    }

    @Test
    fun checksDownloadsAndInstallsAnUpdate() {
        // started by androidx.startup from the manifest
        assertNotNull(GlobalContext.getOrNull())
        assertNotNull(FirebaseApp.getInstance())
        assertEquals("com.norvelin.pcc.library.file.provider", InAppUpdatesFileProviderAuthority.fileProviderAuthority)
        // a validated network and a battery not low: the download job's constraints hold
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network both the internet and the validated capability.
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().apply {
                shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        )
        // The broadcast is sticky, so a receiver registered later still reads level 90 of 100
        // while discharging.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
        )
        // The bytes run 0 to 255 and repeat, so the file comparison below catches a shifted or
        // truncated copy.
        val apk = ByteArray(300_000) { it.toByte() }
        // Port 0 lets the system pick a free loopback port, which is read back for the URL.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The handler sends a length header equal to the body's size, then the whole body, so the
        // client knows where the file ends.
        server.createContext("/pcc.apk") { exchange ->
            exchange.sendResponseHeaders(200, apk.size.toLong())
            exchange.responseBody.use { it.write(apk) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/pcc.apk"
            // The installed code 20025009 is older than the remote 20025010, so an update is
            // available (2).
            val manager = manager(20025009, PccRemoteConfig("20025010", url, 0))
            // Collects every state the listener reports, in order, for the waits and the ordering
            // check below.
            val states = mutableListOf<Int>()
            manager.registerInstallStateUpdateListener(object : InstallStateUpdatedListener {
                override fun onStateUpdate(state: Int) {
                    states += state
                }
            })
            val info = await(manager.getAppUpdateInfo())
            assertEquals(2, info.updateAvailability())

            await(manager.startUpdateFlow(info))
            waitUntil { 1 in states } // DOWNLOADED
            // The download is saved in the app's external Downloads folder, named after the remote
            // version code.
            assertArrayEquals(apk, File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "20025010.apk").readBytes())

            // Completing the update opens exactly one session on the PackageInstaller, which
            // mySessions.single() then finds.
            await(manager.completeUpdate())
            val installer = shadowOf(app.packageManager.packageInstaller)
            val session = app.packageManager.packageInstaller.mySessions.single()
            installer.setSessionSucceeds(session.sessionId)
            // the platform adds the session result to the status intent
            val status = shadowOf(app).nextStartedService
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, session.sessionId)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
            // Runs the service as the platform would when the status arrives: create, then one
            // start command with start id 1.
            Robolectric.buildService(InstallSessionStatusReceiverService::class.java, status).create().startCommand(0, 1)
            waitUntil { 4 in states } // INSTALLED
            // The last two states must be 5 and then 4, in that order, not merely both present.
            assertEquals(listOf(5, 4), states.takeLast(2))
            val notificationManager = app.getSystemService(NotificationManager::class.java)
            val notifications = shadowOf(notificationManager)
            // The service posts the result under notification id 600.
            assertEquals("Updated to version 2403211458-(2.0.25.9-rc)", notifications.getNotification(600).extras.getString("android.text"))

            // the new package replaced this one: the receiver starts the service, which reports the update
            notificationManager.cancelAll()
            app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
            // Running the main looper delivers the broadcast to the receiver, which then queues
            // the service start read on the next line. cancelAll above ensures that id 600 holds
            // only the new notification.
            shadowOf(Looper.getMainLooper()).idle()
            Robolectric.buildService(InstallSessionStatusReceiverService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            assertEquals("PCC update", notifications.getNotification(600).extras.getString("android.title"))
        } finally {
            // Stopping with delay 0 frees the port even when an assertion above fails.
            server.stop(0)
        }
    }

    @Test
    fun anEmptyFileLeftByAnEarlierAttemptIsDownloadedAgain() {
        // Places an empty file where the download would be saved.
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "20025010.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(0)) }
        val manager = manager(20025009, PccRemoteConfig("20025010", "http://127.0.0.1/pcc.apk", 0))
        val states = mutableListOf<Int>()
        manager.registerInstallStateUpdateListener(object : InstallStateUpdatedListener {
            override fun onStateUpdate(state: Int) {
                states += state
            }
        })
        await(manager.startUpdateFlow(await(manager.getAppUpdateInfo())))
        assertFalse(states.toString(), 1 in states) // not DOWNLOADED: no bytes were recorded for it
    }

    @Test
    fun updateAvailability() {
        // The two-argument factory falls back on the library's own Remote Config instead of a test
        // config.
        fun availability(version: Long, buildType: Int = 1) = await(
            AppUpdateManagerFactory.create(provider(version, buildType), owner.lifecycle).getAppUpdateInfo()
        ).updateAvailability()
        // offline, Remote Config's defaults (res/xml) name this build, 20025009, as the released version
        assertEquals(2, availability(20025008)) // newer
        assertEquals(1, availability(20025009)) // same
        assertEquals(0, availability(20025008, buildType = 2)) // beta build
        // An empty PccRemoteConfig carries no version, so nothing is offered even to an older
        // build.
        assertEquals(0, await(manager(20025008, PccRemoteConfig()).getAppUpdateInfo()).updateAvailability()) // no version
    }

    @Test
    fun downloadStatusFromWorkState() {
        val expected = mapOf(
            WorkInfo.State.ENQUEUED to 0, WorkInfo.State.BLOCKED to 0, WorkInfo.State.RUNNING to 1,
            WorkInfo.State.SUCCEEDED to 2, WorkInfo.State.FAILED to 3, WorkInfo.State.CANCELLED to 3
        )
        // associateWith covers every WorkInfo.State, so a state added to the enum makes the two
        // maps differ.
        assertEquals(expected, WorkInfo.State.values().associateWith { it.toDownloadStatus() })
        // and on to the install status the app sees: DOWNLOADING, DOWNLOADED, FAILED
        assertEquals(listOf(7, 2, 1, 3), listOf(0, 1, 2, 3).map { it.toInstallStatus() })
    }

    @Test
    fun installSessionStates() {
        val manager = manager(20025009, PccRemoteConfig("20025010", "http://127.0.0.1/pcc.apk", 0))
        fun installStatus() = await(manager.getAppUpdateInfo()).installStatus()
        installStatus()
        // Starts the status service on the intent and returns the service instance for the checks.
        fun deliver(intent: Intent) =
            Robolectric.buildService(InstallSessionStatusReceiverService::class.java, intent).create().startCommand(0, 1).get()
        // Builds a status intent for session 7 that names the downloaded file, with the given
        // installer status.
        fun result(status: Int) = Intent(ACTION_PACKAGE_INSTALLED).putExtra(EXTRA_UPGRADE_FILE_NAME, "20025010.apk")
            .putExtra(PackageInstaller.EXTRA_SESSION_ID, 7).putExtra(PackageInstaller.EXTRA_STATUS, status)

        // the installer wants the user's confirmation: its screen opens, the update stays downloaded
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        deliver(result(PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm))
        // The confirmation intent is started as an activity.
        assertEquals(confirm.action, shadowOf(app).nextStartedActivity.action)
        assertEquals(1, installStatus()) // DOWNLOADED

        // the install fails: a toast names the failure, the service stops, the update shows as failed
        val service = deliver(result(PackageInstaller.STATUS_FAILURE_ABORTED))
        assertTrue(ShadowToast.getTextOfLatestToast().contains("STATUS_FAILURE_ABORTED"))
        // After a failed result the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(3, installStatus()) // FAILED
    }
}
