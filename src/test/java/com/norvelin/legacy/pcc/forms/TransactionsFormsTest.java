/*
 * Tests erasing one journalled event through the transaction forms. The legacy test herd is opened
 * on the application and given two HEAT events. manageTransactions is then started, and each form
 * is awaited with ServedHerd.form. After the erase is confirmed, the test waits until the
 * application holds a different herd object before reading the pending changes. After each test
 * the application's sequence is stopped.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norvelin.dsee.StandardEvent;
import com.norvelin.legacy.LegacyTestHerd;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.exchange.ServedHerd;
import com.norvelin.legacy.pcc.model.IPCCHerd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TransactionsFormsTest {
    /**
     * The Robolectric application instance, used for the herd, the forms and the pending changes.
     */
    private final PCC pcc = (PCC) RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        // Stops the sequence that manageTransactions started, so it does not outlive the test.
        pcc.stopSequence();
    }

    @Test
    public void theTransactionPickedAndConfirmedIsErasedAndTheOtherStays() throws Exception {
        IPCCHerd herd = LegacyTestHerd.open(pcc);
        // Both events use event code 4 and the current time; they differ only in their cow.
        herd.addEvent(101, new StandardEvent(new Date(), 4, "", "HEAT", 0, 0));
        herd.addEvent(103, new StandardEvent(new Date(), 4, "", "HEAT", 0, 0));

        pcc.manageTransactions();
        ManageTransactionsForm review = ServedHerd.form(pcc, ManageTransactionsForm.class);
        ListView list = review.findViewById(R.id.listView1);
        // One transaction for each added event.
        assertEquals(2, list.getCount());
        // newest first: the event of cow 103
        assertTrue(String.valueOf(list.getItemAtPosition(0)), String.valueOf(list.getItemAtPosition(0)).contains("103"));
        // Selects row 0, the cow 103 event, with its child view and item ID, as a tap would.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        review.findViewById(R.id.buttonErase).performClick();

        EraseTransactionsForm erase = ServedHerd.form(pcc, EraseTransactionsForm.class);
        erase.findViewById(R.id.buttonYes).performClick();
        // The erase gives the application a new herd object; the test waits on identity, not on
        // contents.
        ServedHerd.until(() -> pcc.getHerd() != herd);

        List<Map<String, String>> pending = pcc.getPendingChanges(false);
        assertEquals(1, pending.size());
        // Only the cow 101 event remains pending.
        assertTrue(pending.get(0).get("command"), pending.get(0).get("command").endsWith("FOR ID=101"));
    }
}
