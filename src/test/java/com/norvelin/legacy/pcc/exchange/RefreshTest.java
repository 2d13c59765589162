package com.norvelin.legacy.pcc.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.norvelin.dsee.ICow;
import com.norvelin.dsee.block.BlockHerd;
import com.norvelin.legacy.pcc.CustomSounds;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.forms.ExpertBatchForm;
import com.norvelin.legacy.pcc.forms.MainForm;
import com.norvelin.legacy.pcc.forms.ShowMessageForm;
import com.norvelin.legacy.pcc.forms.panels.home.BatchCommandWidget;
import com.norvelin.legacy.pcc.model.IPCCHerd;
import com.norvelin.license.strategy.PinAccessType;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ServedHerd served;

    @After
    public void stop() {
        // served is null if its constructor threw.
        if (served != null) served.stop();
    }

    @Test
    public void refreshWritesTheServedHerdListsAndSoundsWhichReadBack() throws Exception {
        served = new ServedHerd(tmp.getRoot(), null, PinAccessType.ReadOnly);
        served.pcc.refreshHerd(false, false);
        // The refresh runs off the test thread, so the test waits for a herd to be set.
        ServedHerd.until(() -> served.pcc.getHerd() != null);

        File herds = served.pcc.getHerdsFolder();
        // The file is read on its own, apart from the herd the app opened, so what was written to
        // disk is checked directly.
        BlockHerd read = new BlockHerd(new File(herds, "12345678.HERD"));
        assertEquals(8, read.getIDs().length);
        ICow cow = read.getCowFromID(101);
        // The PEN value is trimmed before comparing, so padding does not matter.
        assertEquals("1", cow.getItemValue("PEN").trim());
        List<String> events = new ArrayList<>();
        // Event names are trimmed too.
        for (com.norvelin.dsee.Event e : cow.getEvents()) events.add(e.name.trim());
        assertTrue(events.toString(), events.contains("BRED"));
        // Looking up EID 999000000000103 must give cow 103.
        assertEquals(103, read.getCowFromEID(999000000000103L).getId());
        File lists = served.pcc.getListsFolderById(herds, "12345678");
        for (String list : new String[] {"TODO", "VETCHK", "HOSP"}) assertTrue(list, new File(lists, list + ".LIST").isFile());
        assertTrue(new File(CustomSounds.getCustomSoundsFolder(), "WELCOME.wav").isFile());

        IPCCHerd herd = served.pcc.getHerd();
        assertEquals("12345678", herd.getHerdId());
        assertEquals(3, herd.getFilter("TODO").getListSize());
    }

    /** A list the server names but cannot send is reported by name once the refresh is done. */
    @Test
    public void aListThatFailsToDownloadIsReported() throws Exception {
        served = new ServedHerd(tmp.getRoot(), null, PinAccessType.ReadOnly);
        // The appended line makes the server name GONE among its lists. The reply checked below
        // shows that GONE itself cannot be sent.
        Files.write(new File(served.folder, "herd.txt").toPath(), "table commands strings TODO|VETCHK|HOSP|GONE\n".getBytes(),
                StandardOpenOption.APPEND);
        served.pcc.refreshHerd(false, false);
        Intent[] shown = new Intent[1];
        // Each started intent is taken in turn, and other activities are passed over until a
        // ShowMessageForm appears.
        ServedHerd.until(() -> (shown[0] = shadowOf(served.pcc).getNextStartedActivity()) != null
                && ShowMessageForm.class.getName().equals(shown[0].getComponent().getClassName()));
        String message = ((Object[]) shown[0].getSerializableExtra("args"))[1].toString();
        // The message opens with a summary line and then names each failed list with its error.
        assertTrue(message, message.startsWith("Failed to download all lists.") && message.contains("GONE: ")
                && message.contains("List GONE not found"));
    }

    /**
     * Depth-first search that returns the first BatchCommandWidget found. For a view that is not a
     * group the loop does not run, so null comes back.
     */
    private static BatchCommandWidget batchWidget(View v) {
        if (v instanceof BatchCommandWidget) return (BatchCommandWidget) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BatchCommandWidget found = batchWidget(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** After a refresh with write rights the main screen's batch list offers the simple command (the served entry items), which opens. */
    @Test
    public void afterARefreshWithWriteRightsTheSimpleBatchCommandOpens() throws Exception {
        served = new ServedHerd(tmp.getRoot(), null, PinAccessType.ReadWrite);
        // The refresh is done with ReadWrite rights, which the batch entries need.
        served.refreshed(PinAccessType.ReadWrite);
        MainForm main = Robolectric.buildActivity(MainForm.class).setup().get();
        // The batch list sits on the BATCH tab, which is made current before searching the view
        // tree.
        main.<TabHost>findViewById(R.id.mainTabHost).setCurrentTabByTag("BATCH");

        BatchCommandWidget batch = batchWidget(main.getWindow().getDecorView());
        // Position 2 must be the simple batch command.
        assertEquals(served.pcc.getString(R.string.simple_batch_command), batch.getItemAtPosition(2).toString());
        // Clicking the item with no row view opens the command, which must start ExpertBatchForm
        // with IS_SIMPLE set.
        batch.performItemClick(null, 2, batch.getItemIdAtPosition(2));
        assertTrue(ServedHerd.form(served.pcc, ExpertBatchForm.class).getIntent().getBooleanExtra("IS_SIMPLE", false));
    }
}
