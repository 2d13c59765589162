/*
 * Tests PrevEntryActivity for cow 101. The first test opens it normally: it checks the days shown
 * since the cow's last breeding, and that accepting writes one pending command carrying that
 * breeding's date. The second test opens it with an object id and a result code. Accepting then
 * returns the event in the result intent and records nothing, while cancelling returns
 * CANCEL_EVENT_DATA and finishes.
 */
package com.norvelin.pcc

import android.widget.Button
import com.norvelin.dsee.PrevEvent
import com.norvelin.dsee.block.BlockOverhead
import com.norvelin.legacy.pcc.Intents
import com.norvelin.pcc.view.activity.event.PrevEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrevEntryTest {
    @Test
    fun acceptRecordsAPrevEventFromTheCowsLastBreeding() {
        val app = PccTestApp()
        val activity = Robolectric.buildActivity(PrevEntryActivity::class.java,
            PrevEntryActivity.getIntent(app.pcc, 101)).setup().get()
        // The last entry of the cow's asListLike(5) events is taken as the breeding the activity
        // starts from.
        val bred = app.herd.getCowFromID(101).events.asListLike(5).last()
        // The button shows today's day number minus the breeding's, so a breeding 40 days ago
        // shows "40".
        assertEquals((BlockOverhead.getToday() - bred.date.days).toString(),
            activity.findViewById<Button>(R.id.newDCC).text.toString())

        activity.findViewById<Button>(com.norvelin.legacy.pcc.R.id.buttonAccept).performClick()
        assertTrue(activity.isFinishing)
        // the breeding's date (TestHerd: 60 days after freshening) stands for the conception date
        val command = app.herd.getPendingChanges(true).single()["command"]!!
        // The command carries CDAT set to the breeding's date and is addressed FOR ID=101.
        assertTrue(command, command.contains("CDAT=3/15/24") && command.endsWith("FOR ID=101"))
    }

    @Test
    fun withAResultCodeTheEventIsReturnedNotRecordedAndCancelReturns2006() {
        val app = PccTestApp()
        // A result code makes the activity hand the event back instead of recording it. The object
        // id 7 is returned with it.
        val intent = PrevEntryActivity.getIntent(app.pcc, 101, objectId = 7, resultCode = 1)
        val accepted = Robolectric.buildActivity(PrevEntryActivity::class.java, intent).setup().get()
        accepted.findViewById<Button>(com.norvelin.legacy.pcc.R.id.buttonAccept).performClick()
        assertEquals(Intents.RESULT_EVENT_INSTANCE, shadowOf(accepted).resultCode)
        assertEquals(7, shadowOf(accepted).resultIntent.getIntExtra("eventObjectId", 0))
        assertTrue(shadowOf(accepted).resultIntent.getSerializableExtra("eventInstance") is PrevEvent)
        // Nothing is queued for the server in this mode.
        assertTrue(app.herd.getPendingChanges(true).isEmpty())

        // A second activity is built from the same intent to test cancelling.
        val cancelled = Robolectric.buildActivity(PrevEntryActivity::class.java, intent).setup().get()
        cancelled.findViewById<Button>(com.norvelin.legacy.pcc.R.id.buttonCancel).performClick()
        assertEquals(Intents.CANCEL_EVENT_DATA, shadowOf(cancelled).resultCode)
        assertTrue(cancelled.isFinishing)
    }
}
