/*
 * Prepares two herds for each test: the test herd 12345678 is opened, then a refresh from a server
 * for 23456789 makes that one open. MainForm is built so the herd sequences have their main
 * screen. Each test calls selectHerd or deleteHerd and gets the started form via ServedHerd.form.
 * The herd files are read from the form's args[0], and pick() checks the matching radio button,
 * whose id is that file's index. Deleting asks for the herd id to be typed, and a wrong id keeps
 * the form open. A herd with unsent changes brings up a warning dialog instead of the id prompt.
 */
package com.norvelin.legacy.pcc.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvelin.dsee.StandardEvent;
import com.norvelin.legacy.LegacyTestHerd;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.forms.DeleteHerdForm;
import com.norvelin.legacy.pcc.forms.HerdIdConfirmationForm;
import com.norvelin.legacy.pcc.forms.MainForm;
import com.norvelin.legacy.pcc.forms.SelectHerdsForm;
import com.norvelin.legacy.pcc.model.IPCCHerd;
import com.norvelin.license.strategy.PinAccessType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

/** Two herds on the handheld: the test herd 12345678, then 23456789 refreshed from the server (open); the main screen up. */
@RunWith(RobolectricTestRunner.class)
public class HerdsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ServedHerd served;
    private File herds;

    @Before
    public void twoHerds() throws Exception {
        // ReadOnly is enough here, since these tests only refresh, select and delete.
        served = new ServedHerd(tmp.getRoot(), "23456789", PinAccessType.ReadOnly);
        LegacyTestHerd.open(served.pcc);
        // After this, 23456789 is the open herd, as the next lines check.
        served.refreshed(null);
        herds = served.pcc.getHerdsFolder();
        assertEquals("23456789", served.pcc.getHerd().getHerdId());
        // the herd menus are on the main screen, which the sequences report to
        Robolectric.buildActivity(MainForm.class).setup();
    }

    @After
    public void stop() {
        if (served != null) served.stop();
    }

    /** Checks the radio button of herd file name in a herd form (button ids index the files passed in args[0]). */
    private static void pick(RadioGroup group, Object[] files, String name) {
        // Radio ids equal positions in files. If no name matches, nothing is checked, and if names
        // repeat, the last match stays checked.
        for (int i = 0; i < files.length; i++) if (((File) files[i]).getName().equals(name)) group.check(i);
    }

    @Test
    public void selectingTheOtherHerdOpensIt() throws Exception {
        served.pcc.selectHerd();
        SelectHerdsForm form = ServedHerd.form(served.pcc, SelectHerdsForm.class);
        RadioGroup group = form.findViewById(R.id.radioGroup1);
        // One button per herd file on the handheld.
        assertEquals(2, group.getChildCount());
        // args[0] holds the herd files in button order, as Files.
        Object[] files = (Object[]) ((Object[]) form.getIntent().getSerializableExtra("args"))[0];
        // the open herd is the one preselected
        assertEquals("23456789.HERD", ((File) files[group.getCheckedRadioButtonId()]).getName());
        pick(group, files, "12345678.HERD");
        form.findViewById(R.id.buttonSelectServer).performClick();
        // The test goes on once the open herd's id has turned to 12345678.
        ServedHerd.until(() -> "12345678".equals(served.pcc.getHerd().getHerdId()));
        // Cow 101 is in the test herd, so finding it proves that herd's data was loaded.
        assertEquals(101, served.pcc.getHerd().getCowFromID(101).getId());
    }

    @Test
    public void deletingAHerdTakesItsTypedIdAndLeavesTheOpenOne() throws Exception {
        served.pcc.deleteHerd();
        DeleteHerdForm form = ServedHerd.form(served.pcc, DeleteHerdForm.class);
        RadioGroup group = form.findViewById(R.id.radioGroup1);
        // the open herd is not offered
        assertEquals(1, group.getChildCount());
        // The button shows the herd id without the .HERD ending.
        assertEquals("12345678", ((RadioButton) group.getChildAt(0)).getText().toString());
        pick(group, (Object[]) ((Object[]) form.getIntent().getSerializableExtra("args"))[0], "12345678.HERD");
        form.findViewById(R.id.buttonSelectServer).performClick();

        HerdIdConfirmationForm confirm = ServedHerd.form(served.pcc, HerdIdConfirmationForm.class);
        EditText id = confirm.findViewById(R.id.editTextHerdCode);
        // Seven digits do not match the herd id, so accepting is refused, and the form does not
        // finish.
        id.setText("1234567");
        confirm.findViewById(com.norvelin.pcc.R.id.buttonAccept).performClick();
        assertFalse(confirm.isFinishing());
        id.setText("12345678");
        confirm.findViewById(com.norvelin.pcc.R.id.buttonAccept).performClick();
        // Deletion happens off the calling thread, so the test waits for the herd file to vanish.
        ServedHerd.until(() -> !new File(herds, "12345678.HERD").exists());
        // its state (journals, lists) is emptied
        assertEquals(0, new File(herds, "12345678").list().length);
        assertTrue(new File(herds, "23456789.HERD").exists());
        // listHerdFiles now gives only the herd that was open.
        assertEquals(Arrays.asList(new File(herds, "23456789.HERD")), Arrays.asList(served.pcc.listHerdFiles()));
    }

    @Test
    public void aHerdWithUnsentChangesIsNotDeleted() throws Exception {
        // an event on 12345678 while it was open; then 23456789 (no changes) is open again
        IPCCHerd open = served.pcc.getHerd();
        // Opening the test herd makes it current, so the HEAT event is a pending change of
        // 12345678.
        LegacyTestHerd.open(served.pcc).addEvent(101, new StandardEvent(new Date(), 4, "", "HEAT", 0, 0));
        // 23456789 is made current again, so the herd with changes is not the open one and is
        // offered for deletion.
        served.pcc.setHerd(open);

        served.pcc.deleteHerd();
        DeleteHerdForm form = ServedHerd.form(served.pcc, DeleteHerdForm.class);
        pick(form.findViewById(R.id.radioGroup1), (Object[]) ((Object[]) form.getIntent().getSerializableExtra("args"))[0], "12345678.HERD");
        form.findViewById(R.id.buttonSelectServer).performClick();

        // the unposted-transactions warning shows; no herd id is asked for
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it took. The wait ends on an alert
        // dialog or on any started activity, and the dialog is checked first.
        ServedHerd.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                || (next[0] = shadowOf(served.pcc).getNextStartedActivity()) != null);
        // No activity was started, so the wait ended on the dialog and the id prompt never opened.
        assertNull(next[0]);
        // The herd with unsent changes keeps its file.
        assertTrue(new File(herds, "12345678.HERD").exists());
    }
}
