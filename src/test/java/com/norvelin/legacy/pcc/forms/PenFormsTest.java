/*
 * Tests the pen check made during cow processing when pen_validation is on, and also PickListForm.
 * Each test sets the setting and the current pen, then runs processCow on a ModalForms worker.
 * Meanwhile the test thread opens and clicks whatever modal forms that call starts. The returned
 * MarkedCow is read with a 10-second timeout. Outcomes are checked through the list's done marks
 * and the herd's pending changes.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.RadioGroup;

import com.norvelin.legacy.LegacyTestHerd;
import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.MarkedCow;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.pcc.PccTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PenFormsTest {

    /** A cow found outside the pen the user is in: ValidatePenForm, Reassign, PenListForm picks pen 1 and the move is journalled. */
    @Test
    public void cowInAnotherPenIsReassignedToAPenOfTheList() throws Exception {
        PccTestApp app = new PccTestApp();
        Settings.setBoolean(Setting.pen_validation, true);
        // The user is placed in pen 1; cow 103 is not in that pen, since ValidatePenForm opens for
        // it.
        app.getHerd().setCurrentPen(1);
        IFilter todo = app.getHerd().getFilter(LegacyTestHerd.TODO_LIST);
        app.getPcc().enableFilter(todo);
        Future<MarkedCow> processed = ModalForms.call(() -> app.getService().processCow(
                app.getHerd().getCowFromID(103), MarkType.TAP.getCode(), LegacyTestHerd.TODO_LIST, false, true));
        ValidatePenForm validate = ModalForms.opened(app.getPcc(), ValidatePenForm.class);
        // Reassign closes the pen question and leads to PenListForm, which opened then waits for.
        validate.findViewById(R.id.ButtonReassign).performClick();
        PenListForm pens = ModalForms.opened(app.getPcc(), PenListForm.class);
        RadioGroup choices = pens.findViewById(R.id.radioGroup1);
        // The test herd's pen list offers two choices.
        assertEquals(2, choices.getChildCount());
        // RadioGroup.check takes a view ID, not an index, so this selects the radio button whose
        // ID is 1.
        choices.check(1);
        pens.findViewById(R.id.buttonAssignPen).performClick();

        // The worker's call finishes only once the pen form is done, so the future is read last.
        assertEquals(103, (int) processed.get(10, TimeUnit.SECONDS).cowId);
        assertTrue(todo.isDone(103));
        List<Map<String, String>> pending = app.getHerd().getPendingChanges(true);
        // The move is journalled as "#2=1 FOR ID=103"; the whole pending list is the failure
        // message.
        assertTrue(pending.toString(), pending.toString().contains("#2=1 FOR ID=103"));
    }

    /** "Don't ask" on ValidatePenForm stops the pen check for the cows that follow. */
    @Test
    public void dontAskStopsThePenCheck() throws Exception {
        PccTestApp app = new PccTestApp();
        Settings.setBoolean(Setting.pen_validation, true);
        app.getHerd().setCurrentPen(1);
        app.getPcc().enableFilter(app.getHerd().getFilter(LegacyTestHerd.TODO_LIST));
        Future<MarkedCow> first = ModalForms.call(() -> app.getService().processCow(
                app.getHerd().getCowFromID(103), MarkType.TAP.getCode(), null, false, true));
        // Don't ask is clicked on the first form; first.get then waits for that call to finish
        // before the second cow is started.
        ModalForms.opened(app.getPcc(), ValidatePenForm.class).findViewById(R.id.ButtonDontAsk).performClick();
        first.get(10, TimeUnit.SECONDS);

        // No form is opened for this call; had the pen check still run, the call would wait on
        // ValidatePenForm until the get below timed out.
        Future<MarkedCow> next = ModalForms.call(() -> app.getService().processCow(
                app.getHerd().getCowFromID(102), MarkType.TAP.getCode(), null, false, true));
        assertEquals(102, (int) next.get(10, TimeUnit.SECONDS).cowId);
        // No "#2=" command is journalled, so no pen move was recorded for either cow.
        assertTrue(app.getHerd().getPendingChanges(true).toString(), !app.getHerd().getPendingChanges(true).toString().contains("#2="));
    }

    /** With no pen chosen (-1) the tapped cow is processed without ValidatePenForm. */
    @Test
    public void noPenChosenAsksNoPenQuestion() throws Exception {
        PccTestApp app = new PccTestApp();
        Settings.setBoolean(Setting.pen_validation, true);
        app.getHerd().setCurrentPen(-1);
        IFilter todo = app.getHerd().getFilter(LegacyTestHerd.TODO_LIST);
        app.getPcc().enableFilter(todo);
        // The call completes without the test opening any form, so no pen question held it.
        Future<MarkedCow> processed = ModalForms.call(() -> app.getService().processCow(
                app.getHerd().getCowFromID(103), MarkType.TAP.getCode(), LegacyTestHerd.TODO_LIST, false, true));
        assertEquals(103, (int) processed.get(10, TimeUnit.SECONDS).cowId);
        assertTrue(todo.isDone(103));
    }

    /** PickListForm offers the options it is given and returns the row tapped. */
    @Test
    public void pickListReturnsTheTappedOption() throws Exception {
        PccTestApp app = new PccTestApp();
        Future<Serializable> picked = ModalForms.call(() -> app.getService().showModalActivity(
                PickListForm.class, "Pen?", "\"1\";\"2\";\"9\""));
        PickListForm form = ModalForms.opened(app.getPcc(), PickListForm.class);
        ListView list = form.findViewById(R.id.listView1);
        assertEquals(3, list.getAdapter().getCount());
        // Index 2 is the third option; the returned value is its text, "9".
        shadowOf(list).performItemClick(2);
        assertEquals("9", picked.get(10, TimeUnit.SECONDS));
    }
}
