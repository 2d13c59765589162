/*
 * Tests the hospital-list path of cow processing under Robolectric. Each test builds a herd,
 * either a PccTestApp or a ServedHerd in a temporary folder. It then runs the blocking service
 * call on a ModalForms worker thread, so the test thread can wait for the started HospitalForm and
 * build it. The future from that worker is read only after the form has been dismissed, because
 * the call waits while its form is open. The assertions cover done marks on the list, the
 * quick-pick intent, the withdrawal-date row, and the form that closes itself for an unknown ID.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.legacy.LegacyTestHerd;
import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.MarkedCow;
import com.norvelin.legacy.pcc.PCCService;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.exchange.ServedHerd;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.license.strategy.PinAccessType;
import com.norvelin.pcc.PccTestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HospitalFormTest {
    /**
     * Gives the served herd a fresh root directory for each test; JUnit deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A scanned cow on an active hospital list is marked done and gets the hospital form; its quick pick opens that event's entry. */
    @Test
    public void scannedCowOnHospitalListOpensFormAndQuickPickEntersEvent() throws Exception {
        PccTestApp app = new PccTestApp();
        IFilter hospital = app.getHerd().getFilter(LegacyTestHerd.HOSPITAL_LIST);
        // The hospital list must be active before the scan, so that processing can mark cow 102
        // done on it.
        app.getPcc().enableFilter(hospital);
        // Runs off the test thread because processCow waits on the modal form; a direct call would
        // block before the form could be built and clicked.
        Future<MarkedCow> processed = ModalForms.call(() -> app.getService().processCow(
                app.getHerd().getCowFromID(102), MarkType.SCAN.getCode(), null, false, false));
        // opened idles the main looper and polls until the app starts an activity, then checks
        // that the activity is HospitalForm before building it.
        HospitalForm form = ModalForms.opened(app.getPcc(), HospitalForm.class);
        // The done mark is already set while the form is still open, before OK is pressed.
        assertTrue(hospital.isDone(102));

        RecyclerView picks = form.findViewById(R.id.hospitalQuickPickListView);
        // A RecyclerView creates no view holders until it is measured and laid out; 480 by 800 is
        // a viewport large enough for both quick picks.
        picks.measure(0, 0);
        picks.layout(0, 0, 480, 800);
        assertEquals(2, picks.getAdapter().getItemCount());
        // Position 0 is the first quick pick, and the click goes to its title view.
        picks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title_quick).performClick();
        // getNextStartedActivity pops the queue of started activities; opened already took the
        // form's own intent, so this one is the event entry.
        Intent entry = shadowOf(app.getPcc()).getNextStartedActivity();
        assertEquals("com.norvelin.legacy.pcc.action.EVENTENTRY", entry.getAction());
        assertEquals(102, entry.getIntExtra("cowId", 0));
        // The test herd's first quick pick is expected to carry event code 3.
        assertEquals(3, entry.getIntExtra("eventCode", 0));

        // OK closes the form, which lets the waiting processCow return; the cowId on the MarkedCow
        // shows which cow it handled.
        form.findViewById(R.id.buttonOk).performClick();
        assertEquals(102, (int) processed.get(10, TimeUnit.SECONDS).cowId);
    }

    /** A tapped cow off the hospital list gets no form and no mark unless the setting asks for the form. */
    @Test
    public void tappedCowOffTheListIsNotMarked() throws Exception {
        PccTestApp app = new PccTestApp();
        IFilter hospital = app.getHerd().getFilter(LegacyTestHerd.HOSPITAL_LIST);
        app.getPcc().enableFilter(hospital);
        // Called directly on the test thread rather than through ModalForms, since no form is
        // expected to hold the call.
        app.getService().processCow(app.getHerd().getCowFromID(101), MarkType.TAP.getCode(), null, false, false);
        // A done count of 0 shows the tap left no mark on the list.
        assertEquals(0, hospital.getDoneCount());
        // A null here means no activity was started at all, so no HospitalForm was started either.
        assertNull(shadowOf(app.getPcc()).getNextStartedActivity());
    }

    /** On the served herd a scanned cow of its hospital list gets the form, its milk and meat withdrawal dates on top. */
    @Test
    public void servedHospitalCowShowsItsWithdrawalDates() throws Exception {
        // The served herd keeps its files under the temporary root; its second constructor
        // argument is null in this test.
        ServedHerd served = new ServedHerd(tmp.getRoot(), null, PinAccessType.ReadWrite);
        try {
            // refreshed gives the PCCService this test drives, requested with read-write access.
            PCCService service = served.refreshed(PinAccessType.ReadWrite);
            // "HOSP" is the served herd's hospital list; it has to be enabled before cow 104 is
            // scanned.
            served.pcc.enableFilter(served.pcc.getHerd().getFilter("HOSP"));
            ModalForms.call(() -> service.processCow(served.pcc.getHerd().getCowFromID(104), MarkType.SCAN.getCode(), null, false, false));
            HospitalForm form = ModalForms.opened(served.pcc, HospitalForm.class);
            // Child 1 of tableLayout1 is the row holding the label and date cells; child 0 is not
            // checked.
            TableRow dates = (TableRow) form.<TableLayout>findViewById(R.id.tableLayout1).getChildAt(1);
            StringBuilder shown = new StringBuilder();
            // Appends every cell's text followed by '|', so the whole row can be matched by one
            // pattern.
            for (int i = 0; i < dates.getChildCount(); i++) shown.append(((TextView) dates.getChildAt(i)).getText()).append('|');
            // The pattern fixes the order: MKDAT, a dd/dd/dd date, BFDAT, another such date. On
            // failure the message shows the text actually found.
            assertTrue(shown.toString(), shown.toString().matches("MKDAT\\|\\d\\d/\\d\\d/\\d\\d\\|BFDAT\\|\\d\\d/\\d\\d/\\d\\d\\|"));
        } finally {
            // Stopped in finally, so the served herd is shut down even when an assertion fails.
            served.stop();
        }
    }

    /** The form opened for an ID the herd cannot find closes once bound, and the sequence waiting for it goes on. */
    @Test
    public void formForAnIdNotInTheHerdClosesAndTheSequenceGoesOn() throws Exception {
        PccTestApp app = new PccTestApp();
        // The test herd has no cow with ID 999. The call runs on a worker because
        // showModalActivity waits for the form's result.
        Future<Serializable> shown = ModalForms.call(() -> app.getService().showModalActivity(HospitalForm.class, 999, MarkType.SCAN.getCode()));
        HospitalForm form = ModalForms.opened(app.getPcc(), HospitalForm.class);
        // Idling runs the work posted while the form binds, and that is when it finishes itself.
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
        // A null result shows the waiting call returned without a value once the form closed.
        assertNull(shown.get(10, TimeUnit.SECONDS));
    }
}
