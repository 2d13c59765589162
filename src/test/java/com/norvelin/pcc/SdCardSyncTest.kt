/*
 * Tests for copying settings files from a removable card into internal storage. The WithCard
 * shadow makes getExternalFilesDirs return a second folder under an added "card" directory, so the
 * app sees a card. The first test puts a licence file and pcc.properties on the card, confirms the
 * copy in SdcardSyncActivity and checks that the files moved. The second test calls
 * SdCardSyncViewModel directly with an empty card: the restore fails with a missing-source message
 * yet still asks for a restart.
 */
package com.norvelin.pcc

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.storage.StorageManager
import android.widget.Button
import com.norvelin.legacy.storage.Storage
import com.norvelin.pcc.PccTestApp.Companion.waitUntil
import com.norvelin.pcc.view.activity.SdcardSyncActivity
import com.norvelin.pcc.viewmodel.SdCardSyncViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SdCardSyncTest.WithCard::class])
class SdCardSyncTest {
    /** A handheld with a removable card: Robolectric gives an app one external files folder, a device gives two. */
    @Implements(className = "android.app.ContextImpl")
    class WithCard : ShadowContextImpl() {
        /**
         * The first entry is the default external files folder and the second is the app's files
         * path on the added card directory.
         */
        @Implementation
        override fun getExternalFilesDirs(type: String?): Array<File> =
            arrayOf(getExternalFilesDir(type), File(ShadowEnvironment.addExternalDir("card"), "Android/data/com.norvelin.pcc/files"))
    }

    @Test
    fun yesCopiesTheLicenceAndPropertiesFromTheCardAndRemovesThem() {
        // Primary storage is marked as emulated before the app is built, for the card test.
        ShadowEnvironment.setIsExternalStorageEmulated(true)
        val app = PccTestApp()
        // The same file names are checked on both sides: the card folder as the source and the
        // internal folder as the destination.
        val card = Storage.External(app.pcc).pccFolder
        val internal = Storage.Internal(app.pcc).pccFolder
        File(card, "Demo.xml").writeText("licence")
        File(card, "pcc.properties").writeText("server=herd")

        val activity = Robolectric.buildActivity(SdcardSyncActivity::class.java).setup().get()
        activity.findViewById<Button>(com.norvelin.legacy.pcc.R.id.buttonCopySettingFiles).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // The copy runs in the background, and the test waits until both files are gone from the
        // card.
        waitUntil { !File(card, "Demo.xml").exists() && !File(card, "pcc.properties").exists() }
        assertEquals("licence", File(internal, "Demo.xml").readText())
        assertEquals("server=herd", File(internal, "pcc.properties").readText())
    }

    @Test
    fun withNothingOnTheCardTheRestoreFailsButStillAsksForARestart() {
        val app = PccTestApp()
        val model = SdCardSyncViewModel(app.pcc, app.pcc.getSystemService(StorageManager::class.java))
        // The card holds no licence file, so the restore has no source.
        assertFalse(model.sdCardInfo.value!!.isLicenseExist)
        // restoreSettings suspends, so runBlocking waits for its result.
        val result = runBlocking { model.restoreSettings() }
        assertFalse(result.isSuccess)
        assertEquals(R.string.sd_card_sync_error_source_file_does_not_exist, result.messageStringId)
        // A restart is requested even though the restore failed.
        assertTrue(model.isForceAppRestartActivated())
    }
}
