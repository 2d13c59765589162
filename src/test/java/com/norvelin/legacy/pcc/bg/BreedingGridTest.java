/*
 * Tests the breeding grid. Its rows are read and written with BGStorageUtils as lists of string
 * cells, with the cow ID first. Most tests go through openGrid: it builds a PccTestApp, turns on
 * PIN access with read-write rights, refreshes the license, and builds the grid activity PCC asks
 * to start. The tests then feed scanned tags through the service or post the grid, and poll the
 * persisted rows. The served-herd test uses a ServedHerd in a temporary folder, and leavePin
 * either stops that or undoes the PIN setup.
 */
package com.norvelin.legacy.pcc.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import com.evrencoskun.tableview.TableView;
import com.norvelin.dsee.TestHerd;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.activity.BreedingGridActivity;
import com.norvelin.legacy.pcc.bg.activity.BreedingGridInfoActivity;
import com.norvelin.legacy.pcc.bg.storage.BGStorageUtils;
import com.norvelin.legacy.pcc.exchange.ServedHerd;
import com.norvelin.legacy.pcc.forms.dialogs.BreedingGridDateDialog;
import com.norvelin.license.strategy.PinAccessType;
import com.norvelin.pcc.PccTestApp;
import com.norvelin.pcc.pin.PINCodeStateObserver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BreedingGridTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private PccTestApp app;
    private ServedHerd served;

    @After
    public void leavePin() {
        // Only the served-herd test sets served, and app stays null in it, so returning here also
        // keeps app from being dereferenced.
        if (served != null) {
            served.stop();
            return;
        }
        // The PIN observer is a shared singleton. Resetting it and refreshing the license keeps
        // the next test from starting with PIN access on.
        PINCodeStateObserver.INSTANCE.setPinCodeEnabled(false);
        PINCodeStateObserver.INSTANCE.setPinAccessType(PinAccessType.Unknown);
        app.getPcc().refreshLicense();
    }

    /** Posts the grid on the date its dialog offers. */
    private static void postGrid(BreedingGridActivity grid) {
        grid.findViewById(R.id.buttonPostTrans).performClick();
        // Idling commits the dialog fragment, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment date = (DialogFragment) grid.getFragmentManager().findFragmentByTag(BreedingGridDateDialog.TAG);
        date.getDialog().findViewById(R.id.positiveButton).performClick();
    }

    private BreedingGridActivity openGrid() {
        app = new PccTestApp();
        PCC pcc = app.getPcc();
        PINCodeStateObserver.INSTANCE.setPinCodeEnabled(true);
        PINCodeStateObserver.INSTANCE.setPinAccessType(PinAccessType.ReadWrite);
        // The license is refreshed after both PIN settings, so it is worked out from them.
        pcc.refreshLicense();
        pcc.launchBreedingBatch();
        // Under Robolectric the launch is only recorded. The grid is built from that intent, so it
        // gets the same extras.
        Intent started = shadowOf(pcc).getNextStartedActivity();
        assertEquals(BreedingGridActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BreedingGridActivity.class, started).setup().get();
    }

    /** A tag scanned while the grid is open puts its cow's ID in the grid's first row. */
    @Test
    public void scannedCowGoesIntoTheGrid() throws Exception {
        BreedingGridActivity grid = openGrid();
        app.getService().onTagIdReceived(String.valueOf(TestHerd.EID));
        // Row 0's first cell must come to hold 102, the cow the test EID belongs to.
        PccTestApp.Companion.waitUntil(() -> "102".equals(BGStorageUtils.getPersistedData(app.getPcc()).get(0).get(0)));
    }

    /** When breeding is called off while a scanned cow's warning is open, the warning closes with the cow's row. */
    @Test
    public void callingOffBreedingClosesTheOpenWarning() throws Exception {
        openGrid();
        app.getService().onTagIdReceived(String.valueOf(TestHerd.EID)); // 102 is too fresh to breed
        // The wait ends once the latest dialog, the warning for 102, is showing.
        PccTestApp.Companion.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        app.getPcc().setShouldBreed(false);
        // Breeding is turned off and then announced with broadcastUpdate. The grid must then empty
        // row 0 and close the dialog.
        app.getService().broadcastUpdate();
        PccTestApp.Companion.waitUntil(() -> BGStorageUtils.getPersistedData(app.getPcc()).get(0).get(0).isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Rows left in the grid are posted on the date picked: a bred row as a BRED event, a heat-only row as event 4; the grid is emptied. */
    @Test
    public void postedRowsBecomeBredAndHeatEvents() throws Exception {
        app = new PccTestApp();
        List<List<String>> rows = new ArrayList<>();
        rows.add(new ArrayList<>(Arrays.asList("101", "JERSEY", "A", "7")));
        // The sire cell comes from the same string resource the app uses, so the heat-only label
        // matches in the test's locale.
        rows.add(new ArrayList<>(Arrays.asList("103", app.getPcc().getString(R.string.sire_heat_only), "", "7")));
        BGStorageUtils.persistData(app.getPcc(), rows);
        postGrid(openGrid());

        // Pending changes are read as one string, and the assertion message prints it whole when a
        // part is missing.
        String pending = app.getHerd().getPendingChanges(true).toString();
        assertTrue(pending, pending.contains("FOR ID=101") && pending.contains("JERSEY") && pending.contains("FOR ID=103"));
        // After posting, every persisted row's ID cell must be empty.
        for (List<String> row : BGStorageUtils.getPersistedData(app.getPcc())) assertTrue(row.get(0).isEmpty());
    }

    /** After a grid whose last row holds a cow is posted, the next scanned cow goes into the first row. */
    @Test
    public void afterPostingTheNextCowGoesIntoTheFirstRow() throws Exception {
        app = new PccTestApp();
        List<List<String>> rows = new ArrayList<>();
        // 49 empty rows and then a filled one put the only cow in the last row, at index 49.
        for (int i = 0; i < 49; i++) rows.add(new ArrayList<>(Arrays.asList("", "", "", "")));
        rows.add(new ArrayList<>(Arrays.asList("101", "JERSEY", "A", "7")));
        BGStorageUtils.persistData(app.getPcc(), rows);
        postGrid(openGrid());

        app.getService().onTagIdReceived(String.valueOf(TestHerd.EID));
        // The wait is for an ID in any row, and the next line requires that row to be row 0. A cow
        // placed after the old last row would therefore fail the test rather than time out.
        PccTestApp.Companion.waitUntil(() -> BGStorageUtils.getPersistedData(app.getPcc()).stream().anyMatch(row -> !row.get(0).isEmpty()));
        assertEquals("102", BGStorageUtils.getPersistedData(app.getPcc()).get(0).get(0));
    }

    /** On the served herd the grid's Info button shows its cows with the herd's breeding items. */
    @Test
    public void infoShowsTheGridsCowsWithTheServedBreedingItems() throws Exception {
        served = new ServedHerd(tmp.getRoot(), null, PinAccessType.ReadWrite);
        served.refreshed(PinAccessType.ReadWrite);
        // One row holding cow 101 with blank cells is saved in the served herd's storage before
        // the grid opens.
        BGStorageUtils.persistData(served.pcc, new ArrayList<>(Arrays.asList(new ArrayList<>(Arrays.asList("101", "", "", "")))));
        served.pcc.launchBreedingBatch();
        ActivityController<BreedingGridActivity> grid = Robolectric.buildActivity(BreedingGridActivity.class,
                shadowOf(served.pcc).getNextStartedActivity()).setup();
        grid.get().findViewById(R.id.infoButton).performClick();
        grid.pause(); // as the host does when the info screen comes up

        // ServedHerd.form supplies the BreedingGridInfoActivity for the served PCC, and its table
        // lists the grid's cows.
        TableView table = ServedHerd.form(served.pcc, BreedingGridInfoActivity.class).findViewById(R.id.tableView);
        // Headers and row 0 are joined into one string, so any changed column or value shows up in
        // full in the failure message.
        assertEquals("[ID, LACT, DIM, RPRO, DOPN] [101, 2, 150, PREG, 70]",
                table.getAdapter().getColumnHeaderItems() + " " + table.getAdapter().getCellRowItems(0));
    }
}
