/*
 * Tests how the current cow is chosen: an ID typed on the keypad MainForm opens, a row picked on
 * the ID list tab, dotted IDs in a herd of source farms, and PickCowForm's choice among several
 * matches. Each test opens CowTestHerd with its own extra tables, and the @After method resets the
 * PIN observer. press and find locate keypad keys by their labels on the latest dialog, so they
 * act on whatever dialog was shown last.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvelin.legacy.pcc.R;
import com.norvelin.pcc.PccTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CowLookupTest {

    @After
    public void clearPin() {
        CowTestHerd.close();
    }

    /** Presses the keypad keys of the dialog that shows, by their labels. */
    static void press(String... keys) {
        // The latest dialog is whichever was shown most recently, so the keypad has to be opened
        // just before pressing.
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (String key : keys) {
            View button = find(keypad.getWindow().getDecorView(), key);
            // A missing key fails with its label as the message.
            assertTrue(key, button != null);
            button.performClick();
        }
    }

    /**
     * Depth-first search for a Button whose text equals the label exactly; the first match wins
     * and null means none.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void idTappedOnTheKeypadOrPickedOnTheCowsTabBecomesTheCurrentCow() throws Exception {
        PccTestApp app = CowTestHerd.open(Collections.emptyMap());
        MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();

        form.findViewById(R.id.buttonTap).performClick();
        press("1", "0", "3", form.getString(R.string.enter));
        // Idling the main looper lets the selection reach the service's marked cow and the
        // buttonView label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(103, app.getHerd().getCow().getId());
        assertEquals(103, app.getService().getMarkedCowId());
        assertEquals("103", ((TextView) form.findViewById(R.id.buttonView)).getText().toString());

        TabHost tabs = form.findViewById(R.id.mainTabHost);
        tabs.setCurrentTabByTag(MainForm.Tabs.IDLIST.name());
        // The cow list is the second child of the ID list tab's content; the herd has three cows
        // and position 1 is cow 102.
        ListView cows = (ListView) ((ViewGroup) tabs.getCurrentView()).getChildAt(1);
        assertEquals(3, cows.getAdapter().getCount());
        cows.performItemClick(null, 1, 0);
        assertEquals(102, app.getHerd().getCow().getId());
    }

    /** In a herd of source farms the keypad takes "cow." as that cow of the one farm that has it; an unknown ID is left aside. */
    @Test
    public void keypadExpandsADottedIdAndLeavesAnUnknownIdAside() throws Exception {
        // SFNames, reverseDot and DotFillLength are merged into the herd's tables by CowTestHerd,
        // giving two source farms.
        Map<String, Object> farms = new HashMap<>();
        farms.put("SFNames", new ArrayList<>(Arrays.asList("NORTH", "SOUTH")));
        farms.put("reverseDot", true);
        farms.put("DotFillLength", 2);
        PccTestApp app = CowTestHerd.open(farms);
        MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();

        form.findViewById(R.id.buttonTap).performClick();
        // No Enter follows the dot: the dotted entry completes at once and cow 103 becomes
        // current.
        press("3", ".");
        assertEquals(103, app.getHerd().getCow().getId());

        form.findViewById(R.id.buttonTap).performClick();
        // 999 matches no cow, so both the current cow and the service's marked cow stay at 103.
        press("9", "9", "9", form.getString(R.string.enter));
        assertEquals(103, app.getHerd().getCow().getId());
        assertEquals(103, app.getService().getMarkedCowId());
    }

    /** PickCowForm as IDPadWidget starts it for several matches of a dotted ID: shown as cow.farm, the pick is processed. */
    @Test
    public void cowPickedAmongMatchesIsProcessedAndReturned() throws Exception {
        Map<String, Object> farms = new HashMap<>();
        farms.put("SFNames", new ArrayList<>(Arrays.asList("NORTH")));
        farms.put("reverseDot", true);
        farms.put("DotFillLength", 2);
        PccTestApp app = CowTestHerd.open(farms);
        // The args extra is an Object array whose first element is the list of candidate IDs, 101
        // and 103.
        Intent intent = new Intent("com.norvelin.legacy.pcc.action.PICKCOW").setClass(app.getPcc(), PickCowForm.class)
                .putExtra("args", new Object[]{new ArrayList<>(Arrays.asList(101, 103))});
        PickCowForm form = Robolectric.buildActivity(PickCowForm.class, intent).setup().get();

        RadioGroup group = form.findViewById(R.id.radioGroup1);
        // The second radio button shows cow 103 as cow.farm with the farm's name.
        assertEquals("3.1 - NORTH", ((RadioButton) group.getChildAt(1)).getText().toString());
        // RadioGroup.check takes a view id, so the buttons carry the cow IDs as ids and checking
        // 103 picks that cow.
        group.check(103);
        form.findViewById(R.id.buttonSelect).performClick();
        assertTrue(form.isFinishing());
        // The picked ID comes back in the MESSAGE extra and has also become the herd's current
        // cow.
        assertEquals(103, shadowOf(form).getResultIntent().getSerializableExtra("MESSAGE"));
        assertEquals(103, app.getHerd().getCow().getId());
    }
}
