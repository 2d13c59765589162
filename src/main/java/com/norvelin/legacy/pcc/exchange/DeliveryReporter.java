/*
 * Sends the current herd's pending changes to a server over XML-RPC and keeps local backups of
 * what was sent. deliver checks that the SD card is present and writable, checks the server, and
 * checks that the herd ids match. It then writes the change commands to a timestamped backup
 * folder, posts them, and copies journal and log files into the backup area, reporting four
 * progress steps to the delegate. archiveOldData later uploads everything under PCC.BAK on a
 * background thread and moves each file into the archive folder. It then prunes archived files
 * older than 45 days and any empty folders.
 */
package com.norvelin.legacy.pcc.exchange;

import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.VasApp;
import com.norvelin.legacy.android.exchange.Connection;
import com.norvelin.legacy.android.exchange.ExchangeException;
import com.norvelin.legacy.android.exchange.RecoverableException;
import com.norvelin.legacy.android.worker.Progress;
import com.norvelin.legacy.mvc.ProgressObserver;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.setup.PCCOptions;
import com.norvelin.pcc.pin.PinUtilsKt;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlrpc.android.XMLRPCClient;

public class DeliveryReporter {

    /**
     * Names each delivery's backup folder down to the second, so deliveries made in different
     * seconds get separate folders.
     */
    public static final SimpleDateFormat postFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
    private static final String CRLF = "\r\n";
    /**
     * Passed to every XMLRPCClient this reporter builds, so one timeout governs all its calls.
     */
    private static final int TIMEOUT = 20000;
    protected ProgressObserver delegate;
    protected PCC pcc;
    protected String host, server;
    protected XMLRPCClient client;
    protected Progress status = new Progress("", 0, 100);
    /**
     * Supplies the list and journal file extensions that backupSentChanges uses to choose files.
     */
    private final PCCOptions pccOptions = new PCCOptions();

    /**
     * host is the XML-RPC URL derived from server; archiveFile reuses it with "RPC2" replaced by
     * "POST" as the upload address.
     */
    public DeliveryReporter(String server, ProgressObserver delegate, PCC pcc) {
        this.delegate = delegate;
        this.pcc = pcc;
        this.server = server;
        host = XMLRPCClient.getXmlrpcUrl(server);
        client = new XMLRPCClient(host, TIMEOUT);
    }

    /**
     * Returns the server's Boolean reply. A String reply is treated as the server's error text and
     * thrown as ExchangeException before any post-send backup runs.
     */
    public Boolean deliver() throws Exception {
        if (!VasApp.isSDCardThere()) {
            String msg = pcc.getString(R.string.could_not_find_sd_card) + "\n\n" + pcc.getString(R.string.please_ensure_you_have_it_installed_and_properly_seated);
            throw new RecoverableException(msg);
        } else if (VasApp.isSDCardReadOnly()) {
            String msg = pcc.getString(R.string.sd_card_is_readonly);
            throw new RecoverableException(msg);
        }
        Connection.checkServer(pcc, server);
        String serverHerdId = Connection.herdCodeCheck(client);
        String pccHerdId = pcc.getHerd().getHerdId();
        String serverName = Settings.getString(Setting.server);

        // Herd ids are compared case-insensitively; a mismatch aborts before any backup folder is
        // created.
        if (!serverHerdId.equalsIgnoreCase(pcc.getHerd().getHerdId())) {
            throw new RecoverableException(pcc.getString(R.string.herd_id_mismatch, pccHerdId, serverName, serverHerdId));
        }

        Date date = new Date();
        // Backup folder for this delivery
        File pccBackupFolder = new File(pcc.getVasFolder(), "PCC.BAK");
        // The backup path is PCC.BAK/HERDS/<herd folder>/delivered_<timestamp>, and mkdirs builds
        // any missing levels.
        File backupHerdFolder = pcc.getHerdFolderById(new File(pccBackupFolder, "HERDS"), pccHerdId);
        File backupTxFolder = new File(backupHerdFolder, "delivered_" + postFormat.format(date));
        backupTxFolder.mkdirs();

        delegate.updateProgress(pcc.getString(R.string.sending_changes), pcc.getString(R.string.building_transactions), 0, 4);
        List<Map<String, String>> pendingChanges = pcc.getPendingChanges(false);
        // The commands are written out before the remote call, so a copy exists even if posting
        // fails.
        backupTransactions(backupTxFolder, date, pendingChanges);

        // build and make call
        String personId = pcc.getBestId();
        String comment = personId + " Android post delivery";
        // Positional arguments for postRemoteEntry are: the change list, the herd id, the comment,
        // and, only when PIN is enabled, the PIN as a fourth Integer.
        Vector<Object> params = new Vector<>();
        params.add(pendingChanges);
        params.add(pccHerdId);
        params.add(comment);

        if (PinUtilsKt.checkIsPinEnabled(pcc, client)) {
            params.add(Integer.valueOf(Settings.getPINCode()));
            VASLogger.w(getClass(), "PIN code added to Params!");
        }

        delegate.updateProgress(pcc.getString(R.string.sending_changes),
                pcc.getString(R.string.sending_transactions), 1, 4);

        // The PIN code is left out of the log
        VASLogger.w(getClass(), "Params= " + params.subList(0, 3));
        Object retVal = client.callEx("dc305.postRemoteEntry", params.toArray());

        if (retVal instanceof String) {
            throw new ExchangeException(retVal.toString());
        }

        // Runs only after a non-String reply, so journal files leave the herd folder only once the
        // server has accepted the post.
        delegate.updateProgress(pcc.getString(R.string.sending_changes), pcc.getString(R.string.backing_up_sent_changes), 2, 4);
        backupSentChanges(backupTxFolder, date);
        delegate.updateProgress(pcc.getString(R.string.sending_changes), "Backing up Logs", 3, 4);
        // Logs go to the PCC.BAK root rather than the delivery folder; archiveOldData scans that
        // whole tree later.
        backupLogs(pccBackupFolder);
        return (Boolean) retVal;
    }

    /**
     * Returns at once and does the work on a new thread. IOException and InterruptedException are
     * only printed, so the caller never learns of a failure, and delegate progress is updated from
     * that thread.
     */
    public void archiveOldData() throws Exception {
        final File tempFolder = new File(pcc.getVasFolder(), "PCC.BAK");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DeliveryReporter.this.archiveAll(tempFolder);
                    Calendar oldestDate = Calendar.getInstance();
                    // The cutoff is now minus 45 days; archive files older than this are deleted.
                    oldestDate.add(Calendar.DATE, -45);
                    Utils.deleteAgedFiles(pcc.getArchiveFolder(), oldestDate.getTimeInMillis(), true);
                    Utils.deleteEmptyFolders(pcc.getArchiveFolder(), true);
                    Utils.deleteEmptyFolders(tempFolder, true);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Matches names ending in ".log" in any letter case, for example "Sync.LOG".
     */
    private static final FileFilter logFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pccFolder) {
            return pccFolder.getName().toLowerCase().endsWith(".log");
        }
    };

    /**
     * Collects every file under dataFolder first, then uploads and moves them one by one. Progress
     * is reported once, as step 4 of 10, before the loop.
     */
    private void archiveAll(File dataFolder) throws IOException, InterruptedException {
        ArrayList<File> list = new ArrayList<File>();
        addFile(dataFolder, list);

        int numItems = list.size();

        delegate.updateProgress(pcc.getString(R.string.sending_changes), pcc.getString(R.string.archiving), 4, 10);

        for (File file : list) {
            this.archiveFile(dataFolder, file);
        }
    }

    /**
     * Uploads the file, then moves it to the relative path the upload returns, placed under the
     * archive folder and with parent folders created first. It is synchronized on this reporter.
     */
    private synchronized void archiveFile(File dataFolder, File file) throws IOException {
        String relativePath = Utils.uploadFile(dataFolder, file, host.replace("RPC2", "POST"), pcc.getBestId());
        File archiveFile = new File(pcc.getArchiveFolder(), relativePath);
        archiveFile.getParentFile().mkdirs();
        file.renameTo(archiveFile);
    }

    /**
     * Walks depth-first and adds only plain files; directories themselves never enter the list.
     */
    private void addFile(File file, ArrayList<File> list) {
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                addFile(f, list);
            }
        } else {
            list.add(file);
        }
    }

    /**
     * Copies list-extension and journal-extension files from the herd folder into the delivery
     * backup, then deletes the journal files from the herd folder. date is not read here.
     */
    private void backupSentChanges(File backupTxFolder, Date date) throws IOException {
        File pccFolder = pcc.getHerdFolderById(pcc.getHerdsFolder(), pcc.getHerd().getHerdId());
        Utils.copyFiles(pccFolder, pccOptions.getSupportFiles().getExtensions().getList(), backupTxFolder, true);
        Utils.copyFiles(pccFolder, pccOptions.getSupportFiles().getExtensions().getJournal(), backupTxFolder, false);
        Utils.deleteFiles(pccFolder, pccOptions.getSupportFiles().getExtensions().getJournal(), false);
    }

    /**
     * Moves only readable ".log" files from the PCC folder, keeping their names, into backupDir.
     */
    private void backupLogs(File backupDir) {
        File pccFolder = pcc.getPCCFolder();
        for (File logFile : pccFolder.listFiles(logFileFilter)) {
            File backup = new File(backupDir, logFile.getName());
            if (logFile.canRead()) logFile.renameTo(backup);
        }
    }

    /**
     * Writes one line per change holding its "command" value, ending each line with CRLF; a change
     * without that key writes "null". FileWriter replaces any existing transactions.txt, and the
     * finally block closes the file even if a write fails.
     */
    private void backupTransactions(File backupTxFolder, Date date, List<Map<String, String>> pendingChanges) throws IOException {
        File txFile = new File(backupTxFolder, "transactions.txt");
        PrintWriter out = new PrintWriter(new FileWriter(txFile));
        try {
            for (Map<String, String> pendingChange : pendingChanges) {
                out.print(pendingChange.get("command") + CRLF);
            }
        } finally {
            // Close the file.
            out.close();
        }
    }

}
