/*
 * Each test builds a ServedHerd under the temporary root. It passes the server's herd id (null in
 * most tests) and the licence access type, then drives a refresh, a list download or a send, and
 * checks what is left behind. A BUSY file in the server folder holds the refresh until it is
 * removed. downloadLists returns a map from each failed list name to its error, while successful
 * lists are written. A herd id mismatch shows a message, and nothing is posted. With no access
 * type, the read-permission offer appears, and declining it leaves no herd or files.
 */
package com.norvelin.legacy.pcc.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvelin.dsee.StandardEvent;
import com.norvelin.legacy.LegacyTestHerd;
import com.norvelin.legacy.mvc.ProgressObserver;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.forms.ShowMessageForm;
import com.norvelin.legacy.pcc.forms.ShowYesNoMessageForm;
import com.norvelin.legacy.pcc.model.IPCCHerd;
import com.norvelin.license.strategy.PinAccessType;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/** Rules refresh and delivery rest on: busy server, error replies, herd mismatch, licence gate. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ServedHerd served;

    @After
    public void stop() {
        // served is null if its constructor threw.
        if (served != null) served.stop();
    }

    @Test
    public void aBusyServerIsAskedAgainUntilItAnswers() throws Exception {
        served = new ServedHerd(tmp.getRoot(), null, PinAccessType.ReadOnly);
        // The BUSY file is created before the refresh starts, so its first request already meets a
        // busy server.
        File busy = new File(tmp.getRoot(), "BUSY");
        assertTrue(busy.createNewFile());
        served.pcc.refreshHerd(false, false);
        // The progress title has to show "busy (2)" before the file is removed, and no herd may be
        // loaded by then.
        ServedHerd.until(() -> served.pcc.getProgressStatus() != null
                && String.valueOf(served.pcc.getProgressStatus().title).contains("busy (2)"));
        assertNull(served.pcc.getHerd());
        assertTrue(busy.delete());
        // Once BUSY is gone the refresh completes and loads the served herd with its 8 cows.
        ServedHerd.until(() -> served.pcc.getHerd() != null);
        assertEquals(8, served.pcc.getHerd().getCowCount());
    }

    @Test
    public void aListTheServerAnswersWithAnErrorTextIsReportedAndTheOthersAreWritten() throws Exception {
        served = new ServedHerd(tmp.getRoot(), null, PinAccessType.ReadOnly);
        // A progress observer that ignores every call, so downloadLists can run without any
        // screen.
        ProgressObserver quiet = new ProgressObserver() {
            public void showProgress(String title, String message) { }
            public void updateProgress(String message) { }
            public void updateProgress(String title, String message, int progress, int max) { }
            public void indeterminateProgress(String title, String message) { }
            public void dismissProgress() { }
        };
        RefreshReporter reporter = new RefreshReporter("127.0.0.1:" + served.server.getPort(), quiet, false, served.pcc);
        File lists = tmp.newFolder("lists");
        Map<String, String> failures = reporter.downloadLists(lists, Arrays.asList("TODO", "GONE"), 0);
        assertEquals(1, failures.size());
        assertTrue(failures.get("GONE"), failures.get("GONE").endsWith("List GONE not found"));
        assertEquals(Arrays.asList("TODO.LIST"), Arrays.asList(lists.list()));
    }

    @Test
    public void changesAreNotDeliveredToAServerOfAnotherHerd() throws Exception {
        // The server answers for herd 23456789, while the test herd opened below is 12345678.
        served = new ServedHerd(tmp.getRoot(), "23456789", PinAccessType.ReadWrite);
        IPCCHerd herd = LegacyTestHerd.open(served.pcc);
        herd.addEvent(101, new StandardEvent(new Date(), 4, "", "HEAT", 0, 0));
        served.pcc.sendChanges();
        ShowMessageForm message = ServedHerd.form(served.pcc, ShowMessageForm.class);
        Object[] args = (Object[]) message.getIntent().getSerializableExtra("args");
        // The expected text fills the same string resource with the handheld's herd id, the server
        // address and the server's herd id. args[1] carries the message body.
        assertEquals(served.pcc.getString(R.string.herd_id_mismatch, "12345678", "127.0.0.1:" + served.server.getPort(), "23456789"), args[1]);
        // Neither the remote log nor PCC.BAK exists, and the change stays pending for a later
        // send.
        assertFalse(new File(tmp.getRoot(), "postRemoteEntry.log").exists());
        assertFalse(new File(served.pcc.getVasFolder(), "PCC.BAK").exists());
        assertTrue(served.pcc.hasPendingChanges());
    }

    @Test
    public void withoutReadRightARefreshOffersATrialAndStopsWhenItIsDeclined() throws Exception {
        // A null access type gives no licence rights at all, so refresh cannot read.
        served = new ServedHerd(tmp.getRoot(), null, null);
        served.pcc.refreshHerd(false, false);
        ShowYesNoMessageForm offer = ServedHerd.form(served.pcc, ShowYesNoMessageForm.class);
        Object[] args = (Object[]) offer.getIntent().getSerializableExtra("args");
        // args[0] is the title, and args[1] is the message text, checked by its opening words.
        assertEquals(served.pcc.getString(R.string.no_read_permission), args[0]);
        assertTrue(String.valueOf(args[1]).startsWith("READ permission is required to Refresh!"));
        offer.findViewById(R.id.buttonNo).performClick();
        // allowRefresh becomes true again once the declined sequence has ended.
        ServedHerd.until(() -> served.pcc.allowRefresh);
        assertNull(served.pcc.getHerd());
        // Declining leaves no herd file, no open herd and no Temp.xml.
        assertEquals(0, served.pcc.listHerdFiles().length);
        assertFalse(new File(served.pcc.getPCCFolder(), "Temp.xml").exists());
    }
}
