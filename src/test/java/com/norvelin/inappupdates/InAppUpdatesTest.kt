package com.norvelin.inappupdates

import android.app.Application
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
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    private fun provider(version: Long, buildType: Int = 1) = object : IAppVersionCodeProvider {
        override fun versionCode() = version
        override fun buildType() = buildType
    }

    private class RemoteConfig(private val config: PccRemoteConfig) : IFirebaseRemoteConfigManager {
        override fun ensureInitialized(): Task<Boolean> = Tasks.forResult(true)
        override fun fetchParameters(): Task<PccRemoteConfig> = Tasks.forResult(config)
    }

    private fun manager(version: Long, config: PccRemoteConfig) =
        AppUpdateManagerFactory.create(provider(version), RemoteConfig(config), DownloadManager(), owner.lifecycle)

    /** Runs the main looper (where Task and LiveData callbacks land) until [done]. */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T> await(task: Task<T>): T {
        waitUntil { task.isComplete }
        return task.result
    }

    @Before
    fun startProcess() = startManifestProviders(app)

    @Test
    fun checksDownloadsAndInstallsAnUpdate() {
        // started by androidx.startup from the manifest
        assertNotNull(GlobalContext.getOrNull())
        assertNotNull(FirebaseApp.getInstance())
        assertEquals("com.norvelin.pcc.library.file.provider", InAppUpdatesFileProviderAuthority.fileProviderAuthority)
        InAppUpdatesPreferences.cleanSessionInstallation()
        // a validated network and a battery not low: the download job's constraints hold
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().apply {
                shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        )
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
        )
        val apk = ByteArray(300_000) { it.toByte() }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/pcc.apk") { exchange ->
            exchange.sendResponseHeaders(200, apk.size.toLong())
            exchange.responseBody.use { it.write(apk) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/pcc.apk"
            val manager = manager(20025009, PccRemoteConfig("20025010", url, 0))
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
            assertArrayEquals(apk, File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "20025010.apk").readBytes())

            await(manager.completeUpdate())
            val installer = shadowOf(app.packageManager.packageInstaller)
            val session = app.packageManager.packageInstaller.mySessions.single()
            installer.setSessionSucceeds(session.sessionId)
            // the platform adds the session result to the status intent
            val status = shadowOf(app).nextStartedService
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, session.sessionId)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
            org.robolectric.Robolectric.buildService(
                com.norvelin.inappupdates.packageinstaller.InstallSessionStatusReceiverService::class.java, status
            ).create().startCommand(0, 1)
            waitUntil { 4 in states } // INSTALLED
            assertEquals(listOf(5, 4), states.takeLast(2))
            val notification = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(600)
            assertEquals("Updated to version 2403211458-(2.0.25.9-rc)", notification.extras.getString("android.text"))
        } finally {
            server.stop(0)
        }
    }
}
