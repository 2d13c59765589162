/*
 * Robolectric tests for handling a cow while a vet list is active. Each test enables the list from
 * LegacyTestHerd and starts processCow through ModalForms.call, because that call only completes
 * once the vet form closes. The test then works the opened VetEnterForm or VetEnterFormTast
 * Workflow on its own thread. Outcomes are checked on the list's done and queued cows and on the
 * herd's pending changes. storeRecheckOn101 bundles the usual path of enabling the list, tapping
 * cow 101, choosing the second event option and storing. Two tests reuse it, and one of them first
 * sets the list's command fields by reflection.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norvelin.legacy.LegacyTestHerd;
import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.MarkedCow;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.model.CommandList;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.pcc.PccTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VetEnterFormTest {

    /** Activates the vet list, taps cow 101 and stores a recheck on the vet form that opens. */
    private static Future<MarkedCow> storeRecheckOn101(PccTestApp app, IFilter vet) throws Exception {
        // The list must be active before processCow runs, because only a cow on an active vet list
        // brings up the vet form.
        app.getPcc().enableFilter(vet);
        // processCow waits for the vet form, so it runs as a Future while this thread drives the
        // form.
        Future<MarkedCow> processed = ModalForms.call(() -> app.getService().processCow(
                app.getHerd().getCowFromID(101), MarkType.TAP.getCode(), null, false, false));
        VetEnterForm form = ModalForms.opened(app.getPcc(), VetEnterForm.class);
        // Opens the option list for the first event button.
        form.findViewById(R.id.buttonEvent1).performClick();
        // Item 1 is the second option, which these tests use as the recheck. Item 0 is the Skipped
        // option used in another test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Storing closes the form and lets the pending processCow call complete.
        form.findViewById(R.id.vetEnterStoreButton).performClick();
        return processed;
    }

    /** A cow processed on an active vet list opens the vet form; a recheck stored there marks her done with the event. */
    @Test
    public void recheckStoredOnTheVetFormMarksTheCowDone() throws Exception {
        PccTestApp app = new PccTestApp();
        IFilter vet = app.getHerd().getFilter(LegacyTestHerd.VET_LIST);
        Future<MarkedCow> processed = storeRecheckOn101(app, vet);

        // The Future holds the processed cow once the form has closed.
        assertEquals(101, (int) processed.get(10, TimeUnit.SECONDS).cowId);
        assertTrue(vet.isDone(101));
        List<Map<String, String>> pending = app.getHerd().getPendingChanges(true);
        // The newest pending change is the one the vet form just wrote.
        String command = pending.get(pending.size() - 1).get("command");
        // The command must contain "=3" for the recheck choice and be addressed FOR ID=101. It is
        // passed as the assertion message so that a failure shows the whole command.
        assertTrue(command, command.contains("=3") && command.endsWith("FOR ID=101"));
    }

    /** With the fast workflow set, the fast form opens instead; queueing there puts the cow on the list's queue. */
    @Test
    public void fastWorkflowQueuesTheCow() throws Exception {
        PccTestApp app = new PccTestApp();
        // A main form is placed behind before the fast workflow form is opened.
        ModalForms.mainFormBehind(app.getPcc());
        // The setting is turned on before processCow runs, because it decides which vet form
        // opens.
        Settings.setBoolean(Setting.enable_fast_workflow_vet_entry, true);
        IFilter vet = app.getHerd().getFilter(LegacyTestHerd.VET_LIST);
        app.getPcc().enableFilter(vet);
        Future<MarkedCow> processed = ModalForms.call(() -> app.getService().processCow(
                app.getHerd().getCowFromID(102), MarkType.SCAN.getCode(), null, true, false));
        VetEnterFormFastWorkflow form = ModalForms.opened(app.getPcc(), VetEnterFormFastWorkflow.class);
        form.findViewById(R.id.vetEnterQueueButtonFastFlow).performClick();

        assertEquals(102, (int) processed.get(10, TimeUnit.SECONDS).cowId);
        // Queueing puts the cow first on the list's queue.
        assertEquals(102, (int) vet.getQueuedCows().get(0).cowId);
        // A queued cow is not yet done.
        assertTrue(!vet.isDone(102));
    }

    /** Ignore leaves the cow to do; picking Skipped marks her done with no event. */
    @Test
    public void ignoreLeavesTheCowToDoAndSkipMarksItDone() throws Exception {
        PccTestApp app = new PccTestApp();
        IFilter vet = app.getHerd().getFilter(LegacyTestHerd.VET_LIST);
        app.getPcc().enableFilter(vet);
        Future<MarkedCow> first = ModalForms.call(() -> app.getService().processCow(
                app.getHerd().getCowFromID(101), MarkType.TAP.getCode(), null, false, false));
        // Ignore closes the form without any event.
        ModalForms.opened(app.getPcc(), VetEnterForm.class).findViewById(R.id.vetEnterIgnoreButton).performClick();
        // The first call is waited out so that the two processCow runs never overlap.
        first.get(10, TimeUnit.SECONDS);
        // An ignored cow stays on the to-do part of the list.
        assertTrue(!vet.isDone(101));

        Future<MarkedCow> second = ModalForms.call(() -> app.getService().processCow(
                app.getHerd().getCowFromID(102), MarkType.TAP.getCode(), null, false, false));
        VetEnterForm form = ModalForms.opened(app.getPcc(), VetEnterForm.class);
        form.findViewById(R.id.buttonEvent1).performClick();
        // Picking item 0 (Skipped) is enough to finish, with no store press.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        second.get(10, TimeUnit.SECONDS);
        assertTrue(vet.isDone(102));
        // Skipping 102 leaves the earlier ignored cow 101 untouched.
        assertTrue(!vet.isDone(101));
    }

    /** A vet list's post-process command and the cow's done command go to the server once each. */
    @Test
    public void vetListCommandsArePendingOnce() throws Exception {
        PccTestApp app = new PccTestApp();
        IFilter vet = app.getHerd().getFilter(LegacyTestHerd.VET_LIST);
        // CommandList is named as the declaring class, so the reflective lookup finds these fields
        // on the vet list object.
        ReflectionHelpers.setField(CommandList.class, vet, "onDoneCommand", "VC=OK");
        ReflectionHelpers.setField(CommandList.class, vet, "postProcessCommand", "REPORT VET1");
        Future<MarkedCow> processed = storeRecheckOn101(app, vet);
        processed.get(10, TimeUnit.SECONDS);

        List<Map<String, String>> pending = app.getHerd().getPendingChanges(true);
        // These two counters tally matching pending changes, one for each configured command.
        int postProcess = 0, onDone = 0;
        for (Map<String, String> change : pending) {
            // The post-process command is matched exactly, while the done command is matched by
            // substring, because the test lets it appear inside a longer command.
            if (change.get("command").equals("REPORT VET1")) postProcess++;
            if (change.get("command").contains("VC=OK")) onDone++;
        }
        // Exactly one of each must be pending, so a second copy of either fails the test. The list
        // of pending changes is the failure message.
        assertEquals(pending.toString(), 1, postProcess);
        assertEquals(pending.toString(), 1, onDone);
    }
}
