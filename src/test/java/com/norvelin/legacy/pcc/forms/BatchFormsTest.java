/*
 * Covers the expert and simple batch flows: each test opens a batch form with read-write PIN
 * rights, sets the command through the form, checks the command PCCService now holds, and then
 * feeds a tag scan to the service to see that command journalled for the scanned cow.
 * appWithRights assigns app and grants the rights, and the @After method takes them away again, so
 * every test has to start through that helper.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.norvelin.dsee.TestHerd;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.pcc.PccTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatchFormsTest {
    private PccTestApp app;

    @After
    public void leavePin() {
        ModalForms.pinReadWrite(app.getPcc(), false);
    }

    /**
     * Grants read-write PIN rights before any batch form opens.
     */
    private PccTestApp appWithRights() {
        app = new PccTestApp();
        ModalForms.pinReadWrite(app.getPcc(), true);
        return app;
    }

    /** Waits until the scanned cow is recorded and returns the last pending command. */
    private String recordedAfterScanOf(long eid) throws Exception {
        // The scan reaches the service as the tag string of TestHerd.EID; the wait ends once the
        // expert batch increment reaches 1, one cow recorded.
        app.getService().onTagIdReceived(String.valueOf(eid));
        PccTestApp.Companion.waitUntil(() -> app.getPcc().getExpertBatchIncrement() == 1);
        // The whole pending list comes back as one string rather than just the last command, and
        // callers search it with contains.
        String pending = app.getHerd().getPendingChanges(true).toString();
        return pending;
    }

    /** Expert batch: a command picked from the herd's list is recorded for each cow scanned. */
    @Test
    public void expertCommandPickedFromTheListIsRecordedForAScannedCow() throws Exception {
        PCC pcc = appWithRights().getPcc();
        pcc.launchExpertBatch();
        ExpertBatchForm form = ModalForms.opened(pcc, ExpertBatchForm.class);
        form.findViewById(R.id.switchView).performClick();
        form.findViewById(R.id.buttonCommand).performClick();
        ExpertBatchCommandList commands = ModalForms.opened(pcc, ExpertBatchCommandList.class);
        shadowOf((ListView) commands.findViewById(R.id.listView1)).performItemClick(0);
        // The first row of the herd's expert command list is expected to yield PEN=5.
        assertEquals("PEN=5", app.getService().getExpertCommand());

        // TestHerd.EID is the tag of cow 102, as the FOR ID=102 check shows.
        String pending = recordedAfterScanOf(TestHerd.EID);
        assertTrue(pending, pending.contains("PEN=5") && pending.contains("FOR ID=102"));
    }

    /** Simple batch: the item's value is typed on InitTextForm, accepted as ITEM=value (ID entry then opens) and recorded for a scanned cow. */
    @Test
    public void simpleCommandTypedAndAcceptedIsRecordedForAScannedCow() throws Exception {
        PCC pcc = appWithRights().getPcc();
        pcc.launchSimpleBatch();
        ExpertBatchForm form = ModalForms.opened(pcc, ExpertBatchForm.class);
        form.findViewById(R.id.switchView).performClick();
        TextView value = form.findViewById(R.id.single_command_text_view);
        value.performClick();
        // Clicking the value text opens InitTextForm, whose keys are pressed by label.
        InitTextForm typing = ModalForms.opened(pcc, InitTextForm.class);
        ModalForms.clickText(typing.getWindow().getDecorView(), "3");
        ModalForms.clickText(typing.getWindow().getDecorView(), typing.getString(R.string.enter));
        // The typed value comes back to the form later, so the test waits for the text view to
        // show 3 before pressing Accept.
        PccTestApp.Companion.waitUntil(() -> "3".equals(value.getText().toString()));
        form.findViewById(com.norvelin.pcc.R.id.buttonAccept).performClick();
        // Accept turns the item and the typed 3 into PEN=3 on the service.
        assertEquals("PEN=3", app.getService().getExpertCommand());
        // Idling the main looper runs what Accept posted, after which buttonId opens an
        // EnterNumberDialog.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.buttonId).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof EnterNumberDialog);

        String pending = recordedAfterScanOf(TestHerd.EID);
        assertTrue(pending, pending.contains("PEN=3") && pending.contains("FOR ID=102"));
    }
}
