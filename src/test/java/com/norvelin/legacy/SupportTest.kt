/*
 * Tests the legacy app's support features against VendorWebServices. The server starts in @Before
 * on its default port with a temporary copy of the web data folder and stops in @After, so
 * everything the services receive lands in that copy. Uploads are read back from its uploads
 * folder, and reports from its installations and stacktraces folders. Message forms the app starts
 * are caught through nextMessage and moved on with pcc.step.
 */
package com.norvelin.legacy

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.os.Process
import com.norvelin.inappupdates.startManifestProviders
import com.norvelin.legacy.android.CommonAndroid
import com.norvelin.legacy.android.ReportHandler
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.forms.MainForm
import com.norvelin.legacy.pcc.views
import com.norvelin.legacy.pcc.forms.ShowMessageForm
import com.norvelin.pcc.PccTestApp
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.servers.VendorWebServices
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/** Support upload, installation and crash reports, changelogs, APK list and download, against the maker's web services stand-in on port 80 (the app's URLs carry no port). */
@RunWith(RobolectricTestRunner::class)
class SupportTest {
    @get:Rule val tmp = TemporaryFolder()
    private val pcc = PccTestApp().pcc
    private lateinit var web: File
    private lateinit var server: VendorWebServices

    @Before
    fun start() {
        // Copying the data leaves the source folder untouched and gives each test its own copy to
        // write into.
        web = tmp.newFolder("web").also { File("stubs/servers/data/web").copyRecursively(it) }
        server = VendorWebServices.start(VendorWebServices.DEFAULT_PORT, web)
    }

    @After
    fun stop() = server.stop()

    /** The message form the app starts next (the sequence waits on a modal one until it is stepped). */
    private fun nextMessage(): Intent {
        var next: Intent? = null
        // Each read of nextStartedActivity consumes one intent, so activities started before the
        // message form are passed over.
        PccTestApp.waitUntil { next = shadowOf(pcc).nextStartedActivity; next?.component?.className == ShowMessageForm::class.java.name }
        return next!!
    }

    @Test
    fun uploadToSupportPostsAZipOfLogsCrashesAndHerdsAndDropsTheCrashes() {
        File(pcc.pccFolder, "PCC.log").writeText("log")
        val crash = File(pcc.pccFolder, "1.crash").apply { writeText("crash") }
        pcc.uploadToSupport()
        nextMessage()
        // Stepping with null lets the upload sequence go on; after that, the zip is on the server.
        pcc.step(null)
        // Exactly one file must have been posted.
        val zip = web.resolve("uploads/PostFile").walk().single { it.isFile }
        val names = ZipFile(zip).use { z -> z.entries().toList().map { it.name } }
        assertTrue(names.toString(), names.any { it.endsWith("PCC.log") } && names.any { it.endsWith("1.crash") } && names.any { it.endsWith(".HERD") })
        // The uploaded crash file no longer exists afterwards.
        assertFalse(crash.exists())
    }

    @Test
    fun installationAndCrashReportsReachTheirServices() {
        pcc.reportInstallation("com.norvelin.pcc", "PCC", "20025009")
        // Exactly one installation record must arrive, and no local installation.rec may remain.
        assertEquals(1, web.resolve("installations").list()!!.size)
        assertFalse(File(pcc.filesDir, "installation.rec").exists())

        // a queued crash report is sent on Wi-Fi, when the reporter starts and every 5 minutes
        shadowOf(pcc.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val queue = File(pcc.pccFolder, "STACKTRACES")
        ReportHandler.configure(pcc, queue, pcc.pccId, "PCC/Android", pcc.runningVersion)
        // The report is first queued as a single file.
        ReportHandler.report("test", IllegalStateException("boom"))
        assertEquals(1, queue.list()!!.size)
        // Configuring again counts as the reporter starting, which sends the queue over the Wi-Fi
        // network set above. The wait ends once the folder is empty.
        ReportHandler.configure(pcc, queue, pcc.pccId, "PCC/Android", pcc.runningVersion)
        PccTestApp.waitUntil { queue.list()!!.isEmpty() }
        assertEquals(1, web.resolve("stacktraces").list()!!.size)
    }

    @Test
    fun aDownloadThatCannotConnectKeepsTheFileItWouldReplace() {
        val apk = tmp.newFile("pcc.apk").apply { writeText("installed") }
        assertThrows(IOException::class.java) { CommonAndroid.download("http://127.0.0.1:1/pcc.apk", apk, true) } // nothing listens on port 1
        // The failed download leaves the existing file's text intact.
        assertEquals("installed", apk.readText())
    }

    @Test
    fun newerApkIsOfferedWithItsChangelogAndDownloaded() {
        // Mounted emulated storage, the manifest's providers and this package's uid are set up
        // here, as StartApp does.
        ShadowEnvironment.setExternalStorageState(ShadowEnvironment.addExternalDir("emulated"), Environment.MEDIA_MOUNTED)
        startManifestProviders(pcc)
        shadowOf(pcc.packageManager).setPackagesForUid(Process.myUid(), pcc.packageName)
        // Sets the install_non_market_apps system setting to 1.
        android.provider.Settings.System.putInt(pcc.contentResolver, "install_non_market_apps", 1)
        Robolectric.buildActivity(MainForm::class.java).setup()
        pcc.downloadNewAPKAndInstall()
        // Waits until the offer dialog appears.
        PccTestApp.waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // One of the dialog's texts must mention the next version.
        assertTrue(views(dialog.window!!.decorView).any { it is android.widget.TextView && it.text.contains("next version") })
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // "Yes"
        // the stand-in package is a placeholder: downloaded, found not signed as the installed app, deleted
        val message = nextMessage()
        // The message form's args array holds the signature mismatch text at index 1.
        assertTrue((message.getSerializableExtra("args") as Array<*>)[1].toString().contains("does not match the installed application"))
        assertFalse(File((pcc as PCC).downloadFolder, "pcc.apk").exists())
    }
}
