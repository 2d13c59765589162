/*
 * Follows one item entry from a cow card through to the herd's pending changes. The card's Items
 * tab starts ItemEntryDialog. The dialog's value view has InitTextForm started for typing, and the
 * typed text comes back to the dialog asynchronously. For that reason the test polls with
 * waitUntil between steps. After accept, the change is read back from the herd's pending list as a
 * command string.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.forms.dialogs.ItemEntryDialog;
import com.norvelin.pcc.PccTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ItemEntryDialogTest {

    @After
    public void clearPin() {
        // Runs after every test, failed ones included, so state left by CowTestHerd.open does not
        // reach the next test.
        CowTestHerd.close();
    }

    /** Item entry from cow 101's card: PEN picked, its value typed on the form the service shows, accepted as the command PEN=3 for the cow. */
    @Test
    public void itemValueEnteredForTheCowIsJournalledAsACommand() throws Exception {
        PccTestApp app = CowTestHerd.open(Collections.emptyMap());
        // viewCow, from CowCardFormTest, builds and returns the card of cow 101.
        CowCardForm card = CowCardFormTest.viewCow(app, 101);
        ((TabHost) card.findViewById(R.id.mainTabHost)).setCurrentTabByTag(CowCardForm.Tabs.Items.name());
        // On the Items tab, buttonEvent2 starts the item entry activity; its intent is reused
        // below to build the dialog.
        card.findViewById(R.id.buttonEvent2).performClick();
        Intent started = shadowOf(card).getNextStartedActivity();
        ItemEntryDialog dialog = Robolectric.buildActivity(ItemEntryDialog.class, started).setup().get();
        // The selection is set asynchronously, so the test waits for index 0 before touching the
        // value view.
        PccTestApp.Companion.waitUntil(() -> dialog.getSelectedItem() == 0); // PEN, the first entry item

        TextView value = dialog.findViewById(R.id.dialog_item_entry_text_view);
        value.performClick();
        Intent[] asked = new Intent[1];
        // The lambda stores the intent it finds so it can be used after the poll; a one-element
        // array is used because lambdas capture only effectively final locals.
        PccTestApp.Companion.waitUntil(() -> (asked[0] = shadowOf(app.getPcc()).getNextStartedActivity()) != null);
        assertEquals(InitTextForm.class.getName(), asked[0].getComponent().getClassName());
        InitTextForm form = Robolectric.buildActivity(InitTextForm.class, asked[0]).setup().get();
        ((EditText) form.findViewById(R.id.editText)).setText("3\n");
        PccTestApp.Companion.waitUntil(() -> value.getText().toString().equals("3"));

        dialog.findViewById(R.id.dialog_item_entry_accept_button).performClick();
        assertTrue(dialog.isFinishing());
        List<Map<String, String>> pending = app.getHerd().getPendingChanges(true);
        // Exactly one pending change is expected from this single accept.
        assertEquals(1, pending.size());
        String command = pending.get(0).get("command");
        // The command contains PEN=3 and ends with the cow's clause, FOR ID=101.
        assertTrue(command, command.contains("PEN=3") && command.endsWith("FOR ID=101"));
    }
}
