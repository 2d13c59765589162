package com.norvelin.pcc

import android.widget.Button
import com.norvelin.dsee.block.BlockOverhead
import com.norvelin.pcc.view.activity.event.PrevEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrevEntryTest {
    @Test
    fun acceptRecordsAPrevEventFromTheCowsLastBreeding() {
        val app = PccTestApp()
        val activity = Robolectric.buildActivity(PrevEntryActivity::class.java,
            PrevEntryActivity.getIntent(app.pcc, 101)).setup().get()
        val bred = app.herd.getCowFromID(101).events.asListLike(5).last()
        assertEquals((BlockOverhead.getToday() - bred.date.days).toString(),
            activity.findViewById<Button>(R.id.newDCC).text.toString())

        activity.findViewById<Button>(com.norvelin.legacy.pcc.R.id.buttonAccept).performClick()
        assertTrue(activity.isFinishing)
        // the breeding's date (TestHerd: 60 days after freshening) stands for the conception date
        val command = app.herd.getPendingChanges(true).single()["command"]!!
        assertTrue(command, command.contains("CDAT=3/15/24") && command.endsWith("FOR ID=101"))
    }
}
