/*
 * Checks that MainForm's Lists and Cows tabs respond to real touches. The tap helper finds an
 * indicator by its title text and sends a down/up pair at its centre through the window's decor
 * view. That way the event goes through hit-testing as a finger's would, instead of calling
 * performClick. The looper is then idled so the tab change settles. The test then checks the
 * current tab's tag, and that its content is shown with a width above zero.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norvelin.legacy.pcc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainFormTabsTest {

    @After
    public void clearPin() {
        // Runs after each test to undo CowTestHerd.open.
        CowTestHerd.close();
    }

    /** Taps, as a finger does at its place on the screen, the tab indicator showing label. */
    private static void tap(MainForm form, TabWidget tabs, String label) {
        View indicator = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getChildTabViewAt(i);
            // Every indicator is compared, so if two share a label the last one wins. If none
            // matches, indicator stays null and getLocationInWindow throws a NullPointerException.
            if (label.equals(((TextView) tab.findViewById(R.id.title)).getText().toString())) indicator = tab;
        }
        int[] at = new int[2];
        indicator.getLocationInWindow(at);
        // Computes the centre in window coordinates: an indicator at (120, 40) sized 100 by 60
        // gives x = 170 and y = 70.
        float x = at[0] + indicator.getWidth() / 2f, y = at[1] + indicator.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = form.getWindow().getDecorView();
        // Both events share the same downTime, which makes them one gesture; UP comes 50 ms after
        // DOWN, a short tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Lists and Cows tab indicators share the tab row with Home, and tapping them shows their content. */
    @Test
    public void listsAndCowsTabsAreTappedAndShown() throws Exception {
        CowTestHerd.open(Collections.emptyMap());
        MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();
        // Idling first lets the tabs be laid out, so they have window positions before tap reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        TabHost host = form.findViewById(R.id.mainTabHost);

        tap(form, host.getTabWidget(), form.getString(R.string.lists));
        assertEquals(MainForm.Tabs.FILTERS.name(), host.getCurrentTabTag());
        // isShown together with a width above zero shows the content was actually laid out
        // visibly, not just selected.
        assertTrue(host.getCurrentView().isShown() && host.getCurrentView().getWidth() > 0);

        tap(form, host.getTabWidget(), form.getString(R.string.cows));
        assertEquals(MainForm.Tabs.IDLIST.name(), host.getCurrentTabTag());
        assertTrue(host.getCurrentView().isShown() && host.getCurrentView().getWidth() > 0);
    }
}
