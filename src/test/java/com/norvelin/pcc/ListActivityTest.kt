/*
 * A single test of ListActivity on the test herd's to-do list. It waits for the tabs to load, then
 * activates the list through the toolbar's checkbox, which also sets the activity's result. It
 * then taps two cows one after the other and waits until both are done and the count tab reaches
 * zero.
 */
package com.norvelin.pcc

import android.app.Activity
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.norvelin.legacy.LegacyTestHerd.TODO_LIST
import com.norvelin.pcc.PccTestApp.Companion.waitUntil
import com.norvelin.pcc.view.activity.ListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListActivityTest {
    @Test
    fun activatingTheListAndTappingACowMarksItDone() {
        val app = PccTestApp()
        val activity = Robolectric.buildActivity(ListActivity::class.java,
            ListActivity.getIntent(app.pcc, TODO_LIST, "To do")).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Tabs are filled in asynchronously, so the test waits for all four.
        waitUntil { tabs.tabCount == 4 }
        // The second tab shows a count that starts at "2" and, per the final wait, falls to "0"
        // once both cows are done.
        assertEquals("2", tabs.getTabAt(1)!!.text)

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (toolbar.menu.findItem(R.id.activateListAction).actionView as CheckBox).isChecked = true
        val list = app.herd.getFilter(TODO_LIST)
        waitUntil { list.isActive }
        // Activation sets RESULT_OK with the list's name in the "list" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(TODO_LIST, shadowOf(activity).resultIntent.getStringExtra("list"))

        // two taps in quick succession: both cows are marked done
        activity.onTodoIDSelected(101, false)
        activity.onTodoIDSelected(103, false)
        // Both taps must take effect even though the second is made before the first has finished.
        waitUntil { list.isDone(101) && list.isDone(103) && tabs.getTabAt(1)!!.text == "0" }
    }
}
