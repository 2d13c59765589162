/*
 * Runs the add-batch flow end to end against ServedHerd's loopback herd server: a command is
 * picked from AddBatchCommandList, an ID the herd lacks is typed on the keypad dialog, and the
 * added cow is checked in the herd, in its journal and in the server's postRemoteEntry.log after
 * Send. ServedHerd is built before PccTestApp so the app's server setting already points at the
 * local server. The @After method stops the sequence and the server and puts the PIN observer
 * back.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.norvelin.legacy.LegacyTestHerd;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.exchange.ServedHerd;
import com.norvelin.license.strategy.PinAccessType;
import com.norvelin.pcc.PccTestApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AddBatchFormTest {
    private PccTestApp app;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ServedHerd served;

    @After
    public void stop() {
        served.stop();
    }

    /** An add command picked from AddBatchCommandList; an ID typed that is not in the herd is added under it, journalled and delivered. */
    @Test
    public void idTypedUnderAnAddCommandIsAdded() throws Exception {
        // A null herd id keeps the served herd's own id; ReadWrite leaves the PIN rights the add
        // needs.
        served = new ServedHerd(tmp.getRoot(), null, PinAccessType.ReadWrite);
        app = new PccTestApp();
        PCC pcc = app.getPcc();
        ModalForms.pinReadWrite(pcc, true);
        pcc.launchAddBatch();
        ActivityController<AddBatchForm> controller = ModalForms.opening(pcc, AddBatchForm.class);
        AddBatchForm form = controller.get();
        form.findViewById(R.id.switchView).performClick();
        form.findViewById(R.id.buttonCommand).performClick();
        AddBatchCommandList commands = ModalForms.opened(pcc, AddBatchCommandList.class);
        shadowOf((ListView) commands.findViewById(R.id.listView1)).performItemClick(0);
        // back on the form, which binds again and reads the service's command
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.switchView).performClick();

        form.findViewById(R.id.buttonId).performClick();
        // The ID keypad is a dialog, so its keys are found by label on the latest dialog's window,
        // and 2, 0, 0, Enter types ID 200.
        android.view.View keys = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ModalForms.clickText(keys, "2");
        ModalForms.clickText(keys, "0");
        ModalForms.clickText(keys, "0");
        ModalForms.clickText(keys, form.getString(R.string.enter));

        // 200 is not in the herd, so it is added under the picked command, which the journal shows
        // as PEN=4.
        assertTrue(app.getHerd().isCowAddedWithCommand(200));
        String pending = app.getHerd().getPendingChanges(true).toString();
        assertTrue(pending, pending.contains("ADD ID=200 PEN=4"));
        // the herd opened again replays the journal, and Send delivers the added cow
        LegacyTestHerd.open(pcc);
        pcc.sendChanges();
        // The log is written into the served folder; until() idles the main looper up to 1200
        // times with 25 ms sleeps, about 30 seconds, before failing. The newline in the expected
        // text requires the ADD line to start a line of the log.
        File log = new File(tmp.getRoot(), "postRemoteEntry.log");
        ServedHerd.until(() -> log.isFile() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("\nADD ID=200 PEN=4"));
    }
}
