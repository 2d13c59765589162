/*
 * Runs the vet-check entry screen for one cow, with up to three event rows, each holding an event,
 * an optional tech and a remark. Tapping a row's event button opens a picker, then a tech picker
 * when the herd defines techs for that event, then setQuickEvent, which may ask to overwrite,
 * reject the choice through validateEventForCow, or hand off to a sub-activity whose result
 * returns through onActivityResult. Row state lives in eventContainers, which the button maps,
 * dialogs and saved instance state all share. The bottom buttons end the form by ignoring,
 * skipping, queueing or marking the cow in the herd with the filled rows, then finishing.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.Event;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.IItem;
import com.norvelin.dsee.RowProvider;
import com.norvelin.dsee.StandardEvent;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.Gradients;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.PCCService;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;
import com.norvelin.legacy.pcc.bg.utils.YesNoDialogType;
import com.norvelin.legacy.pcc.forms.ui.ItemListAdapter;
import com.norvelin.legacy.pcc.forms.ui.PCCListAdapter;
import com.norvelin.legacy.pcc.forms.ui.PCCListHeader;
import com.norvelin.pcc.view.activity.event.PrevEntryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Vet check entry screen for a single cow.
 */
public class VetEnterForm extends PCCServiceActivity {

    /**
     * Application object; its herd may be null, and several paths fall back to placeholder data
     * when it is.
     */
    private PCC pcc;

    /**
     * Passed unchanged to every herd call (ignore, queue, mark); stays null when the herd is
     * missing and "" when only an intent extra supplied the cow.
     */
    private String markType;

    // Cow Tabs
    public enum Tabs {Items, Events, Tests}

    //EventContainers
    private static final String keyEventContainers = "eventContainers";
    /**
     * Row state for the three event rows, numbered 1 to 3; tech labels are stored at tech[number -
     * 1] and results return by this number. It may be replaced by restored containers in
     * onCreateActivity before any button is bound to it.
     */
    private EventContainer[] eventContainers = {
            new EventContainer(1),
            new EventContainer(2),
            new EventContainer(3)};

    /**
     * Bundle key for the event waiting on an overwrite confirmation.
     */
    private static final String keyOverwriteEvent = "overwriteEvent";
    /**
     * Event chosen for a row that already had one, held until the overwrite dialog is answered and
     * kept across recreation so the answer can still apply it.
     */
    private QuickEvent overwriteEvent;

    /**
     * Picker entries; each code goes through setQuickEvent, where 0 triggers skip, -1 opens the
     * event code form, and 2 is refused when cow item 3 equals 3.
     */
    private List<QuickEvent> eventNames;
    /**
     * Shared by all three event dialogs, so the chosen position maps straight back to an
     * eventNames entry.
     */
    private ArrayAdapter<QuickEvent> eventsAdapter;

    /**
     * Remark choices, always ending with customRemark, which opens the free-text dialog instead of
     * being toggled.
     */
    private List<String> remarks;
    private ArrayAdapter<String> remarksAdapter;

    /**
     * Rebuilt each time the tech dialog opens, from the techs of the chosen event.
     */
    private ArrayAdapter<String> mTechAdapter;

    // Event last picked in the event dialog
    private QuickEvent mSelectedEvent;

    // User selected cow
    private ICow cow;
    /**
     * Set when the cow id cannot be resolved; setup stops early and updateStateFromService closes
     * the form once the service is bound.
     */
    private boolean cowNotFound = false;

    // Selected tech label per event row
    String[] tech = new String[3];

    /**
     * Keyed by container identity, since EventContainer does not override equals or hashCode, so
     * lookups only work with the same objects the buttons were hooked up with.
     */
    private final Map<EventContainer, TextView> eventButtons = new HashMap<EventContainer, TextView>();
    private final Map<EventContainer, TextView> remarkButtons = new HashMap<EventContainer, TextView>();

    /**
     * Replaced in onCreateActivity with the localized text and matched by equals in the remark
     * dialog and setQuickRemark to route to the custom-remark dialog.
     */
    public static String customRemark = "Custom Remark";
    public static String otherEventRemark = "Other Event Remark";

    /**
     * Duration shared by every toast on this screen.
     */
    private final int toastLength = Toast.LENGTH_LONG;

    /**
     * Optional third positional argument, forwarded only to the queue call.
     */
    private Boolean fromAddButton = Boolean.valueOf(false);

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {

        // Order matters: the event dialog position indexes this list through eventsAdapter, and
        // the list is fixed-size because Arrays.asList backs it.
        eventNames = Arrays.asList(new QuickEvent[]{
                new QuickEvent(getString(R.string.skipped), 0),
                new QuickEvent(getString(R.string.recheck), 3),
                new QuickEvent(getString(R.string.ok), 2),
                new QuickEvent(getString(R.string.open), 7),
                new QuickEvent(getString(R.string.pregnant_correct_date), 6),
                new QuickEvent(getString(R.string.pregnant_other_date), 8),
                new QuickEvent(getString(R.string.abort), 12),
                new QuickEvent(getString(R.string.do_not_breed), 13),
                new QuickEvent(getString(R.string.other_event), -1)});

        // Theme has to be set before setContentView so the inflated layout picks it up.
        pcc = (PCC) getApplication();
        setTheme(pcc.getSavedTheme());
        setContentView(R.layout.vetenter);

        final ActionBar actionBar = (ActionBar) findViewById(R.id.actionBar1);
        actionBar.setHomeAction(new ActionBar.AbstractAction(R.drawable.actionbar_home) {
            @Override
            public void performAction(final View view) {
                // Home only closes the form, without writing anything to the herd.
                VetEnterForm.this.finish();
            }
        });
        actionBar.setTitle(R.string.vet_results);

        final Intent intent = getIntent();

        // Assigned before remarks are built so the list's last entry and the equality checks use
        // the same localized text.
        customRemark = getString(R.string.custom_remark);

        // Without a herd, fixed letter remarks are offered and no cow is loaded, so cow stays
        // null.
        if (pcc.getHerd() == null) {
            remarks = Arrays.asList(new String[]{"A", "B", "C", "D", "E", "F", "G", customRemark});
        } else {
            try {
                int cowID = 0;
                markType = "";
                // Positional arguments take priority: index 0 is the cow id, 1 the mark type, and
                // 2, when present, the add-button flag; otherwise only the cowId extra is read,
                // defaulting to 0.
                if (args.length > 0) {
                    cowID = (Integer) args[0];
                    markType = (String) args[1];
                    if (args.length > 2) {
                        fromAddButton = (Boolean) args[2];
                    }
                } else {
                    cowID = intent.getIntExtra("cowId", 0);
                }
                this.cow = pcc.getCowFromID(cowID);
            } catch (CowNotFoundException e) {
                VASLogger.e(MainForm.class, getString(R.string.unexpected_error), e);
                // Closed in updateStateFromService once the service is bound; a finish here would
                // not step the sequence waiting for this form.
                cowNotFound = true;
                return;
            }

            String secondary = null;
            // A secondary name is shown only when it differs from the numeric id, e.g. id 245
            // named "245" gives no bracket, while name "B12" gives "245 (B12)".
            if (!String.valueOf(this.cow.getId()).equals(this.cow.getName())) {
                secondary = this.cow.getName();
            }
            // Look at cow vCode to find out if we should show vcode name, else just cow name
            String cowTitle = pcc.getHerd().getItemName(1) + " "
                    + this.cow.getId() + (secondary != null ? " (" + secondary + ")" : "");
            // Item 3 is read as a 1-based index into vCodeList, so vCode 1 picks entry 0; vCode 0
            // makes get(-1) throw, which the catch below turns into a title without a vCode name.
            int vCode = this.cow.getItem(3).getNumber().intValue();
            try {
                String vCName = pcc.getHerd().getOverhead().vCodeList.get(vCode-1).toString().trim();

                if (vCName != null && vCName.trim().length()>0) {
                   cowTitle = cowTitle + " " + vCName;
                }
            }catch (Throwable e) {
                //No vCode Info
            }

            actionBar.setTitle(getString(R.string.vet_check_0_, cowTitle));

            // Initialize remarks
            remarks = pcc.getHerd().getVetEnterRemarks();
            // Copied so that appending customRemark does not change the list the herd returned,
            // and so add works whatever list type came back.
            remarks = new ArrayList<String>(remarks);
            remarks.add(customRemark);
        }

        // Restored containers replace the defaults before the buttons are hooked up, so the
        // buttons and maps bind to the restored objects and show their events; null slots are
        // refilled with fresh containers.
        if (savedInstanceState.containsKey(keyEventContainers)) {
            Object[] oldContainers =(Object[]) savedInstanceState.getSerializable(keyEventContainers);
            if (oldContainers != null && oldContainers.length > 0) {
                eventContainers = new EventContainer[oldContainers.length];
                for (int i = 0; i < oldContainers.length; i++) {
                    Object oldContainer = oldContainers[i];
                    if (oldContainer == null) {
                        eventContainers[i] = new EventContainer(i);
                    } else {
                        eventContainers[i] = (EventContainer) oldContainer;
                    }
                }
            }
        }

        if (savedInstanceState.containsKey(keyOverwriteEvent)) {
            overwriteEvent =(QuickEvent) savedInstanceState.getSerializable(keyOverwriteEvent);
        }

        // Single-choice list for the event dialogs; the closed view reuses the drop-down layout.
        eventsAdapter = new ArrayAdapter<QuickEvent>(this, android.R.layout.simple_spinner_item, eventNames) {

            // Use the drop-down layout for the closed view as well
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return this.getDropDownView(position, convertView, parent);
            }
        };

        eventsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        remarksAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, remarks) {

            // Use the drop-down layout for the closed view as well
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return this.getDropDownView(position, convertView, parent);
            }
        };

        remarksAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The Dialogs constant given here decides which dialog id, and so which row's container,
        // the button opens.
        hookupEventButton(R.id.buttonEvent1, Dialogs.event1, eventContainers[0]);
        hookupEventButton(R.id.buttonEvent2, Dialogs.event2, eventContainers[1]);
        hookupEventButton(R.id.buttonEvent3, Dialogs.event3, eventContainers[2]);

        hookupRemarkButton(R.id.remarkEvent1, Dialogs.remark1, eventContainers[0]);
        hookupRemarkButton(R.id.remarkEvent2, Dialogs.remark2, eventContainers[1]);
        hookupRemarkButton(R.id.remarkEvent3, Dialogs.remark3, eventContainers[2]);

        // setup is needed before tabs are added because the layout-defined TabHost is not hosted
        // by a TabActivity; each addTab builds its content at once.
        TabHost tabHost = (TabHost) findViewById(R.id.vetEnterCowCard);
        tabHost.setup();
        addTab(tabHost, Tabs.Items.name(), getString(R.string.items));
        addTab(tabHost, Tabs.Events.name(), getString(R.string.events));
        addTab(tabHost, Tabs.Tests.name(), getString(R.string.tests));

        findViewById(R.id.vetEnterIgnoreButton).setBackgroundDrawable(Constants.newCancelButton());
        // Ignore records the cow as ignored with the current timestamp and closes the form; a
        // missing cow is only logged and the form still closes.
        findViewById(R.id.vetEnterIgnoreButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                int cowID = cow.getId();
                try {
                    pcc.getHerd().ignore(cowID, Utils.newTimestamp(), markType);
                } catch (CowNotFoundException e) {
                    VASLogger.e(VetEnterForm.class, "Unexpected Error!", e);
                }
                finish();
            }
        });

        findViewById(R.id.vetEnterSkipButton).setBackgroundDrawable(Constants.newGenericButton());
        findViewById(R.id.vetEnterSkipButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Any row with a real event (code above 0) triggers a confirmation before
                // skipping, so entered data is not dropped silently.
                boolean hasEvent = false;
                for (EventContainer ec : eventContainers) {
                    hasEvent |= ec.hasEvent();
                }
                if (hasEvent) {
                    showDialog(Dialogs.skip.ordinal());
                } else {
                    skip();
                }
            }
        });

        findViewById(R.id.vetEnterQueueButton).setBackgroundDrawable(Constants.newRoundedButton(Gradients.FUSCHIA));
        findViewById(R.id.vetEnterQueueButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Queue hands the cow back to the herd with the add-button flag and closes the
                // form; failures are only logged.
                int cowID = cow.getId();
                try {
                    pcc.getHerd().queue(cowID, Utils.newTimestamp(), markType, fromAddButton);
                } catch (CowNotFoundException e) {
                    VASLogger.e(VetEnterForm.class, "Unexpected Error!", e);
                }
                finish();
            }
        });

        findViewById(R.id.vetEnterViewButton).setBackgroundDrawable(Constants.newGenericButton());
        findViewById(R.id.vetEnterViewButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                pcc.startViewCow(cow.getId());
            }
        });

        findViewById(R.id.vetEnterStoreButton).setBackgroundDrawable(Constants.newAcceptButton());
        findViewById(R.id.vetEnterStoreButton).setOnClickListener(new View.OnClickListener() {

            // Collects rows 1 to 3 in order, keeping only those with a positive event code, so
            // skip rows and empty rows are not stored.
            @Override
            public void onClick(final View view) {
                List<Event> events = new ArrayList<Event>();
                for (EventContainer ec : eventContainers) {
                    if (ec.hasEvent()) {
                        events.add(ec.event);
                    }
                }

                int cowID = cow.getId();

                try {
                    // With nothing to store the form stays open; the return inside try skips the
                    // finish below.
                    if (events.size() == 0) {
                        Toast.makeText(VetEnterForm.this,
                                R.string.no_event_to_be_stored_use_skip_to_mark_as_done_ignore_to_just_exit_, toastLength).show();
                        return;
                    }
                    // Every failure during marking goes to the service's handler, and the form
                    // still finishes afterwards.
                    pcc.getHerd().mark(cowID, Utils.newTimestamp(), markType,
                            events.toArray(new Event[events.size()]));

                } catch (Throwable t) {
                    getService().handleException(t);
                }
                finish();
            }
        });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Containers and the pending overwrite event are serializable, so a recreated form
        // restores row data and can still complete an open overwrite prompt.
        super.onSaveInstanceState(outState);
        outState.putSerializable(keyEventContainers, eventContainers);
        if(overwriteEvent != null) {
            outState.putSerializable(keyOverwriteEvent, overwriteEvent);
        }
    }
    
    /**
     * Builds the view for a tab tag and is called once per tab from addTab; without a herd each
     * list is empty and cow is not touched.
     */
    protected View createTabContent(final String tag) {

        if (tag == null) {
            return null;
        }

        if (tag.equals(Tabs.Items.name())) {

            ListView listView = new ListView(this);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            List<IItem> items = null;
            if (pcc.getHerd() == null) {
                items = new ArrayList<IItem>();
            } else {
                // Item rows come from the herd overhead, filtered by the vet-worklist display
                // setting and by the items of the active filter.
                items = pcc.getHerd().getOverhead().getVetEnterItems(
                        cow,
                        Settings.getBoolean(
                                Setting.display_items_from_vet_worklists, false),
                        (ArrayList) pcc.getHerd().getItemsForActiveFiler());
            }
            
            ItemListAdapter testListAdapter = new ItemListAdapter(VetEnterForm.this, items, displayMetrics, false, 
                    16);
            listView.setAdapter(testListAdapter);
            Log.e("1206 to adapter", items.toString());

            return listView;

        } else if (tag.equals(Tabs.Events.name())) {

            List<Event> events = null;
            if (pcc.getHerd() == null) {
                events = new ArrayList<Event>();
            } else {
                events = new ArrayList<Event>(cow.getEvents());
            }
            // Newest events first
            Collections.sort(events, new Comparator<Event>() {
				public int compare(Event o1, Event o2) {
					
					if (o1.date.days == o2.date.days) {
                        return 0;
                    } else {
                        return o1.date.days < o2.date.days ? 1 : -1;
                    }					
				}
            });
            ListView listView = new ListView(this);
            PCCListAdapter<Event> eventListAdapter = new PCCListAdapter<Event>(
                    this, listView, events,
                    16);
            listView.setAdapter(eventListAdapter);
            return listView;

        } else if (tag.equals(Tabs.Tests.name())) {

            List<Object> rows = null;
            String rowHeader = null;

            if (pcc.getHerd() == null) {
                rows = new ArrayList<Object>();
            } else {
                // The header text comes from the first test day only; each test day adds one row.
                List<? extends RowProvider> rowProviders = cow.getTestDays();
                rows = new ArrayList<Object>();
                for (RowProvider rp : rowProviders) {
                    if (rowHeader == null) {
                        rowHeader = rp.getRowHeader(true);
                    }
                    rows.add(rp.getRow(true));
                }
            }

            ListView listView = new ListView(this);
            PCCListAdapter<Object> eventListAdapter = new PCCListAdapter<Object>(
                    this, listView, rows,
                    13);
            if (rowHeader != null) {
                // The header is placed above the rows and then repeated down the list so it stays
                // visible while scrolling.
                PCCListHeader header = eventListAdapter.createListHeader(rowHeader, Utils.getColorsAccordingSelectedTheme(this, R.attr.CowCardHearderColor), Color.BLACK);
                if (header != null) {
                    rows.add(0, header);
                }
                
                // For every group of td rows put a header
                final int PER_PAGE = 11;
                // offset counts the data rows, since the header was just inserted at 0. With 25
                // data rows, 25 / 11 = 2 extra headers land at 11 and 22, so each header is
                // followed by 10 data rows.
                int offset = rows.size() - 1;
                for (int G = 0; G < offset/PER_PAGE; G++) {
                    rows.add((G+1)*(PER_PAGE), header);
                }
            }
            
            listView.setAdapter(eventListAdapter);
            return listView;

        } else { 
            // Unknown tag: return an empty view
           return new TextView(this); 
        }
    }

    /**
     * Dialog ids are Dialogs ordinals, and each row's dialog is bound to its container; a Dialogs
     * constant without a case here throws.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (Dialogs.values()[id]) {

            case event1:
                return createEventDialog(id, eventContainers[0]);
            case event2:
                return createEventDialog(id, eventContainers[1]);
            case event3:
                return createEventDialog(id, eventContainers[2]);

            case remark1:
                return createRemarkDialog(id, eventContainers[0]);
            case remark2:
                return createRemarkDialog(id, eventContainers[1]);
            case remark3:
                return createRemarkDialog(id, eventContainers[2]);

            case customRemark1:
                return createCustomRemarkDialog(id, eventContainers[0]);
            case customRemark2:
                return createCustomRemarkDialog(id, eventContainers[1]);
            case customRemark3:
                return createCustomRemarkDialog(id, eventContainers[2]);

            case skip:
                // The skip runs only when the listener receives BUTTON_NEGATIVE; any other button
                // leaves the form as it is.
                return DialogUtils.showYesNoDialog(this,
                        getString(R.string.really_skip_),
                        getString(R.string.you_have_already_entered_some_event_data_for_this_cow_are_you_sure_you_want_to_skip_her_),
                        YesNoDialogType.INFO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int code) {
                                if (code == DialogInterface.BUTTON_NEGATIVE) {
                                    skip();
                                }
                            }
                        });

            case overwrite1:
                return createOverwriteDialog(id, eventContainers[0]);
            case overwrite2:
                return createOverwriteDialog(id, eventContainers[1]);
            case overwrite3:
                return createOverwriteDialog(id, eventContainers[2]);

            default:
                throw new RuntimeException("Dialog index out of range");
        }

    }

    /**
     * Choosing an event stores it in mSelectedEvent, which showTechDialog reads, before the tech
     * step runs for this row.
     */
    private Dialog createEventDialog(final int id, final EventContainer ec) {

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.select_event);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The position indexes eventsAdapter, which wraps eventNames, so which is also a
                // position in eventNames.
                final QuickEvent qe = eventsAdapter.getItem(whichButton);

                mSelectedEvent = qe;
                dismissDialog(id);
                showTechDialog(ec, qe, false);
            }
        };

        adb.setSingleChoiceItems(eventsAdapter, -1, listener);

        return adb.create();
    }

    private Dialog createRemarkDialog(final int id, final EventContainer ec) {

        // Insertion-ordered, so remarks are joined in the order they were checked. It lives with
        // this dialog, which onCreateDialog builds once per id, so checks carry over between
        // openings.
        final Set<String> remarks = new LinkedHashSet<String>();

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.select_remark);
        adb.setMultiChoiceItems(this.remarks.toArray(new String[this.remarks.size()]), null,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Indexes this.remarks, the same list the dialog items were built from.
                        String remark = VetEnterForm.this.remarks.get(which);

                        // Custom remark opens its own input dialog
                        if (remark.equals(customRemark)) {
                            // Custom remark closes this dialog and goes through setQuickRemark,
                            // which opens that row's free-text dialog.
                            dismissDialog(id);
                            setQuickRemark(ec, remark);
                        } else {
                            if (isChecked) {
                                remarks.add(remark);
                            } else {
                                remarks.remove(remark);
                            }
                        }
                    }
                });

        adb.setPositiveButton(R.string.set_remark, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Checked remarks are joined with no separator, e.g. "A" then "C" gives "AC", and
                // setQuickRemark then cuts the result to the block's remark length.
                StringBuilder sb = new StringBuilder();
                for (String r : remarks) {
                    sb.append(r);
                }
                setQuickRemark(ec, sb.toString());

                dismissDialog(id);

            }
        });

        return adb.create();
    }

    /**
     * Tech step between event choice and setQuickEvent. It needs a herd, since it reads the
     * overhead directly, and it looks up techs by mSelectedEvent, which createEventDialog sets
     * just before the call.
     */
    private void showTechDialog(final EventContainer ec, final QuickEvent qe,
            final boolean forceItem) {

        BlockOverhead block = pcc.getHerd().getOverhead();

        final List<String> getTechs = block.getEventTechs(mSelectedEvent.code, 0);
        // With no techs, the row's tech is reset to 0 and the event is applied at once, without
        // showing the dialog.
        if (getTechs == null || getTechs.isEmpty()) {
            // No techs for this event
            ec.tech = 0;
            setQuickEvent(ec, qe, forceItem);
            return;
        }

        String techs[] = new String[getTechs.size()];
        for (int i = 0; i < getTechs.size(); i++) {
            techs[i] = getTechs.get(i);
        }

        mTechAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, techs) {

            // Use the drop-down layout for the closed view as well
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return this.getDropDownView(position, convertView, parent);
            }

        };

        mTechAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle( getString(R.string.select_tech_label));

        adb.setSingleChoiceItems(mTechAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Shown label is kept per row for the summary line, while the numeric id goes to
                // the container.
                String sItem = getTechs.get(which);
                tech[ec.number - 1] = sItem;
                dialog.dismiss();

                // The tech id is the first word of the entry
                String x[] = sItem.split(" ");

                // Update Tech event container with the selected tech
                ec.tech = Integer.valueOf(x[0]);

                setQuickEvent(ec, qe, forceItem);
            }
        });
        adb.create().show();
    }

    /**
     * Writes one summary for every row that has a tech label, e.g. rows 1 and 3 give "E1 <label>=…
     * | E3 <label>=…", into techNumberView.
     */
    private void updateContainerTech() {

        StringBuilder sb = new StringBuilder();

        for (int idx = 0; idx < eventContainers.length; idx++) {
            if (tech[idx] != null) {
                if (idx > 0) {
                    sb.append(" | E").append(eventContainers[idx].number).append(" ");
                }else
                    sb.append("E").append(eventContainers[idx].number).append(" ");
                
                sb.append(getString(R.string.techLabel)).append("=").append(tech[idx]);
            }
        }

        ((TextView) findViewById(R.id.techNumberView)).setText(sb.toString());

    }

    /**
     * Free-text remark dialog for one row; the input is capped at the block's remarkLen
     * characters.
     */
    private Dialog createCustomRemarkDialog(final int id, final EventContainer eventContainer) {

        LinearLayout layout = new LinearLayout(VetEnterForm.this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final EditText editText = new EditText(VetEnterForm.this);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setSingleLine();

        // Get the max length of the blocks remark, and set the limit
        // to the remark length
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(pcc.getHerd().getOverhead().remarkLen);
        editText.setFilters(FilterArray);

        layout.addView(editText);

        AlertDialog.Builder adb = new AlertDialog.Builder(VetEnterForm.this);
        adb.setIcon(android.R.drawable.ic_dialog_info)
           .setTitle(R.string.enter_custom_remark)
           .setView(layout);

        adb.setPositiveButton(R.string.set_remark, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager imm = (InputMethodManager) VetEnterForm.this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Closing the dialog does not hide the soft keyboard by itself, so both buttons
                // hide it first.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                String remark = editText.getText().toString().trim();
                // Blank input leaves the row's remark unchanged; any other text is stored
                // upper-cased.
                if (remark.length() > 0) {
                    setQuickRemark(eventContainer, remark.toUpperCase());
                }
                dismissDialog(id);
            }
        });
        adb.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager imm = (InputMethodManager) VetEnterForm.this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dismissDialog(id);
            }
        });

         final AlertDialog dialog = adb.create();
        return dialog;
    }

    /**
     * Confirmation for replacing a row's event, with the current event named in the message.
     */
    private Dialog createOverwriteDialog(final int index, final EventContainer eventContainer) {

        String text = getString(
                R.string.you_have_already_entered_an_event_for_this_row_0_do_you_want_to_overwrite_this_event_,
                eventContainer.event.toString());

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int code) {
                // BUTTON_NEGATIVE is handled as the confirming answer, as in the skip dialog.
                if (code == DialogInterface.BUTTON_NEGATIVE) {

                    // No tech for this row: clear its tech label
                    if (eventContainer.tech == 0) {
                        tech[eventContainer.number-1] = null; 
                        updateContainerTech();
                    }

                    // forceEvent true skips this prompt on the second pass so the pending event is
                    // applied.
                    setQuickEvent(eventContainer, overwriteEvent, true);
                }
            }
        };

        return DialogUtils.showYesNoDialog(this, "Overwrite?", text, YesNoDialogType.INFO, listener);
    }

    /**
     * Binds an event button to its row and dialog; a restored row shows its event name, which
     * requires a herd to look up.
     */
    private void hookupEventButton(final int id, final Dialogs dialog, final EventContainer container) {
        TextView button = (TextView) findViewById(id);
        button.setBackgroundDrawable(Constants.newGenericButton());
        if (container.hasEvent()) {
            button.setText(pcc.getHerd().getOverhead().getEvt(container.event.code).eName);
        } else {
            button.setText("");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showDialog(dialog.ordinal());
            }
        });
        // Registered here so setQuickEvent and onActivityResult can find the button for a
        // container.
        eventButtons.put(container, button);
    }

    private void hookupRemarkButton(final int id, final Dialogs dialog, final EventContainer container) {
        TextView button = (TextView) findViewById(id);
        button.setBackgroundDrawable(Constants.newGenericButton());
        if (container.hasEvent()) {
            button.setText(container.event.getRemark());
        } else {
            button.setText("");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A remark can be set only after the row has a real event that allows remarks;
                // otherwise a toast explains why.
                if (container.hasEvent()) {
                    if (!container.event.allowRemark()) {
                        Toast.makeText(VetEnterForm.this,
                                R.string.remark_entry_not_allowed_for_this_event,
                                toastLength).show();
                    } else {
                        showDialog(dialog.ordinal());
                    }
                } else {
                    Toast.makeText(VetEnterForm.this, R.string.please_select_an_event_first_,
                            toastLength).show();
                }
            }
        });
        remarkButtons.put(container, button);
    }

    // Marks the cow with an empty (skip) event and closes the form
    private void skip() {

        // Other event entries are dated with BlockOverhead.getToday, while this skip event uses
        // the current device time.
        int cowID = cow.getId();
        StandardEvent skip = new StandardEvent(new Date(), 0, "", "", 0, 0);
        try {
            pcc.getHerd().mark(cowID, Utils.newTimestamp(), markType, skip);
        } catch (CowNotFoundException e) {
            VASLogger.e(VetEnterForm.class, "Unexpected Error!", e);
        }
        finish();
    }

    /**
     * Applies a chosen event to a row. An existing positive-code event first raises that row's
     * overwrite dialog, unless forceEvent is set; otherwise the code is validated and either
     * stored, cleared, or passed to a sub-activity.
     */
    private void setQuickEvent(EventContainer ec, QuickEvent qe, boolean forceEvent) {
        // Only prompt to overwrite events if an event exists and it's not a
        // skip event.
        if (ec.event == null || (ec.event.code <= 0 || forceEvent == true)) {
            // Do nothing...
        } else {
            // Stored so the overwrite dialog's listener, and the saved state, know which event to
            // apply once confirmed.
            overwriteEvent = qe;
            if (eventContainers[0] == ec) {
                showDialog(Dialogs.overwrite1.ordinal());
            } else if (eventContainers[1] == ec) {
                showDialog(Dialogs.overwrite2.ordinal());
            } else if (eventContainers[2] == ec) {
                showDialog(Dialogs.overwrite3.ordinal());
            }
            // once user selected to overwrite, the forceEvent would be true
            return;
        }

        updateContainerTech();
        final int code = qe.code;
        // The Skipped entry behaves as pressing the Skip button, including its confirmation when
        // other rows hold events.
        if (code == 0) {
            updateContainerTech();
            findViewById(R.id.vetEnterSkipButton).performClick();
        } else if (code == 2 && pcc.getHerd()!=null && cow.getItem(3).getNumber().intValue() == 3) {
            Toast.makeText(this, R.string.invalid_choice_, toastLength).show();
        } else {
            TextView eventButton = eventButtons.get(ec);

            // Check the radio button of this row
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);            
            // Selects the radio button matching this row so the row being edited is highlighted.
            switch (eventButton.getId()) {
                case R.id.buttonEvent1:                   
                    radioGroup.check(R.id.radio0);
                    break;
                case R.id.buttonEvent2:
                    radioGroup.check(R.id.radio1);
                    break;
                case R.id.buttonEvent3:
                    radioGroup.check(R.id.radio2);
                    break;
            }
            // -1 (Other event) goes to the event code form; 0 means validation rejected it and the
            // row is cleared; 8 and 12 open their own entry screens; any other code becomes a
            // StandardEvent named after the overhead event.
            int result = validateEventForCow(code);
            if (result == -1) {
                setOtherEvent(ec);
            } else if (result == 0) {
                ec.event = null;
                eventButton.setText("");
            } else if (result == 8) {
                // Both sub-activities report back under REQUEST_EVENT_DATA with this row number so
                // onActivityResult can fill the right container.
                final Intent previntent = PrevEntryActivity.Companion.getIntent(this, cow.getId(), ec.number, result,
                        Intents.REQUEST_EVENT_DATA);
                startActivityForResult(previntent, Intents.REQUEST_EVENT_DATA);
            } else if (result == 12) {
                final Intent abortintent = new Intent("com.norvelin.legacy.pcc.action.ABORTENTRY");
                abortintent.putExtra("cowId", cow.getId());
                abortintent.putExtra("eventObjectId", ec.number);
                abortintent.putExtra("requestCode", Intents.REQUEST_EVENT_DATA);
                abortintent.putExtra("eventCode", 12);
                startActivityForResult(abortintent, Intents.REQUEST_EVENT_DATA);

            } else {
                String name = pcc.getHerd().getOverhead().getEvt(result).eName;
                // Built with today's block date and the tech chosen for this row; hasEvent is true
                // for it because its code is positive.
                ec.event = new StandardEvent(
                        new DcDate(BlockOverhead.getToday()).asDate(),
                        result,
                        0,
                        "",
                        name, 
                        ec.tech,
                        0);
                eventButton.setText(name);
            }
        }
    }

    /**
     * Returns the code unchanged or 0 when the cow's state rules it out, showing a toast for each
     * rejection. Item 30 is read as the pregnancy value and item 15 as the stage, e.g. code 7 with
     * item 30 = 1 gives 0.
     */
    private int validateEventForCow(final int oldCode) {
        if (pcc.getHerd()==null) return oldCode;
        int pregnant = cow.getItem(30).getNumber().intValue();
        int popStage = cow.getItem(15).getNumber().intValue();

        final int newCode;
        switch (oldCode) {
            case 6:
                // Code 6 needs a stage of at least 4.
                if (popStage < 4) {
                    newCode = 0;
                    Toast.makeText(this,
                            R.string.cow_is_not_bred_use_prev_instead_of_preg,
                            toastLength).show();
                } else {
                    newCode = oldCode;
                }

                break;
            case 7:
                // Code 7 needs item 30 to be 0 or less.
                if (pregnant > 0) {
                    newCode = 0;
                    Toast.makeText(this,
                            R.string.cow_is_pregnant_use_abort_instead_of_open,
                            toastLength).show();
                } else {
                    newCode = oldCode;
                }

                break;
            case 12:
                // Code 12 needs item 30 to be nonzero.
                if (pregnant == 0) {
                    newCode = 0;
                    Toast.makeText(this,
                            R.string.cow_is_not_pregnant_cannot_enter_abort,
                            toastLength).show();
                } else {
                    newCode = oldCode;
                }
                break;
            default:
                newCode = oldCode;
        }

        return newCode;
    }

    /**
     * Applies a remark to a row's event, or routes the custom-remark choice to that row's text
     * dialog; the row is identified by the id of its remark button.
     */
    private void setQuickRemark(final EventContainer container, final String track) {

        TextView remarkBtn = remarkButtons.get(container);

        if (customRemark.equals(track)) {
            switch (remarkBtn.getId()) {
                case R.id.remarkEvent1:
                    showDialog(Dialogs.customRemark1.ordinal());
                    break;
                case R.id.remarkEvent2:
                    showDialog(Dialogs.customRemark2.ordinal());
                    break;
                case R.id.remarkEvent3:
                    showDialog(Dialogs.customRemark3.ordinal());
                    break;

            }
            return;
        }

        // A remark needs a row with a positive-code event, since it is written into that event.
        if (!container.hasEvent()) {
            Toast.makeText(this,
                    R.string.please_select_an_event_before_entering_a_remark_,
                    toastLength).show();
            return;
        }

        // Check the radio button of this row
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        
        switch (remarkBtn.getId()) {
            case R.id.remarkEvent1:                   
                radioGroup.check(R.id.radio0);
                break;
            case R.id.remarkEvent2:
                radioGroup.check(R.id.radio1);
                break;
            case R.id.remarkEvent3:
                radioGroup.check(R.id.radio2);
                break;
        }
        
        final int maxLen = pcc.getHerd().getOverhead().remarkLen;

        // Trim the remark to the block's remark length
        final String quickRemark = (track.length() > maxLen)?track.substring(0, maxLen):track;
        remarkBtn.setText(quickRemark);
        container.event.setRemark(quickRemark);
    }

    /**
     * Picker entry pairing a shown label with the code that setQuickEvent acts on; it is
     * serializable so a pending overwrite survives recreation.
     */
    public static class QuickEvent implements Serializable {

        private static final long serialVersionUID = 1L;

        final String name;
        final int code;

        /**
         * Set only through the three-argument constructor; nothing else here reads it.
         */
        boolean isEventSelected = false;

        QuickEvent(final String name, final int code) {
            this.name = name;
            this.code = code;
        }

        QuickEvent(final String name, final int code, boolean eventSelected) {
            this.name = name;
            this.code = code;
            isEventSelected = eventSelected;
        }

        @Override
        public String toString() {
            return name;
        }
    }


    /**
     * Content is built eagerly and the factory returns that same view, so each tab's lists reflect
     * the cow as it was when the form was created.
     */
    protected void addTab(TabHost host, final String tag, String title) {

        View view = createTab(host.getTabWidget(), title);
        final View tabview = createTabContent(tag);
        host.addTab(host.newTabSpec(tag)
                .setIndicator(view)
                .setContent(new TabHost.TabContentFactory() {
                    public View createTabContent(String tag) {
                        return tabview;
                    }
                }));
    }

    /**
     * Adds a tab backed by an intent.
     *
     * @param host
     * @param tag
     * @param title
     * @param intent
     */
    protected void addTab(TabHost host, final String tag, String title, Intent intent) {
        View view = createTab(host.getTabWidget(), title);
        host.addTab(host.newTabSpec(tag)
                .setIndicator(view)
                .setContent(intent));

    }

    /**
     * Inflates the indicator with the widget as parent but not attached, so its layout params fit
     * the tab strip while TabHost adds it.
     */
    protected View createTab(TabWidget manager, String name) {
        // Create the tab view
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.tab_indicator_lp, manager, false);
        TextView textView = ((TextView) view.findViewById(R.id.title));
        textView.setText(name);
        return view;
    }

    @Override
    protected Class<PCCService> getServiceClass() {
        return PCCService.class;
    }

    /**
     * Closes a form whose cow was not found once the service is bound; the isFinishing check
     * avoids a second finish on later updates.
     */
    @Override
    protected void updateStateFromService() {
        if (cowNotFound && service != null && !isFinishing())
            finish();
    }

    @Override
    protected void updateInformationFromService() {
    }

    /**
     * Opens the event code picker for the given row.
     *
     * @param eventContainer
     */
    private void setOtherEvent(final EventContainer eventContainer) {

        if (pcc.getHerd() == null) {
            Toast.makeText(VetEnterForm.this, "Hey Dude, no overhead. Gameover!", toastLength).show();
            return;
        }

        final Intent intent = new Intent(this, EventCodeForm.class);
        intent.putExtra("eventObjectId", eventContainer.number);
        intent.putExtra("cowId", cow.getId());
        intent.putExtra("isVetCheck", true);
        startActivityForResult(intent, Intents.REQUEST_EVENT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked code above 0 chains into the event entry screen for the same row, whose answer
        // then returns under REQUEST_EVENT_DATA.
        if (requestCode == Intents.REQUEST_EVENT_CODE && resultCode == RESULT_OK) {

            final int eventCode = data.getIntExtra("eventCode", 0);
            final int eventContainerId = data.getIntExtra("eventObjectId", 0);
            if (eventCode > 0) {
                final Intent intent = new Intent("com.norvelin.legacy.pcc.action.EVENTENTRY");
                intent.putExtra("cowId", cow.getId());
                intent.putExtra("eventCode", eventCode);
                intent.putExtra("eventObjectId", eventContainerId);
                intent.putExtra("requestCode", Intents.REQUEST_EVENT_DATA);
                startActivityForResult(intent, Intents.REQUEST_EVENT_DATA);
            }
        } else if (requestCode == Intents.REQUEST_EVENT_DATA && data != null) {
            // Rows are found by number; a missing extra defaults to 0, which matches no row
            // numbered 1 to 3, and is only logged.
            final int eventContainerId = data.getIntExtra("eventObjectId", 0);
            EventContainer eventContainer = null;
            for (EventContainer c : eventContainers) {
                if (c.number == eventContainerId) {
                    eventContainer = c;
                    break;
                }
            }
            if (eventContainer == null) {
                VASLogger.e(VetEnterForm.class, "Could not process event parameters result for event container " + eventContainerId);
                return;
            }

            final TextView eventButton = eventButtons.get(eventContainer);
            final TextView remarkButton = remarkButtons.get(eventContainer);

            // A saved instance replaces the row's event and refreshes both buttons, a deletion
            // clears the row, and any other result code leaves it untouched.
            switch (resultCode) {
                case Intents.RESULT_EVENT_INSTANCE: // event saved
                    Event event = (Event) data.getSerializableExtra("eventInstance");
                    eventContainer.event = event;
                    eventButton.setText(pcc.getHerd().getOverhead().getEvt(event.code).eName);
                    remarkButton.setText(event.getRemark());
                    break;
                case Intents.CANCEL_EVENT_DATA: // event deleted
                    eventContainer.event = null;
                    eventButton.setText("");
                    remarkButton.setText("");
                    break;
            }
        }
        // Called after handling so the base activity still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One event row: the event, the tech id (0 means none) and the row number used in intents and
     * to index tech.
     */
    public static class EventContainer implements Serializable {

        private static final long serialVersionUID = 1L;

        Event event = null;
        int tech = 0;

        final int number;

        EventContainer(final int number) {
            this.number = number;
        }

        /**
         * Null events and codes of 0 or below, such as skip events, count as empty, which controls
         * storing, skip prompts and remark entry.
         */
        boolean hasEvent() {
            return event != null && event.code > 0;
        }
    }

    /**
     * Ordinals serve as dialog ids in showDialog and onCreateDialog, and each group of three maps
     * to rows 1, 2 and 3 in order.
     */
    public enum Dialogs {
            event1, event2, event3,
            remark1, remark2, remark3,
            customRemark1, customRemark2, customRemark3, 
            skip,
            overwrite1, overwrite2,
            overwrite3,    
    }
}
