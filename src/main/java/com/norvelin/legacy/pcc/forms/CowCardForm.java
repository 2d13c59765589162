/*
 * Shows one animal's card as a set of tabs, using the id from the launch arguments or the intent.
 * onCreateActivity loads the cow, works out font sizes and a tab limit from orientation and screen
 * size, builds a ListView for each data set the cow has, and registers the matching tabs.
 * createTabContent then hands each tab its prebuilt list, wrapping the Events and Items lists with
 * a bottom action button where allowed. Button clicks open event or item entry screens or record a
 * breed decision on the application and close. The event code returned by EventCodeForm then picks
 * which entry screen to start next.
 */
package com.norvelin.legacy.pcc.forms;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.developerlife.Utils.LayoutUtils;
import com.markupartist.android.widget.ActionBar;
import com.norvelin.dsee.DailyMilkWeights;
import com.norvelin.dsee.Event;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.PrevLact;
import com.norvelin.dsee.RowProvider;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.PCCService;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.forms.dialogs.ItemEntryDialog;
import com.norvelin.legacy.pcc.forms.ui.ItemListAdapter;
import com.norvelin.legacy.pcc.forms.ui.PCCListAdapter;
import com.norvelin.legacy.pcc.forms.ui.PCCListHeader;
import com.norvelin.legacy.pcc.forms.ui.WeeklyMilkWeightChart;
import com.norvelin.legacy.pcc.model.DeadCow;
import com.norvelin.legacy.sequencer.ModalActivityGroup;
import com.norvelin.pcc.view.activity.event.PrevEntryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CowCardForm extends ModalActivityGroup<PCCService> implements View.OnClickListener {
    /**
     * Request code that marks results coming back from EventCodeForm, checked in onActivityResult.
     */
    private static final int NEW_ENTRY_REQ = 2002;

    private ICow cow;
    private LinearLayout linearLayoutBreeding;
    private ListView listEvents;
    private ListView listItems;
    private ListView listTestdays;
    private ListView listPrevlacts;
    private ListView listDailyMilk;
    private ListView listTransactions;
    /**
     * Starting font sizes for the list rows; onCreateActivity adjusts them for orientation and
     * density.
     */
    private int LIST_POINT_SIZE_LARGE = 16;
    private int LIST_POINT_SIZE_SMALL = 14;
    /**
     * Decided once in onCreateActivity and read when the Events tab content is built.
     */
    private boolean allowNewEvent;
    private Button newEvent = null;
    private Button itemEntry = null;
    private Button otherButton = null;
    private Button breedButton = null;
    private Button doNotBreedButton = null;


    private PCC pcc;

    public enum Tabs {
        Events, Items, Testdays, Prevlacts, Daily_Milk, Lactation, Transactions
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {

        pcc = (PCC) getApplication();

        setTheme(pcc.getSavedTheme());
        setContentView(R.layout.tabbedform);

        int hcolor = Utils.getColorsAccordingSelectedTheme(this, R.attr.CowCardHearderColor);
        int foreground = Utils.getColorsAccordingSelectedTheme(this, R.attr.CowCardForegroundColor);
        List days;

        ActionBar actionBar = findViewById(R.id.actionBar1);

        linearLayoutBreeding = findViewById(R.id.bottomBarBreeding);

        breedButton = findViewById(R.id.button_breed);
        doNotBreedButton = findViewById(R.id.button_dont_breed);
        otherButton = findViewById(R.id.breed_other);

        breedButton.setOnClickListener(this);
        doNotBreedButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);

        actionBar.setHomeAction(new ActionBar.AbstractAction(
                R.drawable.actionbar_home) {
            @Override
            public void performAction(View view) {
                finish();
            }
        });

        // get the extras from the intent
        Intent intent = getIntent();

        // Launch arguments take priority over the intent extra; with neither, the id falls back to
        // 0.
        int cowId = args.length > 0 ? ((Integer) args[0]) : intent.getIntExtra("cowId", 0);
        cow = pcc.getCowFromID(cowId);
        // New events are allowed unless the intent forbids them or the herd reports this cow as
        // dead; a cow not found (null) still allows them.
        allowNewEvent = intent.getBooleanExtra("allowNewEvent", true)
                && (cow == null || !pcc.getHerd().isDeadCow(cow.getId()));

        boolean portrait = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;
        boolean landscape = !portrait;
        VASLogger.v(getClass(), "onCreate " + (portrait ? "portrait" : "landscape") + " for #" + cowId + " 0x" + Integer.toHexString(hashCode()));

        // Landscape goes full screen and raises the large size, for example from 16 to 17.
        if (landscape) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LIST_POINT_SIZE_LARGE++;
        }

        int MAX_TABS = 5;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();

        display.getMetrics(metrics);
        // On high-density portrait screens both sizes shrink by one, for example 14 and 16 become
        // 13 and 15.
        if (metrics.density > 1 && portrait) {
            LIST_POINT_SIZE_SMALL--;
            LIST_POINT_SIZE_LARGE--;
        }

        int listPointSize = LIST_POINT_SIZE_SMALL;
        int extraSize = metrics.heightPixels * metrics.widthPixels;
        // Compares the pixel count, for example 1080 x 1920 = 2,073,600, which passes; such
        // screens use the large size, allow 6 tabs and are laid out in landscape row format even
        // when held upright.
        if (extraSize >= 964000) {
            listPointSize = LIST_POINT_SIZE_LARGE;
            MAX_TABS = 6;
            portrait = false;
            landscape = true;
        }

        if (landscape) {
            MAX_TABS = 6;
        }

        int numTabs = 0;
        // With no cow for this id, the title offers to add one and no list tabs are built.
        if (cow == null) {
            actionBar.setTitle(getString(R.string.add_cow_for, pcc.getHerd().getItemName(1) + " " + cowId));
        } else {
            String suffix = null;
            // The name is appended only when it differs from the numeric id, so cow 123 named
            // "123" gets no suffix.
            if (!(String.valueOf(cowId)).equals(cow.getName()))
                suffix = cow.getName();
            if (cow instanceof DeadCow)
                suffix = suffix == null ? "SLD-DIE" : suffix + "SLD-DIE";
            actionBar.setTitle(getString(R.string.cowcard_for, pcc.getHerd().getItemName(1) + " " + cowId
                    + (suffix != null ? " (" + suffix + ")" : "")));

            if (listEvents == null) {
                List<Event> events = new ArrayList<Event>(cow.getEvents());
                // Newest first: an event on day 200 sorts before one on day 100, because
                // compare(100, 200) returns 1.
                Collections.sort(events, new Comparator<Event>() {
                    @Override
                    public int compare(Event event, Event event1) {
                        if (event.date.days == event1.date.days)
                            return 0;
                        return event.date.days < event1.date.days ? 1 : -1;
                    }
                });
                listEvents = createList(portrait, null, foreground, Color.BLACK, LIST_POINT_SIZE_LARGE, events);
                // numTabs counts the list tabs built here and is later compared with MAX_TABS to
                // decide whether the chart tab fits.
                numTabs++;
            }

            if (listItems == null) {
                listItems = new ListView(this);
                listItems.setClickable(false);
                listItems.setFocusable(false);

                // Items always get a tab when a cow exists, even though the list may be empty.
                ItemListAdapter adapter = new ItemListAdapter(this, cow.getPage1Items(), metrics, landscape, LIST_POINT_SIZE_LARGE);
                listItems.setAdapter(adapter);
                numTabs++;
            }

            String lastHeader = null;
            if (listTestdays == null && cow.getTestDays().size() > 0) {
                days = new ArrayList<RowProvider>();
                for (RowProvider test : cow.getTestDays()) {
                    // The header text is taken from the first row only and shown once for the
                    // whole list.
                    if (lastHeader == null) {
                        lastHeader = test.getRowHeader(portrait);
                    }
                    days.add(test.getRow(portrait));
                }
                listTestdays = createList(portrait, lastHeader, hcolor, 0, listPointSize, days);
                numTabs++;
            }

            lastHeader = null;
            // The tab appears when there are earlier lactations or the current lactation number is
            // above zero.
            if (listPrevlacts == null && (cow.getPreviousLactations().size() > 0 || cow.getPreviousLactations().getCurrentLact().lact > 0)) {
                days = new ArrayList<RowProvider>();
                PrevLact currPrevLact = null;
                for (RowProvider prevLact : cow.getPreviousLactations()) {
                    if (lastHeader == null) {
                        lastHeader = prevLact.getRowHeader(portrait);
                    }
                    days.add(prevLact.getRow(portrait));
                }
                currPrevLact = cow.getPreviousLactations().getCurrentLact();
                // With no earlier lactations, the header comes from the current lactation instead.
                if (lastHeader == null) {
                    lastHeader = currPrevLact.getRowHeader(portrait);
                }
                // The current lactation row is appended after the earlier ones only when its
                // number is above zero.
                if (currPrevLact.lact > 0) {
                    days.add(currPrevLact.getRow(portrait));
                }
                listPrevlacts = createList(portrait, lastHeader, hcolor, 0, listPointSize, days);
                numTabs++;
            }

            if (listDailyMilk == null && cow.getDailyMilkWeights().size() > 0) {
                DailyMilkWeights milkW = cow.getDailyMilkWeights();
                days = milkW.getMilkingRows(portrait, false);
                // Night mode switches to brighter colours for the totals row and the header.
                int totalsColor = pcc.isNightMode() ? Color.CYAN : getResources().getColor(R.color.green, pcc.getTheme());
                int dailyMilkColor = pcc.isNightMode() ? Color.YELLOW : getResources().getColor(R.color.dark_blue, pcc.getTheme());
                // The totals go last, as a header-styled row, so they stand apart from the daily
                // rows.
                days.add(new PCCListHeader(milkW.getMilkingTotals(portrait), totalsColor, 0));
                listDailyMilk = createList(portrait, milkW.getPCCRowHeader(portrait), dailyMilkColor, 0, listPointSize, days);
                numTabs++;
            }
        }
        TabHost tabs = findViewById(R.id.mainTabHost);
        // TabHost needs the activity manager before tabs are added, because tab content is
        // supplied by this activity group.
        tabs.setup(getLocalActivityManager());
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabName) {
                if (tabName.equals(Tabs.Events.name())) {
                    if (pcc.isBreedingGridScreenMode()) {
                        linearLayoutBreeding.setVisibility(View.VISIBLE);
                    }
                } else if (tabName.equals(Tabs.Items.name())) {
                    if (pcc.isBreedingGridScreenMode()) {
                        linearLayoutBreeding.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pcc.isBreedingGridScreenMode()) {
                        linearLayoutBreeding.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Tabs are added in a fixed order, each only if its list was built, so the tab strip skips
        // missing data without gaps.
        if (listEvents != null) {
            addTab(tabs, Tabs.Events.name(), getString(R.string.events));
        }
        if (listItems != null) {
            addTab(tabs, Tabs.Items.name(), getString(R.string.items));
        }
        if (listTestdays != null) {
            addTab(tabs, Tabs.Testdays.name(), getString(R.string.testdays));
        }
        if (listPrevlacts != null) {
            addTab(tabs, Tabs.Prevlacts.name(), getString(R.string.prevlacts));
        }
        // The weekly chart tab is added only when the built list tabs leave room under MAX_TABS; a
        // small portrait screen with all five lists gets no chart.
        if (cow != null && cow.getWeeklyMilkWeights().size() > 0 && numTabs < MAX_TABS) {
            addTab(tabs, Tabs.Lactation.name(), getString(R.string.lactation), new WeeklyMilkWeightChart().execute(this, cow));
        }
        if (listDailyMilk != null) {
            addTab(tabs, Tabs.Daily_Milk.name(), getString(R.string.daily_milk));
        }
        if (listTransactions != null) {
            addTab(tabs, Tabs.Transactions.name(), getString(R.string.transactions));
        }
        // Index 1 is the Items tab because Events and Items are always built together, which puts
        // Events at 0.
        if (listItems != null) {
            String defaultTab = Settings.getString(Setting.default_cowcard_tab, getString(R.string.events));
            if (defaultTab.equals(getString(R.string.items))) {
                tabs.setCurrentTab(1);
            }
        }
    }

    /**
     * Builds a non-interactive list over a copy of rows; with a header, it also inserts the header
     * into the rows and repeats it, and any extra views become list header views.
     */
    private ListView createList(boolean portrait, String lastHeader, int hcolor, int bullet, int listPointSize, List<?> rows, View... others) {
        List<Object> dataRows = new ArrayList<Object>(rows);
        ListView list = new ListView(this);
        list.setClickable(false);
        list.setFocusable(false);

        PCCListAdapter<Object> adapter = new PCCListAdapter<Object>(this, list, dataRows, listPointSize);
        if (lastHeader != null) {
            PCCListHeader listHeader = adapter.createListHeader(lastHeader, hcolor, bullet);
            if (listHeader != null)
                dataRows.add(0, listHeader);
            // Repeat the header once per page of rows
            int rowsPerPage = portrait ? 16 : 11;
            // Example in portrait: 30 rows plus the first header give 31 entries, (31 - 1) / 16 =
            // 1, so one more header goes in at position 16.
            int numHeaders = (dataRows.size() - 1) / rowsPerPage;
            for (int i = 0; i < numHeaders; i++) {
                // Inserting each header shifts later rows by one, so the multiples of rowsPerPage
                // stay one page apart.
                dataRows.add((i + 1) * rowsPerPage, listHeader);
            }
        }
        if (others != null) {
            for (View other : others) {
                if (other != null) {
                    list.addHeaderView(other);
                }
            }
        }
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Called with a tab id and returns the view for that tab, reusing the lists built in
     * onCreateActivity.
     */
    @Override
    public View createTabContent(String tabId) {
        ListView list = null;
        if (tabId.equals(Tabs.Events.name())) {
            //LIST EVENTS
            list = listEvents;
            // The new-event button appears only when events are allowed, the licence can write and
            // breeding-grid mode is off; otherwise the bare list is used.
            if (allowNewEvent && pcc.getLicense().canWrite() && !pcc.isBreedingGridScreenMode()) {
                // newEvent must be set before setUpBottomButtonLayout runs, because that method
                // compares the button with it to pick which list to lay out.
                newEvent = setupBottomButton(R.string.new_event, R.id.buttonEvent1);
                RelativeLayout mainWrapper = setUpBottomButtonLayout(newEvent);
                mainWrapper.addView(listEvents);
                mainWrapper.addView(newEvent);
                return mainWrapper;
            }
        } else if (tabId.equals(Tabs.Items.name())) {
            itemEntry = setupBottomButton(R.string.item_entry, R.id.buttonEvent2);
            RelativeLayout mainWrapper = setUpBottomButtonLayout(itemEntry);
            mainWrapper.addView(listItems);
            // The item entry button is added only when the herd defines entry items, but the list
            // is shown either way.
            if (!pcc.getHerd().getOverhead().entryItemsList.isEmpty())
                mainWrapper.addView(itemEntry);
            return mainWrapper;
        } else if (tabId.equals(Tabs.Testdays.name())) {
            list = listTestdays;
        } else if (tabId.equals(Tabs.Prevlacts.name())) {
            list = listPrevlacts;
        } else if (tabId.equals(Tabs.Daily_Milk.name())) {
            list = listDailyMilk;
        } else if (tabId.equals(Tabs.Transactions.name())) {
            list = listTransactions;
        }
        // Other tabs, and Events without a button, get a full-size vertical wrapper; an unknown id
        // or a missing list leaves it empty.
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        LayoutUtils.Layout.WidthFill_HeightFill.applyViewGroupParams(wrapper);
        if (list != null) {
            LayoutUtils.Layout.WidthFill_HeightFill.applyLinearLayoutParams(list);
            list.setTextFilterEnabled(true);
            wrapper.addView(list);
        }
        return wrapper;
    }

    /**
     * Setup "new entry" button parameters
     *
     * @param title Title of the button
     * @return button
     */
    public Button setupBottomButton(int title, int buttonId) {
        Button button = new Button(this);
        button.setTextSize(16);
        int textColor = Color.WHITE;
        button.setText(title);
        button.setTextColor(textColor);
        button.setOnClickListener(this);

        button.setBackground(Constants.newGenericButton());
        // The id lets the list's ABOVE rule in setUpBottomButtonLayout refer to this button.
        button.setId(buttonId);
        return button;
    }

    /**
     * Prepare main layout for the button
     *
     * @param button Button to be added
     * @return main layout
     */
    public RelativeLayout setUpBottomButtonLayout(Button button) {
        RelativeLayout mainWrapper = new RelativeLayout(this);
        // The button spans the width at the bottom, and the list sits from the top down to just
        // above it.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button.setLayoutParams(rlp);
        rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ABOVE, button.getId());
        (button == newEvent ? listEvents : listItems).setLayoutParams(rlp);
        return mainWrapper;
    }


    @Override
    public void onClick(View v) {
        // The new-event and "other" buttons both open EventCodeForm for a result; the chosen code
        // is handled in onActivityResult.
        if (v.equals(newEvent)) {
            Intent intent = new Intent(this, EventCodeForm.class);
            intent.putExtra("cowId", cow.getId());
            startActivityForResult(intent, NEW_ENTRY_REQ);
        }
        if (v.equals(itemEntry)) {
            Intent intent = new Intent(this, ItemEntryDialog.class);
            intent.putExtra("cowId", cow.getId());
            startActivity(intent);
        }
        if (v.equals(otherButton)) {

            Intent intent = new Intent(this, EventCodeForm.class);
            intent.putExtra("cowId", cow.getId());
            startActivityForResult(intent, NEW_ENTRY_REQ);
        }
        // The breed and do-not-breed buttons store the choice on the application and close the
        // card.
        if (v.equals(breedButton)) {
            pcc.setShouldBreed(true);
            finish();
        }
        if (v.equals(doNotBreedButton)) {
            pcc.setShouldBreed(false);
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == NEW_ENTRY_REQ) {
            if (resultCode == RESULT_OK) {
                // A missing code reads as 0 and is ignored, so nothing is started.
                int code = data.getIntExtra("eventCode", 0);
                if (code > 0) {
                    Intent intent = null;
                    // Codes 8 and 12 go to their own entry screens; every other positive code goes
                    // to the general event entry action with the cow id and code.
                    switch (code) {
                        case 8:
                            intent = PrevEntryActivity.Companion.getIntent(this, cow.getId(), null, code, null);
                            break;
                        case 12:
                            intent = new Intent("com.norvelin.legacy.pcc.action.ABORTENTRY");
                            intent.putExtra("cowId", cow.getId());
                            intent.putExtra("eventCode", code);
                            break;
                        default:
                            intent = new Intent("com.norvelin.legacy.pcc.action.EVENTENTRY");
                            intent.putExtra("cowId", cow.getId());
                            intent.putExtra("eventCode", code);
                    }
                    startActivity(intent);
                }
            }
        }
        // Passed on to the base class for every request, including NEW_ENTRY_REQ.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Class<PCCService> getServiceClass() {
        return PCCService.class;
    }

    @Override
    protected void updateStateFromService() {

    }
}
