/*
 * Tests EventEntryForm reached two ways: from cow 101's card through EventCodeForm, and straight
 * from an intent. Accepted events must be journalled; refused ones must keep the form open with a
 * toast and leave the journal empty, as acceptIsRefused checks. EventCodeForm is also checked to
 * cancel for an ID the herd lacks. all() gathers views of one type to find event buttons and date
 * pickers, and the @After method resets the PIN observer.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.dto.SireData;
import com.norvelin.pcc.PccTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventEntryFormTest {

    @After
    public void clearPin() {
        CowTestHerd.close();
    }

    /**
     * Depth first, the view itself included; an empty list when no view has the type.
     */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** From cow 101's card: New event, HEAT picked on EventCodeForm, then EventEntryForm as the card starts it. */
    private static EventEntryForm enterHeatFromTheCowCard(PccTestApp app) {
        CowCardForm card = CowCardFormTest.viewCow(app, 101);
        card.findViewById(R.id.buttonEvent1).performClick();
        // New event starts EventCodeForm for a result; the shadow keeps that intent so the code
        // form can be built from it.
        ShadowActivity.IntentForResult codes = shadowOf(card).getNextStartedActivityForResult();
        EventCodeForm codeForm = Robolectric.buildActivity(EventCodeForm.class, codes.intent).setup().get();
        for (EventCodeForm.EventButton button : all(codeForm.getWindow().getDecorView(), EventCodeForm.EventButton.class)) {
            // Event number 4 is HEAT; clicking it finishes EventCodeForm with a result intent.
            if (button.eventNumber == 4) button.performClick();
        }
        assertTrue(codeForm.isFinishing());
        // Delivering the code form's result to the card by hand is what makes the card start the
        // entry intent read next.
        shadowOf(card).receiveResult(codes.intent, Activity.RESULT_OK, shadowOf(codeForm).getResultIntent());

        Intent entry = shadowOf(card).getNextStartedActivity();
        assertEquals("com.norvelin.legacy.pcc.action.EVENTENTRY", entry.getAction());
        // The card's intent names only the action; resolving it through the package manager fills
        // in the component so an explicit intent can build the form.
        entry.setComponent(entry.resolveActivity(app.getPcc().getPackageManager()));
        return Robolectric.buildActivity(EventEntryForm.class, entry).setup().get();
    }

    @Test
    public void eventEnteredFromTheCowCardIsJournalled() throws Exception {
        PccTestApp app = CowTestHerd.open(Collections.emptyMap());
        EventEntryForm form = enterHeatFromTheCowCard(app);
        form.acceptButton.performClick();
        assertTrue(form.isFinishing());

        List<Map<String, String>> pending = app.getHerd().getPendingChanges(true);
        assertEquals(1, pending.size());
        String command = pending.get(0).get("command");
        assertTrue(command, command.contains(" I19=4 ") && command.endsWith("FOR ID=101")); // item 19: the event code (4 HEAT)
    }

    /** Accept keeps the form open with the message shown, and nothing is journalled. */
    private static void acceptIsRefused(PccTestApp app, EventEntryForm form, int message) {
        form.acceptButton.performClick();
        assertFalse(form.isFinishing());
        // The toast text must match the given message exactly, so each refusal is told apart by
        // its message.
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(app.getHerd().getPendingChanges(true).isEmpty());
    }

    /** An event dated before the cow freshened is refused, and nothing is journalled. */
    @Test
    public void eventDatedBeforeTheFreshDateIsRefused() throws Exception {
        PccTestApp app = CowTestHerd.open(Collections.emptyMap());
        EventEntryForm form = enterHeatFromTheCowCard(app);
        // DatePicker months are zero-based; the date set lies before cow 101's fresh date in the
        // test herd.
        all(form.getWindow().getDecorView(), DatePicker.class).get(0).updateDate(2024, 0, 14);
        acceptIsRefused(app, form, R.string.event_date_is_before_fresh_date);
    }

    /** A breeding accepted without a tech, while the herd has techs, is refused, and nothing is journalled. */
    @Test
    public void breedingWithoutATechIsRefused() throws Exception {
        // A techs table with one entry makes a tech required for breedings.
        PccTestApp app = CowTestHerd.open(Collections.singletonMap("techs", new ArrayList<>(Collections.singletonList("12 Bob"))));
        // Event code 5 is BRED, entered directly without the card; the component is resolved from
        // the action as above.
        Intent intent = new Intent("com.norvelin.legacy.pcc.action.EVENTENTRY").putExtra("cowId", 101).putExtra("eventCode", 5);
        intent.setComponent(intent.resolveActivity(app.getPcc().getPackageManager()));
        EventEntryForm form = Robolectric.buildActivity(EventEntryForm.class, intent).setup().get();
        ModalForms.clickText(form.getWindow().getDecorView(), form.getString(R.string.select_sire));
        AlertDialog sires = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int i = 0; i < sires.getListView().getCount(); i++) {
            // The unknown-sire entry is picked, so the refusal must come from the missing tech
            // rather than from a missing sire.
            if (form.getString(R.string.sire_bull_unknown).equals(((SireData) sires.getListView().getItemAtPosition(i)).getName())) shadowOf(sires).clickOnItem(i);
        }
        sires.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button closes the sire list; idling lets the form take the choice before
        // Accept.
        ShadowLooper.idleMainLooper();
        acceptIsRefused(app, form, R.string.please_choose_a_tech_);
    }

    /** EventCodeForm opened for an ID the herd cannot find is cancelled at once, leaving no event button that reads the cow. */
    @Test
    public void eventCodesForAnIdNotInTheHerdAreCancelled() throws Exception {
        PccTestApp app = CowTestHerd.open(Collections.emptyMap());
        // Cow 999 is not in the herd.
        Intent intent = new Intent(app.getPcc(), EventCodeForm.class).putExtra("cowId", 999);
        EventCodeForm codeForm = Robolectric.buildActivity(EventCodeForm.class, intent).setup().get();
        for (EventCodeForm.EventButton button : all(codeForm.getWindow().getDecorView(), EventCodeForm.EventButton.class)) {
            if (button.eventNumber == 5) button.performClick(); // BRED checks the cow's items
        }
        // The form finishes at once with RESULT_CANCELED, whether or not the click reached a
        // button.
        assertTrue(codeForm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(codeForm).getResultCode());
    }
}
