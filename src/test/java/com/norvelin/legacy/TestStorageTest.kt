/*
 * Opens the storage test form, presses OK, waits for the status text to equal the completion
 * message, and then checks the PCC folder for leftover .bin files.
 */
package com.norvelin.legacy

import android.widget.TextView
import com.norvelin.legacy.pcc.R
import com.norvelin.legacy.pcc.forms.TestStorageForm
import com.norvelin.pcc.PccTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The storage test writes and verifies its files in the PCC folder, reports, and leaves none behind. */
@RunWith(RobolectricTestRunner::class)
class TestStorageTest {
    private val pcc = PccTestApp().pcc

    @Test
    fun writesVerifiesAndRemovesTheTestFiles() {
        val form = Robolectric.buildActivity(TestStorageForm::class.java).setup().get()
        form.findViewById<android.view.View>(R.id.buttonOk).performClick()
        val text = form.findViewById<TextView>(R.id.textView1)
        // The expected text is built from the same string resource with both arguments set to 1,
        // so the wait ends only on an exact match.
        val done = form.getString(R.string.wrote_and_verified_0_files_totaling_1_number_0_mb_, 1, 1)
        PccTestApp.waitUntil { text.text.toString() == done }
        assertEquals(done, text.text.toString())
        // This check runs only after the completion text appears. If listFiles returns null, the
        // !! makes the test fail rather than pass.
        assertTrue(pcc.pccFolder.listFiles { f -> f.name.endsWith(".bin") }!!.isEmpty())
    }
}
