/*
 * Exercises the server-address dialog, both opened from the SettingsForm row and built directly on
 * the application. Each test first reports external storage as mounted and sets up the PCC
 * application. It then drives the dialog's views by ID and idles the main looper after actions
 * that post work. Results are read from the "Servers" shared preferences and the server setting.
 * The first test follows add, validate and select; the second follows a deletion and the taps on
 * the row that remain afterwards.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.legacy.Utils;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.forms.dialogs.IPConfigDialog;
import com.norvelin.legacy.pcc.model.IP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IPConfigDialogTest {

    /** Settings' server row opens the address dialog: a bad IPv4 address is refused, a good one is kept and, tapped, becomes the server. */
    @Test
    public void serverAddressIsValidatedKeptAndChosen() {
        PCC pcc = (PCC) RuntimeEnvironment.getApplication();
        // The mounted state is set before setupApplication, so the application sees storage
        // available while it is set up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pcc.setupApplication();
        SettingsForm form = Robolectric.buildActivity(SettingsForm.class).setup().get();
        // The server row is reached by position: the content's first child is a ScrollView, and
        // index 1 inside its first child is the server row. Moving that row in the layout breaks
        // this lookup.
        ScrollView scroll = (ScrollView) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup serverRow = (ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(1);
        serverRow.performClick();
        // Idling lets the work posted by the click show the dialog before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(IPConfigDialog.class, dialog.getClass());

        dialog.findViewById(R.id.buttonNewIP).performClick();
        EditText ip = dialog.findViewById(R.id.ipView);
        // 256 is outside the 0 to 255 range of an IPv4 octet, so this address must be refused.
        ip.setText("10.231.7.256");
        dialog.findViewById(R.id.button).performClick();
        // getError returns a CharSequence, so it goes through String.valueOf before being compared
        // with the resource string.
        assertEquals(pcc.getString(R.string.error_server_address), String.valueOf(ip.getError()));
        SharedPreferences servers = pcc.getSharedPreferences("Servers", Context.MODE_PRIVATE);
        // Nothing was saved by the refused entry: the Servers preferences are still empty.
        assertEquals(0, servers.getAll().size());

        ip.setText("10.231.7.2");
        ((EditText) dialog.findViewById(R.id.ipDescriptionView)).setText("Barn");
        // A valid save stores the address as key with its description as value, and returns the
        // flipper to child 0.
        dialog.findViewById(R.id.button).performClick();
        assertEquals(0, ((ViewFlipper) dialog.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertEquals("Barn", servers.getString("10.231.7.2", null));

        // The list's ID comes from the com.norvelin.pcc R class, not the legacy one.
        RecyclerView list = dialog.findViewById(com.norvelin.pcc.R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The tap alone already sets the server setting, before buttonSelectIp is pressed.
        list.getChildAt(0).performClick();
        assertEquals("10.231.7.2", Settings.getString(Setting.server));
        dialog.findViewById(R.id.buttonSelectIp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The first TextView of the server row's first child now shows the chosen address, so the
        // settings screen reflects the choice after the dialog closes.
        assertEquals("10.231.7.2", ((TextView) ((ViewGroup) serverRow.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    /** Deleting a server and tapping its row again before the list is laid out leaves the dialog open and the server unchanged. */
    @Test
    public void tappingARowBeingDeletedDoesNothing() {
        PCC pcc = (PCC) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pcc.setupApplication();
        // One server is saved before the dialog is built, so its list starts with exactly one row.
        Utils.addIPAddress(pcc, new IP("10.231.7.2", "Barn"));
        // The server setting is recorded before anything changes, with "" as the default when none
        // is set, so it can be compared at the end.
        String server = Settings.getString(Setting.server, "");
        IPConfigDialog dialog = new IPConfigDialog(pcc);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(com.norvelin.pcc.R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);

        row.findViewById(R.id.trash).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The Servers preferences are empty right after this click, so here the negative button is
        // the one that carries out the deletion.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pcc.getSharedPreferences("Servers", Context.MODE_PRIVATE).getAll().size());
        // row is the view taken before the deletion; the list has not been laid out again since.
        row.performClick();
        row.findViewById(R.id.trash).performClick();
        // Neither the tap nor the trash click acted: the server is unchanged and no new
        // confirmation dialog appeared.
        assertEquals(server, Settings.getString(Setting.server, ""));
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
    }
}
