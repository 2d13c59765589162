/*
 * Builds a themed AppCompat activity and adds a NoDefaultSpinner to it. The spinner gets a prompt,
 * a two-entry adapter and a listener that records each reported position. The test checks the
 * shown view, the selected item and the reports, first after the initial layout and then after a
 * pick of position 0.
 */
package com.norvelin.legacy.android.ui

import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoDefaultSpinnerTest {

    /**
     * Nothing is chosen and the prompt shows until a pick, even a pick of the first entry, which
     * Spinner already holds: then the entry is selected, shown and reported once.
     */
    @Test
    fun showsThePromptAndSelectsNothingUntilAPick() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup(), so it is already in place when onCreate
        // runs.
        controller.get().setTheme(com.norvelin.pcc.R.style.VAS_APPCompat_LightTheme)
        val activity = controller.setup().get()
        val spinner = NoDefaultSpinner(activity)
        val picks = mutableListOf<Int>()
        spinner.prompt = "Select severity"
        spinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, listOf("1 low", "2 high"))
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) { picks += position }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        activity.setContentView(spinner)
        // Running the main looper's pending work carries out the spinner's layout and any posted
        // selection notice before the first checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(spinner.selectedItem)
        assertEquals("Select severity", (spinner.selectedView as TextView).text.toString())
        assertEquals(emptyList<Int>(), picks)

        // Position 0 is the entry a plain Spinner already holds, so this is the pick most likely
        // to be taken as unchanged.
        spinner.setSelection(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1 low", spinner.selectedItem)
        assertEquals("1 low", (spinner.selectedView as TextView).text.toString())
        // The list holds a single 0: layout before the pick reported nothing, and the pick
        // reported once.
        assertEquals(listOf(0), picks)
    }
}
