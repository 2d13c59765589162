/*
 * Drives SearchForm, and MainForm's speak button, against the CowTestHerd. The search test types
 * into the edit field and presses execute. It then waits for the result adapter, because results
 * arrive asynchronously. Tapping a result makes that cow the herd's current one. The voice test
 * registers a recognizer with the package manager so the speech intent resolves, then feeds a
 * recognizer result back to MainForm.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.R;
import com.norvelin.pcc.PccTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchFormTest {

    @After
    public void clearPin() {
        // Runs after each test to undo CowTestHerd.open.
        CowTestHerd.close();
    }

    /** A blank fragment is refused; a fragment of cow 102's EID finds it, and tapping the result processes the cow. */
    @Test
    public void searchFindsACowByAPartOfItsEidAndTheResultIsProcessed() throws Exception {
        PccTestApp app = CowTestHerd.open(Collections.emptyMap());
        Intent intent = new Intent().setClass(app.getPcc(), SearchForm.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        SearchForm form = Robolectric.buildActivity(SearchForm.class, intent).setup().get();
        ListView results = form.findViewById(R.id.searchResultsList);

        ((TextView) form.findViewById(R.id.searchEditText)).setText("  ");
        form.findViewById(R.id.searchExecuteButton).performClick();
        // Two spaces are enough to be refused as blank; the refusal shows as a toast.
        assertEquals(form.getString(R.string.please_enter_a_search_fragment), ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.searchEditText)).setText("3456789");
        form.findViewById(R.id.searchExecuteButton).performClick();
        // The adapter is set only when the search completes, so the test polls for it.
        PccTestApp.Companion.waitUntil(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());
        // No view is passed: position 0 with id 0 picks the single result.
        results.performItemClick(null, 0, 0);
        // The tapped result is now the herd's current cow.
        assertEquals(102, app.getHerd().getCow().getId());
    }

    /** The speak button asks a recognizer for a cow ID (request 2008); the first match that reads as a number is processed as a spoken cow. */
    @Test
    public void spokenIdIsProcessedAsAVoiceMark() throws Exception {
        PccTestApp app = CowTestHerd.open(Collections.emptyMap());
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "org.example.speech";
        recognizer.activityInfo.name = "org.example.speech.Recognizer";
        shadowOf(app.getPcc().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();

        form.findViewById(R.id.buttonSpeak).performClick();
        // The recognizer is started for a result, so it shows up in the for-result queue rather
        // than the plain one.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // "cow one oh two" does not read as a number; "1 0 2" does and yields cow 102.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("cow one oh two", "1 0 2"))));
        assertEquals(102, app.getHerd().getCow().getId());
        // The service records the mark as VOICE, not as SCAN or TAP.
        assertEquals(MarkType.VOICE, app.getService().getMarkedCow().markType);
    }
}
