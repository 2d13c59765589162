/*
 * Drives AbortEntryForm with Robolectric on the herd LegacyTestHerd opens, then closes that herd
 * and opens it again to check that the entered event is still a pending change. The test relies on
 * the form writing to the herd that is open when Accept is pressed, and on a fresh open reading
 * the journal back.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.norvelin.legacy.LegacyTestHerd;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.model.IPCCHerd;
import com.norvelin.persistence.Snapshotable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AbortEntryFormTest {

    /** An ABORT entered on the form is journalled on the herd and is still pending once the herd is reopened. */
    @Test
    public void abortEnteredForACowIsJournalledAndSurvivesReopening() throws Exception {
        PCC pcc = (PCC) RuntimeEnvironment.getApplication();
        IPCCHerd herd = LegacyTestHerd.open(pcc);
        // Cow 102 and event code 12 go in as extras; the final assertion looks for "=12 " and a
        // trailing " FOR ID=102", so these extras and that check must change together.
        Intent intent = new Intent("com.norvelin.legacy.pcc.action.ABORTENTRY")
                .setClass(pcc, AbortEntryForm.class).putExtra("cowId", 102).putExtra("eventCode", 12);
        // setup() runs create, start and resume, so the views exist before the checkbox and the
        // Accept button are looked up.
        ActivityController<AbortEntryForm> form = Robolectric.buildActivity(AbortEntryForm.class, intent).setup();
        ((CheckBox) form.get().findViewById(R.id.checkBoxNewLactation)).setChecked(true);
        form.get().findViewById(com.norvelin.pcc.R.id.buttonAccept).performClick();
        assertTrue(form.get().isFinishing());
        ((Snapshotable) herd).close();

        // Only a herd opened afresh after the close shows the change was kept; exactly one pending
        // change is expected, so any other journalled entry fails the count.
        List<Map<String, String>> pending = LegacyTestHerd.open(pcc).getPendingChanges(true);
        assertEquals(1, pending.size());
        String command = pending.get(0).get("command");
        assertTrue(command, command.contains("=12 ") && command.endsWith(" FOR ID=102"));
    }
}
