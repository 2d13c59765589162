/*
 * Drives the administration screen, AdminForm, whose four tabs are embedded activities. The
 * top-level helpers prepare the framework for embedding and flatten view trees so rows and texts
 * can be found. A herd server on loopback, on a free port and serving a copy of the checked-in
 * herd data, backs the network tab. The test saves a yes/no setting, reads the network results,
 * checks the changelog URL and the About text, and stops the server in finally.
 */
package com.norvelin.legacy.pcc

import android.app.Activity
import android.app.ActivityGroup
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TabHost
import android.widget.TextView
import com.norvelin.legacy.pcc.forms.AboutForm
import com.norvelin.legacy.pcc.forms.AdminForm
import com.norvelin.legacy.pcc.forms.ChangelogForm
import com.norvelin.legacy.pcc.forms.SettingsForm
import com.norvelin.legacy.pcc.forms.TestNetworkForm
import com.norvelin.pcc.PccTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubs.servers.HerdServer
import java.io.File
import java.nio.file.Files

/**
 * Host's part for activities embedded by LocalActivityManager (AdminForm's tabs): ActivityThread asks whether an
 * intent is for the SDK sandbox, a question Robolectric's package manager does not answer; a device without the
 * sandbox feature answers no.
 */
fun allowEmbeddedActivities() {
    val flags = Class.forName("com.android.sdksandbox.flags.Flags")
    val fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl").getDeclaredConstructor().newInstance()
    // The new flag object answers false for the sandbox-activity flag.
    ReflectionHelpers.callInstanceMethod<Any>(fake, "setFlag",
        ReflectionHelpers.ClassParameter.from(String::class.java, ReflectionHelpers.getStaticField(flags, "FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT")),
        ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false))
    // Installing the object as FEATURE_FLAGS makes the Flags class read its answers from it.
    ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", fake)
}

/** A view and all views under it. */
fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/**
 * Texts come out depth-first with each parent before its children, so a row's texts keep a fixed
 * order and can be read by index.
 */
fun texts(v: View): List<String> = views(v).filterIsInstance<TextView>().map { it.text.toString() }

/** The administration screen's four tabs. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Each test gets a fresh folder for the herd data the server reads.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val app = PccTestApp()

    private fun tab(admin: AdminForm, host: TabHost, id: String): Activity {
        // Switching the tab makes the group start that tab's activity. Idling lets it come up
        // before the group's LocalActivityManager is asked for it under the same tag.
        host.setCurrentTabByTag(id)
        shadowOf(Looper.getMainLooper()).idle()
        return (admin as ActivityGroup).localActivityManager.getActivity(id)
    }

    @Test
    fun adminTabsSaveASettingTestTheNetworkAndShowChangelogAndAbout() {
        allowEmbeddedActivities()
        val herdFolder = tmp.newFolder("herd")
        // The relative path is resolved against the test's working directory, and the copy goes
        // into the temporary folder the server reads.
        Files.copy(File("stubs/servers/data/herd/herd.txt").toPath(), File(herdFolder, "herd.txt").toPath())
        // Port 0 lets the server take any free port, which is read back for the server setting and
        // the expected message.
        val server = HerdServer.start(0, herdFolder)
        try {
            Settings.setServer("127.0.0.1:" + server.port)
            val admin = Robolectric.buildActivity(AdminForm::class.java).setup().get()
            val host = admin.findViewById<TabHost>(R.id.mainTabHost)
            assertEquals(4, host.tabWidget.tabCount)

            // Settings: tapping a yes/no row stores the Setting in pcc.properties
            val settings = tab(admin, host, "tab1") as SettingsForm
            assertTrue(!settings.isFinishing)
            assertTrue(!Settings.getBoolean(Setting.show_hospital_form))
            (views(settings.window.decorView).first { it is TextView && it.text == settings.getString(R.string.show_hospital_form) }.parent.parent as View).performClick()
            // The file text is polled until it holds the new value; only then is the in-memory
            // Setting checked.
            PccTestApp.waitUntil { File(app.pcc.pccFolder, "pcc.properties").readText().contains("show_hospital_form=true") }
            assertTrue(Settings.getBoolean(Setting.show_hospital_form))

            // Network test: the herd server on loopback answers isThere and its tables parse
            val network = tab(admin, host, "tab2") as TestNetworkForm
            val list = views(network.window.decorView).first { it is ListView } as ListView
            // Each call asks the adapter for a fresh view of row i and returns its texts. Index 1
            // of that list is the result column the asserts read.
            fun row(i: Int) = texts(list.adapter.getView(i, null, list))
            PccTestApp.waitUntil { row(2)[1].isNotBlank() }
            assertEquals(network.getString(R.string.found_server_) + "127.0.0.1:" + server.port + ".", row(1)[1])
            assertEquals(network.getString(R.string.retrieved_and_parsed_overhead_), row(2)[1])

            // Changelog: the maker's page in a WebView; About: the open herd
            val changelog = tab(admin, host, "tab3") as ChangelogForm
            // Only the URL handed to the WebView is checked, and it must contain WhatsNew.
            assertTrue(shadowOf(views(changelog.window.decorView).first { it is WebView } as WebView).lastLoadedUrl.contains("WhatsNew"))
            val about = tab(admin, host, "tab4") as AboutForm
            // Some text on the About tab must begin with the open herd's id.
            assertTrue(texts(about.window.decorView).any { it.startsWith(app.herd.herdId) })
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop()
        }
    }
}
