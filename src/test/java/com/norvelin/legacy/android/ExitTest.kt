/*
 * Marks the emulated external store as mounted, starts the manifest providers and builds the main
 * menu. It then selects menu item id 5 and checks three effects: the sound manager is released,
 * PCCService is stopped, and the process is killed.
 */
package com.norvelin.legacy.android

import android.os.Environment
import android.os.Process
import com.norvelin.inappupdates.startManifestProviders
import com.norvelin.legacy.pcc.PCCService
import com.norvelin.legacy.pcc.SoundManager
import com.norvelin.legacy.pcc.forms.MainForm
import com.norvelin.pcc.PccTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowProcess
import org.robolectric.util.ReflectionHelpers

/** Exit in the main menu shuts the app down, stops PCCService and ends the process. */
@RunWith(RobolectricTestRunner::class)
class ExitTest {
    private val pcc = PccTestApp().pcc

    @Test
    fun exitShutsDownStopsTheServiceAndEndsTheProcess() {
        ShadowEnvironment.setExternalStorageState(ShadowEnvironment.addExternalDir("emulated"), Environment.MEDIA_MOUNTED)
        startManifestProviders(pcc)
        val main = Robolectric.buildActivity(MainForm::class.java).setup().get()
        // By the time the menu is built, the first service start recorded for the app must be
        // PCCService.
        assertEquals(PCCService::class.java.name, shadowOf(pcc).nextStartedService.component!!.className)
        assertTrue(shadowOf(main).clickMenuItem(5))
        // After exit, the app's soundManager field is read by reflection and must be null.
        assertNull(ReflectionHelpers.getField(pcc, "soundManager"))
        // The stopped service is read from the same recorded-intent list as the started one, so it
        // must also name PCCService.
        assertEquals(PCCService::class.java.name, shadowOf(pcc).nextStoppedService.component!!.className)
        // ShadowProcess only records the kill, so the test keeps running past this line.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // On a device the process ends here; Robolectric's teardown then calls Application.onTerminate, which shuts down again
        ReflectionHelpers.setField(pcc, "soundManager", SoundManager(pcc))
    }
}
