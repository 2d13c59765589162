/*
 * Checks CowCardForm on the herd CowTestHerd writes: the six tab captions, the events and test
 * days lists, and the weekly milk chart the Lactation tab hosts, plus the chart title of a cow
 * whose name is her id. viewCow is also used by EventEntryFormTest to open cow 101's card. texts
 * and list walk the view tree depth first, the view itself before its children. The @After method
 * resets the PIN observer CowTestHerd.open set.
 */
package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.forms.ui.WeeklyMilkWeightChart;
import com.norvelin.pcc.PccTestApp;

import org.achartengine.GraphicalActivity;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CowCardFormTest {

    @After
    public void clearPin() {
        CowTestHerd.close();
    }

    static CowCardForm viewCow(PccTestApp app, int cowId) {
        // allowNewEvent is true; the first test expects the New event caption on the events tab,
        // and EventEntryFormTest clicks buttonEvent1 on this card.
        Intent intent = new Intent("com.norvelin.legacy.pcc.action.VIEWCOW").setClass(app.getPcc(), CowCardForm.class)
                .putExtra("cowId", cowId).putExtra("allowNewEvent", true)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(CowCardForm.class, intent).setup().get();
    }

    /**
     * Every TextView in the subtree adds its text, buttons included since they are TextViews, in
     * depth-first order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Returns the first ListView found depth first, or null when the subtree has none; callers use
     * the result directly, so a missing list ends in an exception.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The card of cow 101 held in landscape (room for six tabs): its events newest first, items, the test day, lactations, the chart of weekly milk and daily milk. */
    @Test
    @Config(qualifiers = "land")
    public void cowCardShowsTheCowsRecordsOnTabs() throws Exception {
        // An empty map adds no tables beyond those CowTestHerd always writes.
        PccTestApp app = CowTestHerd.open(Collections.emptyMap());
        CowCardForm card = viewCow(app, 101);

        TabHost tabs = card.findViewById(R.id.mainTabHost);
        TabWidget widget = tabs.getTabWidget();
        List<String> captions = new ArrayList<>();
        // All texts of every tab view are gathered, so the list equals the six captions only when
        // each tab shows exactly one text.
        for (int i = 0; i < widget.getTabCount(); i++) captions.addAll(texts(widget.getChildTabViewAt(i)));
        assertEquals(List.of(card.getString(R.string.events), card.getString(R.string.items), card.getString(R.string.testdays),
                card.getString(R.string.prevlacts), card.getString(R.string.lactation), card.getString(R.string.daily_milk)), captions);

        // The events tab is current after setup; with two events newest first, the BRED event must
        // be at position 0.
        ListView events = list(tabs.getCurrentView());
        assertEquals(2, events.getAdapter().getCount());
        assertTrue(events.getAdapter().getItem(0).toString(), events.getAdapter().getItem(0).toString().contains("BRED"));
        assertTrue(texts(tabs.getCurrentView()).contains(card.getString(R.string.new_event)));

        tabs.setCurrentTabByTag(CowCardForm.Tabs.Testdays.name());
        assertEquals(2, list(tabs.getCurrentView()).getAdapter().getCount()); // header and the test day
        // The Lactation tab hosts the chart activity of the intent the card gave it; Robolectric cannot host an
        // activity inside an ActivityGroup (LocalActivityManager), so the test opens that intent itself.
        Object spec = ((List<?>) ReflectionHelpers.getField(tabs, "mTabSpecs")).get(4);
        // The spec's content strategy keeps the intent the card gave the tab in its private
        // mIntent field.
        Intent chart = ReflectionHelpers.getField(ReflectionHelpers.getField(spec, "mContentStrategy"), "mIntent");
        Activity shown = Robolectric.buildActivity(GraphicalActivity.class, chart).setup().get();
        // Building GraphicalActivity from that intent shows the card handed over a title starting
        // with ID 101.
        assertTrue(shown.getTitle().toString(), shown.getTitle().toString().startsWith("ID 101"));
        // The dataset travels as a serializable extra of the chart intent; series 0 holds the four
        // weekly weights CowTestHerd wrote (60, 72, 75, 74).
        XYSeries milk = ((XYMultipleSeriesDataset) chart.getSerializableExtra("org.achartengine.dataset")).getSeriesAt(0);
        assertEquals(4, milk.getItemCount());
        // The third point is week 3: x 21 is 3 times 7 days, and y 75 is the third weight written.
        assertEquals(21, milk.getX(2), 0);
        assertEquals(75, milk.getY(2), 0);
    }

    /** The weekly milk chart of a cow with no name of her own (her name is her id) shows the id once in its title. */
    @Test
    public void milkChartTitleShowsAnUnnamedCowsIdOnce() throws Exception {
        PccTestApp app = CowTestHerd.open(Collections.emptyMap());
        // The chart intent is built straight from the cow, without opening a card.
        Intent chart = new WeeklyMilkWeightChart().execute(app.getPcc(), app.getHerd().getCowFromID(101));
        assertEquals("ID 101", chart.getStringExtra("org.achartengine.title"));
    }
}
