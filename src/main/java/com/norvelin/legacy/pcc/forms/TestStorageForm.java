/*
 * Lets the user pick a file count and a per-file size, then a background task writes that many
 * files of a repeating byte pattern into the application folder, reads each back block by block to
 * verify it, and deletes it. Progress, result and failure updates are posted through a Handler to
 * the UI thread, and they disable the spinners and button during a run and enable them again
 * afterwards. The task returns a list of problem lines: null means an exception was already
 * logged, and empty means every file verified.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestStorageForm extends DialogView
{
    PCC pcc;
    Spinner fcspinner, mbspinner;
    Button testButton;
    ProgressBar progressbar;
    TextView textview;
    /**
     * Created with the activity, so it posts to the main thread's looper; every view change made
     * during the background test goes through it.
     */
    Handler handler = new Handler();

    @Override protected void onCreateActivity(final Bundle savedInstanceState) throws Exception
    {
        pcc = (PCC) getApplication();
        setContentView(R.layout.teststorageform);

        fcspinner = (Spinner) findViewById(R.id.spinner1);
        // Each label must begin with a number and a space, because getInt parses only the first
        // space-separated token.
        ArrayAdapter<String> svaadapterfc = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[] { "1 file", "2 files", "5 files", "10 files", "25 files" });
        svaadapterfc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fcspinner.setAdapter(svaadapterfc);

        mbspinner = (Spinner) findViewById(R.id.spinner2);
        ArrayAdapter<String> svaadaptermb = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[] { "1 MB/file", "2 MB/file", "5 MB/file", "10 MB/file", "25 MB/file" });
        svaadaptermb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mbspinner.setAdapter(svaadaptermb);

        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        progressbar.setVisibility(View.GONE);

        textview = (TextView) findViewById(R.id.textView1);
        textview.setVisibility(View.GONE);

        testButton = (Button) findViewById(R.id.buttonOk);
        testButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View v) {
                final File testfolder = pcc.getPCCFolder();
                final int fileCount = getInt(fcspinner.getSelectedItem().toString());
                final int fileSize = getInt(mbspinner.getSelectedItem().toString());

                TestStorageForm.this.testStorageLocation(testfolder, fileCount, fileSize);
            }
        });
    }

    /**
     * Takes the text before the first space, so "10 MB/file" yields 10; a label that does not
     * start with an integer throws NumberFormatException.
     */
    protected int getInt(String unparsed)
    {
        String[] toks = unparsed.split(" ");
        return Integer.parseInt(toks[0]);
    }

    protected void testStorageLocation(final File location, final int fileCount, final int mbPerFile)
    {
        final String title = getResources().getString(R.string.testStorageLocation);

        (new AsyncTask<Void, Void, List<String>>()
        {
            @Override protected List<String> doInBackground(Void... params) {
                try {
                    return test();
                }
                catch (Throwable tex) {

                    handleException(tex);
                }

                return null;
            }

            @Override protected void onPostExecute(List<String> problems)
            {
                // the test failed and was already reported by handleException
                if (problems == null)
                    return;

                // For example, 5 files of 10 MB report 5 files totaling 50 MB.
                if (problems.size() == 0)
                    showMessage(title, getString(R.string.wrote_and_verified_0_files_totaling_1_number_0_mb_, fileCount, fileCount * mbPerFile), getString(R.string.ok));
                else {

                    StringBuilder details = new StringBuilder();
                    for (String problem : problems) {
                        details.append(problem);
                        details.append('\n'); }

                    showMessage(title, details.toString(), getString(R.string.ok)); }
            }

            protected List<String> test() throws IOException
            {
                showProgress(title, getString(R.string.please_wait_));

                // create temp files filled with data
                int fileBlocks = (mbPerFile * 1024 * 1024) / 256;
                // Each file is mbPerFile MB of 256-byte blocks, so fileBlocks is mbPerFile × 4096
                // (25 MB gives 102400 blocks); every block holds the bytes 0 to 255 in order, so
                // verification compares each read block with this same array.
                byte[] writeBlock = new byte[256];
                for (int i = 0; i < writeBlock.length; i++)
                    writeBlock[i] = (byte)i;

                List<File> testfiles = new ArrayList<File>();
                for (int i = 0; i < fileCount; i++) {

                    // Progress spans fileCount × 2 steps: writes take steps 1 to fileCount and
                    // verification takes fileCount + 1 to fileCount × 2, so with 5 files the third
                    // write shows 3 of 10.
                    updateProgress(title, getString(R.string.writing_test_file_0_number_0_, i + 1), i + 1, fileCount * 2);

                    // The list keeps these File objects so that the verify pass reads back exactly
                    // the files written here.
                    File testfile = new File(location, Long.toHexString(System.currentTimeMillis()) + ".bin");
                    testfiles.add(testfile);

                    BufferedOutputStream bout = null;
                    try {
                        bout = new BufferedOutputStream(new FileOutputStream(testfile));

                        for (int j = 0; j < fileBlocks; j++)
                            bout.write(writeBlock);

                        // Flushed so the buffered blocks reach the file before the read pass;
                        // errors on close are ignored.
                        bout.flush(); }
                    finally {
                        if (null != bout)
                            try { bout.close(); } catch (Exception ex) {}
                }
                }

                // for each temp file, read and verify contents
                List<String> problems = new ArrayList<String>();
                int testfileIndex = 0;
                for (File testfile : testfiles) {

                    testfileIndex++;

                    updateProgress(title, getString(R.string.validating_test_file_0_number_0_, testfileIndex), fileCount + testfileIndex, fileCount * 2);

                    BufferedInputStream bin = null;
                    try {
                        bin = new BufferedInputStream(new FileInputStream(testfile));

                        byte[] readBlock = new byte[writeBlock.length];
                        int readCount = 0;
                        int readSize;
                        // read returns -1 at end of file; a read of fewer than 256 bytes is
                        // reported as a short block, and its contents are not compared.
                        while (-1 < (readSize = bin.read(readBlock))) {

                            readCount++;

                            if (readSize < writeBlock.length) {

                                // report invalid block length
                                problems.add(MessageFormat.format("{0}: block #{1,number} invalid length! expected {2,number,0} bytes, read {3,number,0} bytes", testfile.getName(), readCount, writeBlock.length, readSize)); }
                            else if (false == Arrays.equals(writeBlock, readBlock)) {

                                // report invalid block contents
                                problems.add(MessageFormat.format("{0}: block #{1,number} fails verification!", testfile.getName(), readCount)); }

                            // never reuse contents of read block buffer!
                            Arrays.fill(readBlock, (byte)0); }

                        // Each read counts as one block, short or not, so a 1 MB file must give
                        // exactly 4096 reads.
                        if (readCount != fileBlocks)
                            problems.add(MessageFormat.format("{0}: failed to read all blocks!", testfile.getName())); }
                    finally {
                        if (null != bin)
                            try { bin.close(); } catch (Exception ex) {}
                }

                    // Deleted after verification whether or not problems were found.
                    testfile.delete(); }

                return problems;
            }
        }).execute();
    }

    protected void showProgress(final String title, final String msg)
    {
        // On the UI thread this disables the inputs, shows the bar reset to zero and clears the
        // text; msg only goes to the log.
        handler.post(new Runnable() {
            @Override public void run()
            {
                enableControls(false);

                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(0);
                progressbar.setMax(0);

                textview.setVisibility(View.VISIBLE);
                textview.setText("");
            }
        });

        VASLogger.i(getClass(), msg);
    }

    protected void updateProgress(final String title, final String msg, final int value, final int total)
    {
        // Posted because test() calls this from the background thread; the bar's maximum is set
        // again to total on each update.
        handler.post(new Runnable() {
            @Override public void run()
            {
                textview.setText(msg);
                progressbar.setProgress(value);
                progressbar.setMax(total);
            }
        });

        VASLogger.i(getClass(), msg);
    }

    protected void showMessage(final String title, final String msg, final String okLabel)
    {
        // Hides the bar and enables the inputs again, leaving the result text visible in the text
        // view.
        handler.post(new Runnable() {
            @Override public void run()
            {
                enableControls(true);

                textview.setText(msg);
                progressbar.setVisibility(View.GONE);
            }
        });

        VASLogger.i(getClass(), msg);
    }

    protected void handleException(final Throwable tex)
    {
        // Enables the controls again and hides the bar, but the text view keeps its last progress
        // message; the exception itself goes only to the log.
        handler.post(new Runnable() {
            @Override public void run()
            {
                enableControls(true);

                progressbar.setVisibility(View.GONE);
            }
        });

        VASLogger.e(getClass(), "Failed to test storage location", tex);
    }

    /**
     * Touches views directly, so it is only called from runnables posted to the handler.
     */
    protected void enableControls(boolean enable)
    {
        fcspinner.setEnabled(enable);
        mbspinner.setEnabled(enable);
        testButton.setEnabled(enable);
    }
}
