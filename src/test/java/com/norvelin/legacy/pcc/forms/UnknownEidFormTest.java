/*
 * Robolectric tests for two forms: the one opened when the service receives a tag that matches no
 * cow, and the tag form used to enter an EID item's value. Each test builds a fresh PccTestApp and
 * pushes a tag id or a value request into the service. It then takes the form that opened from
 * ModalForms.opened and types digits on its keypad through type. It answers any confirmation
 * through the latest AlertDialog and idles the main looper so queued UI work has run. Finally it
 * checks the marked cow, the herd's EID mapping or the herd's added cows.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.exchange.ServedHerd;
import com.norvelin.pcc.PccTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnknownEidFormTest {
    /**
     * The tests rely on this tag number matching no cow in the test herd, because each one expects
     * UnknownEIDForm to open.
     */
    private static final long UNKNOWN = 982000000000042L;

    /**
     * Clicks one key per character, found by its label, and then the enter key. For example, "103"
     * clicks "1", "0" and "3", then the text of R.string.enter.
     */
    private static void type(View form, String digits) {
        for (char c : digits.toCharArray()) ModalForms.clickText(form, String.valueOf(c));
        // The enter key is found by its resource string rather than a fixed label, so the lookup
        // uses whatever text the form shows.
        ModalForms.clickText(form, form.getContext().getString(R.string.enter));
    }

    /** An unknown tag opens UnknownEIDForm; the ID typed there gets the EID and is posted as scanned. */
    @Test
    public void unknownTagIsGivenToTheCowTyped() throws Exception {
        PccTestApp app = new PccTestApp();
        // The tag arrives as its decimal string, in the same form a reader would send it.
        app.getService().onTagIdReceived(String.valueOf(UNKNOWN));
        UnknownEIDForm form = ModalForms.opened(app.getPcc(), UnknownEIDForm.class);
        type(form.getWindow().getDecorView(), "103");
        // Marking the cow finishes on the main looper after the keypad input, so the test waits
        // for it before asserting.
        ServedHerd.until(() -> app.getService().getMarkedCowId() == 103);
        assertEquals(103, app.getService().getMarkedCowId());
        // The unknown tag is now mapped to the typed cow.
        assertEquals(103, app.getHerd().getCowFromEID(UNKNOWN).getId());
    }

    /** An ID not in the herd is added with the tag once the user agrees. */
    @Test
    public void idNotInTheHerdIsAddedWithTheTag() throws Exception {
        PccTestApp app = new PccTestApp();
        app.getService().onTagIdReceived(String.valueOf(UNKNOWN));
        UnknownEIDForm form = ModalForms.opened(app.getPcc(), UnknownEIDForm.class);
        // 200 is not a cow in the test herd, so entering it raises a confirmation dialog instead
        // of closing the form.
        type(form.getWindow().getDecorView(), "200");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dialog's click handler and the form's finish before the assertions.
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
        assertTrue(app.getHerd().getAddedCows().contains(200));
    }

    /** A cow that already has an EID keeps it until the user agrees to replace it. */
    @Test
    public void cowWithAnEidIsAskedBeforeItIsReplaced() throws Exception {
        PccTestApp app = new PccTestApp();
        app.getService().onTagIdReceived(String.valueOf(UNKNOWN));
        UnknownEIDForm form = ModalForms.opened(app.getPcc(), UnknownEIDForm.class);
        // Cow 102 already has an EID, so the form stays open and asks first.
        type(form.getWindow().getDecorView(), "102");
        // Before the dialog is answered the form must still be open, which shows the old EID has
        // not yet been replaced.
        assertTrue(!form.isFinishing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
        // After agreeing, the unknown tag belongs to cow 102.
        assertEquals(102, app.getHerd().getCowFromEID(UNKNOWN).getId());
    }

    /** An EID item's value is typed on HTTagForm, which takes the NFC id the reader sends and, with auto-accept, returns it. */
    @Test
    public void nfcIdReadOnHtTagFormIsTheValue() throws Exception {
        PccTestApp app = new PccTestApp();
        // With auto-accept on, HTTagForm returns the NFC id as soon as it arrives, without a
        // second tap.
        Settings.setBoolean(Setting.nfcAutoAccept, true);
        // typeSimpleCommandValue only yields once the form returns a value. It is therefore run
        // through ModalForms.call as a Future, which leaves the test free to work the form
        // meanwhile.
        Future<String> value = ModalForms.call(() -> app.getService().typeSimpleCommandValue(
                app.getHerd().getOverhead().itemDefs[4]));
        HTTagForm form = ModalForms.opened(app.getPcc(), HTTagForm.class);
        // The NFC id is delivered as a broadcast, the same way a reader's update reaches the form.
        app.getPcc().sendBroadcast(new Intent(Intents.ACTION_UPDATE_NFC).putExtra(Intents.EXTRA_NFC, "E004015012345678"));
        ShadowLooper.idleMainLooper();
        // The wait is bounded at 10 seconds, so a form that never returns fails the test instead
        // of hanging it.
        assertEquals("E004015012345678", value.get(10, TimeUnit.SECONDS));
        assertTrue(form.isFinishing());
    }
}
