/*
 * Checks one delivery end to end on a served read-write herd. The test adds a HEAT event on cow
 * 101, sends the changes, and waits until the app's herd object changes and the archive folder
 * holds both transactions.txt and the first journal. It then compares the delivered log with the
 * posted transactions copy, which has CRLF line ends. Last, it checks that only the lists folder
 * is left in the herd state and that nothing is pending. find() searches the nested posted and
 * archive folders by file name.
 */
package com.norvelin.legacy.pcc.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.StandardEvent;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.LegacyTestHerd;
import com.norvelin.legacy.pcc.model.IPCCHerd;
import com.norvelin.license.strategy.PinAccessType;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    /**
     * Each test gets a fresh root, which the served herd uses and where the server-side files are
     * read back.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ServedHerd served;

    @After
    public void stop() {
        // served stays null if its constructor threw, so stopping is skipped then.
        if (served != null) served.stop();
    }

    /**
     * Searches depth-first among the entries under dir, not dir itself, and returns the first path
     * whose name matches. listFiles gives null for a plain file, which ends the recursion there,
     * and null is returned when nothing matches.
     */
    private static String find(File dir, String name) {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) {
            if (f.getName().equals(name)) return f.getPath();
            String in = find(f, name);
            if (in != null) return in;
        }
        return null;
    }

    @Test
    public void aJournalledEventIsDeliveredAndItsBackupPostedAndArchived() throws Exception {
        served = new ServedHerd(tmp.getRoot(), null, PinAccessType.ReadWrite);
        IPCCHerd herd = LegacyTestHerd.open(served.pcc);
        // dated as the forms date events: the herd's day, at midnight
        herd.addEvent(101, new StandardEvent(new DcDate(BlockOverhead.getToday()).asDate(), 4, "", "HEAT", 0, 0));
        // The added event is what sendChanges has to deliver.
        assertTrue(served.pcc.hasPendingChanges());

        served.pcc.sendChanges();
        File log = new File(tmp.getRoot(), "postRemoteEntry.log");
        File posted = new File(tmp.getRoot(), "POST");
        File archive = served.pcc.getArchiveFolder();
        // the archive thread uploads and moves the files one by one
        ServedHerd.until(() -> served.pcc.getHerd() != herd && find(archive, "transactions.txt") != null
                && find(archive, "0000000000000000001.journal") != null);

        String delivered = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The first log line starts with the herd id. The event line carries today's date as
        // yyyyMMdd, and the 4 given to the event, for ID 101.
        assertTrue(delivered, delivered.contains("herd 12345678: ") && delivered.contains("\nI18=" + new java.text.SimpleDateFormat("yyyyMMdd").format(new Date()) + " I19=4 FOR ID=101\n"));
        // the backup (commands sent, journals) went up to the server's /POST and into the archive; the herd's journals are gone
        String sent = find(posted, "transactions.txt");
        // The posted copy lies under HERDS, then the herd id, then a folder whose name starts with
        // delivered_, joined with the platform separator.
        assertTrue(sent, sent.contains("HERDS" + File.separator + "12345678" + File.separator + "delivered_"));
        // Dropping the log's first line and turning LF into CRLF must give the posted file
        // exactly. For example, "I18=… FOR ID=101\n" becomes "I18=… FOR ID=101\r\n".
        assertEquals(delivered.substring(delivered.indexOf('\n') + 1).replace("\n", "\r\n"),
                new String(Files.readAllBytes(new File(sent).toPath()), StandardCharsets.UTF_8));
        File state = new File(served.pcc.getHerdsFolder(), "12345678");
        // Arrays.toString of the folder listing is "[lists]" only when lists is the sole entry
        // left.
        assertEquals("[lists]", java.util.Arrays.toString(state.list()));
        // The journal must sit next to the posted transactions.txt.
        assertTrue(new File(new File(sent).getParentFile(), "0000000000000000001.journal").isFile());
        assertFalse(served.pcc.hasPendingChanges());
    }
}
