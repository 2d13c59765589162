/*
 * Builds the hospital screen for one animal, taken from the herd held by the PCC application. The
 * animal id comes from args or from the "cowId" intent extra. onCreateActivity builds the whole
 * screen once: a TODAY header, the milk and meat withdrawal dates coloured by whether they have
 * passed, the herd's other hospital items in two columns, and a table of protocol-linked events
 * followed by their protocol detail lines. While it walks the events, it sets flags that pick
 * which voice prompts pcc plays. The buttons and the quick-pick list open event entry, the event
 * code picker (its result is handled in onActivityResult), expert batch or the animal view, or
 * close the form. If the animal cannot be found, closing waits until updateStateFromService sees a
 * bound service.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developerlife.Utils.AppUtils;
import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.Event;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.IItem;
import com.norvelin.dsee.Protocol;
import com.norvelin.dsee.ProtocolDetail;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.pcc.view.activity.event.PrevEntryActivity;
import com.norvelin.pcc.view.adapter.HospitalQuickPickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HospitalForm extends PCCServiceActivity implements HospitalQuickPickAdapter.HospitalQuickPickListener {

    /**
     * Set in onCreateActivity. The button listeners and quick picks read its id. The buttons only
     * get listeners after a successful lookup.
     */
    private ICow cow;
    /**
     * Set when the cow lookup fails. updateStateFromService reads it to close the form once the
     * service is available.
     */
    private boolean cowNotFound = false;
    private String markType;
    private HospitalQuickPickAdapter mAdapter;
    private PCC pcc;


    private final int toastLength = Toast.LENGTH_LONG;
    private final String DAY_CELL_DATA_SPLITTER = ":";
    /**
     * Every text view built by standardItem and eventRow uses this size, so it is settled before
     * any row is created.
     */
    private int fontSize = 14;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {

        pcc = (PCC) getApplication();
        setTheme(pcc.getSavedTheme());
        setContentView(R.layout.hospitalform);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mAdapter = new HospitalQuickPickAdapter(this);

        fontSize = 14;
        Display display = getWindowManager().getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        ContentResolver cr = getContentResolver();
        final float fontScale = Settings.System.getFloat(cr, Settings.System.FONT_SCALE, 1);
        // The size only drops to 11 on a display at least 640 px wide with a system font scale
        // above 1.1. For example, width 720 with scale 1.15 gives 11, while width 480 with scale
        // 1.3 keeps 14.
        if (metrics.widthPixels >= 640) {
            if (fontScale > 1.1) {
                fontSize = 11;
            } else {
                fontSize = 14;
            }
        }
        TextView textView1 = ((TextView) findViewById(R.id.textView1));
        textView1.setText("Hospital Form");

        // With no herd loaded, only the title is set: no tables, no cow and no button listeners.
        if (pcc.getHerd() != null) {
            mAdapter.submitList(pcc.getHerd().getOverhead().getQuickPicksForHospital(pcc.getHerd().getMacroType()));
            try {
                markType = "";
                int cowId = 0;

                // When args is non-empty it must hold the cow id as an Integer, followed by the
                // mark type string. Otherwise the id comes from the "cowId" extra and defaults to
                // 0.
                if (args.length > 0) {
                    cowId = (int) args[0];
                    markType = (String) args[1];
                } else {
                    cowId = getIntent().getIntExtra("cowId", 0);
                }
                cow = pcc.getCowFromID(cowId);
            } catch (CowNotFoundException e) {
                VASLogger.e(MainForm.class, getString(R.string.unexpected_error), e);
                AppUtils.showToastLong(this, getString(R.string.unexpected_error));
                // Closed in updateStateFromService once the service is bound; a finish here would
                // not step the sequence waiting for this form.
                cowNotFound = true;
                // Everything after this point is skipped, so the tables stay empty and none of the
                // three buttons gets a listener.
                return;
            }

            String altName;
            // altName is null when the name is just the id as text. Id 1234 named "1234" shows
            // only the id; named "B7" it shows "1234 (B7)".
            altName = String.valueOf(cow.getId()).equals(cow.getName()) ? null : cow.getName();
            textView1.setText("Hospital for " + pcc.getHerd().getItemName(1) + " "
                    + cow.getId() + (altName != null ? " (" + altName + ")" : ""));


            // check if the cow is in hospital list
            if (false == pcc.getHerd().testForHospitalList(cow.getId())) {
                // An animal that is not on the active hospital list is still shown, with a warning
                // toast and a red title.
                AppUtils.showToastLong(this, getString(R.string.scanned_cow_not_on_active_hospital_list));
                textView1.setTextColor(Constants.COLOR_RED);
            }

            TableLayout tbl = (TableLayout) findViewById(R.id.tableLayout1);
            tbl.setShrinkAllColumns(false);
            // Each row holds two name/value pairs, so columns 1 and 3 are the value columns; only
            // those shrink and stretch, and the name columns keep their width.
            tbl.setColumnShrinkable(1, true);
            tbl.setColumnStretchable(1, true);
            tbl.setColumnShrinkable(3, true);
            tbl.setColumnStretchable(3, true);

            int milkItem = pcc.getHerd().getOverhead().milkItem;
            int meatItem = pcc.getHerd().getOverhead().meatItem;
            /**
             * Check for missed Withdrawal macro definitions
             */
            if (milkItem <= 0 || meatItem <= 0) {
                String detailedMessage = "Milk Withdrawal Date and Meat Withdrawal Date must be defined!!" +
                        "\n\nYou have no definition for:\n";
                if (milkItem <= 0)
                    detailedMessage += "Milk Withdrawal Date\n";
                if (meatItem <= 0)
                    detailedMessage += "Meat Withdrawal Date\n";
                throw new RuntimeException(detailedMessage);
            }
            IItem milkWithdrawDate = cow.getItem(milkItem);
            IItem meatWithdrawDate = cow.getItem(meatItem);

            List<IItem> hospilatItems = new ArrayList<IItem>();
            List<IItem> items = pcc.getHerd().getOverhead().getHospitalItems(cow);
            // The withdrawal items are dropped from the general list because they get their own
            // row right after the header.
            for (IItem item : items) {
                if (item.getItemNumber() == milkItem || item.getItemNumber() == meatItem)
                    continue;
                hospilatItems.add(item);
            }

            // These values are compared directly with BlockOverhead.getToday(), so they are day
            // numbers on the same scale as today.
            int milkDate = milkWithdrawDate.getNumber().intValue();
            int meatDate = meatWithdrawDate.getNumber().intValue();

            List<Event> events = new ArrayList<Event>(cow.getEvents());
            // The list is copied before reversing, so the cow's own event list keeps its order and
            // only the scan runs in reverse.
            Collections.reverse(events);

            // Check for the protocols ...
            List<ProtocolEventRow> protocolEventRowList = new ArrayList<ProtocolEventRow>();

            boolean createprotocol = false;
            boolean needshospital = false;
            boolean evalRemove = false;
            boolean testResidue = false;
            boolean sendToBeef = false;

            boolean soundMessage = false;

            for (Event ev : events) {
                int dayCount = 0;
                int eventDay = 0;
                int protocolDayDuration = 0;
                int dayDiff = 0;
                int gap = ev.getGap();
                Protocol protocol = null;
                // An event counts only when protocolMap has protocols for its code together with
                // the cow's item 13 value. An event with gap 0 is skipped, because the gap is the
                // key used to fetch the protocol.
                if (pcc.getHerd().getOverhead().protocolMap.getProtocolsForEvent(ev.code, cow.getItem(13).getNumber().intValue()).size() > 0) {
                    if (gap == 0)
                        continue;
                    // Any exception in this block skips just that event and adds no row. Examples
                    // are a gap with no protocol, a code with no description, or a display date
                    // shorter than five characters.
                    try {
                        protocol = pcc.getHerd().getOverhead().protocolMap.get(gap);
                        eventDay = ev.date.days;
                        protocolDayDuration = protocol.days;
                        ProtocolEventRow pery = new ProtocolEventRow();
                        String date = ev.DisplayDate().toString();
                        pery.date = date.substring(0, 5);
                        pery.event = pcc.getHerd().getOverhead().eventDescriptionList.get(ev.code).toString();
                        pery.remark = ev.getRemark();
                        pery.protocolId = protocol.id;

                        // The count is 1-based. An event dated today gives 1 and one dated
                        // yesterday gives 2. A future-dated event gives 0 or less, which sets the
                        // check-date prompt.
                        dayCount = BlockOverhead.getToday() - eventDay + 1;
                        dayDiff = dayCount;
                        if (dayDiff <= 0) {
                            createprotocol = true;
                            soundMessage = true;
                        }
                        pery.day = dayCount + "";
                        // Within the protocol the day cell becomes "day:duration", so day 3 of a
                        // 5-day protocol reads "3:5"; later days keep a bare "7". A future-dated
                        // event also passes this test. The colon form is what the protocol table
                        // uses to tell active rows from ended ones.
                        if (dayCount <= protocol.days) {
                            needshospital = true;
                            soundMessage = true;
                            pery.day += ":" + protocol.days;
                        }
                        protocolEventRowList.add(pery);
                        // After the protocol ends, today is checked against the withdrawal dates.
                        // Before the milk date it means evaluate and hold, on the milk date it
                        // means test for residue, and on the meat date it means ready for beef.
                        // The checks are independent, so more than one can fire.
                        if (dayCount > protocol.days)
                            if (BlockOverhead.getToday() < milkDate) {
                                evalRemove = true;
                                soundMessage = true;
                            }
                        if (dayCount > protocol.days)
                            if (BlockOverhead.getToday() == milkDate) {
                                testResidue = true;
                                soundMessage = true;
                            }
                        if (dayCount > protocol.days)
                            if (BlockOverhead.getToday() == meatDate) {
                                sendToBeef = true;
                                soundMessage = true;
                            }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }

            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tableRowParams.bottomMargin = 5;

            TableRow headerTr = new TableRow(this);
            standardItem(headerTr, null);
            TextView v = standardItem(headerTr, "TODAY", "");
            // gd is the working date the app treats as today, and nowDelphi is the device's
            // current date in the same day-number form. When they differ, the TODAY cell turns
            // brown.
            int gd = BlockOverhead.getToday();
            int nowDelphi = (int)DcDate.getDelphiDate(new Date());
            v.setText(DcDate.asDC305DateString(DcDate.getJavaDate((gd))));
            v.setTextColor(Color.WHITE);
            if (gd != nowDelphi)
                v.setBackgroundColor(Color.rgb(153,51,0));

            tbl.addView(headerTr, tableRowParams);

            // create the actual table body
            tableRowParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            TableRow tr = null;
            tr = new TableRow(this);
            TextView wd = standardItem(tr, milkWithdrawDate);
            TextView md = standardItem(tr, meatWithdrawDate);
            int red = Color.rgb(128, 0, 0);
            int green = Color.rgb(0, 128, 0);
            int white = Color.WHITE;
            int black = Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor);

            // A meat date still ahead of today is yellow with black text; on or before today it is
            // green. The milk date is likewise red while still ahead and green otherwise.
            if (meatDate > gd) {
                md.setBackgroundColor(Color.YELLOW);
                md.setTextColor(Color.BLACK);
            }
            else {
                md.setBackgroundColor(green);
                md.setTextColor(white);
            }

            if (milkDate > gd) {
                wd.setBackgroundColor(red);
            } else {
                wd.setBackgroundColor(green);
            }
            wd.setTextColor(white);
            // Each flag set during the scan plays its own prompt, so one animal can trigger
            // several sounds.
            if (createprotocol) {
                pcc.playSound(R.raw.checkdate);
            }
            if (needshospital) {
                pcc.playSound(R.raw.treatthisanimal);
            }
            if (evalRemove) {
                pcc.playSound(R.raw.evaluateandhold);
            }
            if (testResidue) {
                pcc.playSound(R.raw.testforresidue);
            }
            if (sendToBeef) {
                pcc.playSound(R.raw.readyforbeef);
            }

            // The generic prompt plays only when no protocol prompt fired and the animal is on the
            // hospital list.
            if (!soundMessage && pcc.getHerd().testForHospitalList(cow.getId())) {
                pcc.playSound(R.raw.animalneeded);
            }

            tbl.addView(tr, tableRowParams);

            // this layout will display a regular 2-column layout of hospital
            // fields
            for (int i = 0; i < hospilatItems.size() / 2; ++i) {
                tr = new TableRow(this);
                IItem item = hospilatItems.get(i);
                standardItem(tr, item);
                item = hospilatItems.get(hospilatItems.size() / 2 + i);
                standardItem(tr, item);
                tbl.addView(tr, tableRowParams);
            }
            if (hospilatItems.size() % 2 != 0) {
                tr = new TableRow(this);
                IItem item = hospilatItems.get(hospilatItems.size() - 1);
                standardItem(tr, item);
                // The empty pair pads the odd last row so its columns line up with the full rows.
                standardItem(tr, null);
                tbl.addView(tr, tableRowParams);
            }

            ((Button) findViewById(R.id.buttonOk)).setOnClickListener(cancelListener);
            ((Button) findViewById(R.id.button2)).setOnClickListener(newEventListener);
            ((Button) findViewById(R.id.button3)).setOnClickListener(viewListener);

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.hospitalQuickPickListView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(mAdapter);

            // now populate the actual protocols
            final TableLayout tbl2 = (TableLayout) findViewById(R.id.tableLayout2);

            TableRow tr2 = null;

            // The gray header row gets a 20 top margin, and passing null to eventRow fills it with
            // the column titles.
            tr2 = new TableRow(this);
            tr2.setBackgroundColor(Color.rgb(128, 128, 128));
            TableLayout.LayoutParams tableRowParams2 = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            TableLayout.LayoutParams innertableRowParams2 = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tableRowParams2.topMargin = 20;
            eventRow(tr2, null);
            tbl2.addView(tr2, tableRowParams2);

            for (ProtocolEventRow pery : protocolEventRowList) {
                tr2 = new TableRow(this);
                // "3:5" splits into two parts and keeps its text. A bare "7" splits into one part
                // and its day cell is blanked, so only events still inside their protocol show a
                // day. linkTo is captured before the blanking, so the detail lookup below still
                // gets the day number.
                String[] linkTo = pery.day.split(":");
                if (linkTo.length == 1) {
                    pery.day = "";
                }
                eventRow(tr2, pery);
                tbl2.addView(tr2, tableRowParams);
                if (linkTo.length > 0) {
                    if (pcc.getHerd().getOverhead().protocolDetails != null) {
                        // The day comes from dayCount, so it can be zero or negative for a
                        // future-dated event; the detail lines for that protocol and day follow
                        // the event row.
                        int day = Integer.parseInt(linkTo[0]);
                        for (ProtocolDetail eventDetail : pcc.getHerd().getOverhead().protocolDetails.getDetailsForProtocolDay(pery.protocolId, day)) {
                            tr2 = new TableRow(this);
                            ProtocolEventRow eventRow = this.getProtocolEventRowFromProtocolEventDetail(eventDetail);
                            eventRow(tr2, eventRow);
                            // Detail rows use params without the header's top margin, so they sit
                            // directly under their event.
                            tbl2.addView(tr2, innertableRowParams2);
                        }
                    }
                }
            }

        }
    }


    /**
     * Adds the item name and value as a pair of text views to the row
     */
    private TextView standardItem(TableRow tr, IItem item) {
        // A null item gives an empty name and value. This is used for the header spacer and to pad
        // an odd last row.
        String field = item == null ? "" : item.getItemName();

        String data = item == null ? "" : item.toString();
        return standardItem(tr, field, data);
    }

    /**
     * Adds a name view in the primary text colour and a value view in the light text colour, each
     * with a right margin of 10. It returns the value view so callers can recolour it, as the
     * TODAY and withdrawal cells do.
     */
    private TextView standardItem(TableRow tr, String field, String data) {
        TableRow.LayoutParams tableRowParameters = new TableRow.LayoutParams();
        tableRowParameters.rightMargin = 10;

        TextView text1 = new TextView(this);
        text1.setGravity(Gravity.LEFT);
        text1.setPadding(3, 3, 3, 3);
        int color = Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor);
        text1.setTextColor(color);
        text1.setText(field);
        text1.setTextSize(fontSize);
        tr.addView(text1, tableRowParameters);
        TextView text2 = new TextView(this);
        text2.setGravity(Gravity.LEFT);
        text2.setPadding(3, 3, 3, 3);
        text2.setText(data);
        color = Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor);
        text2.setTextColor(color);

        text2.setMaxWidth(15);
        text2.setMaxLines(2);
        text2.setTextSize(fontSize);
        tr.addView(text2, tableRowParameters);
        return text2;
    }

	/*
     * Adds a protocol event row with date, event, remark and day columns,
     * or the header row when eventRow is null.
	 */

    private void eventRow(TableRow tr, ProtocolEventRow eventRow) {
        TableRow.LayoutParams tableRowParameters = new TableRow.LayoutParams();
        // Weight 1 on each of the four views splits the row width equally among date, event,
        // remark and day.
        tableRowParameters.weight = 1;

        boolean isHeader = (eventRow == null);

        // Header rows use white text against the gray background set by the caller.
        int color = isHeader ? Color.WHITE : Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor);

        TextView text1 = new TextView(this);
        String s = getApplicationContext().getString(R.string.hospital_date);
        text1.setGravity(Gravity.LEFT);
        text1.setPadding(3, 3, 3, 3);
        text1.setTextColor(color);
        text1.setText(isHeader ? s : eventRow.date);
        text1.setTextSize(fontSize);
        tr.addView(text1, tableRowParameters);

        TextView text3 = new TextView(this);
        String s3 = getApplicationContext().getString(R.string.hospital_event);
        text3.setGravity(Gravity.LEFT);
        text3.setPadding(3, 3, 3, 3);
        text3.setTextColor(color);
        text3.setText(isHeader ? s3 : eventRow.event);
        text3.setTextSize(fontSize);
        tr.addView(text3, tableRowParameters);

        TextView text4 = new TextView(this);
        String s4 = getApplicationContext().getString(R.string.hospital_remark);
        text4.setGravity(Gravity.LEFT);
        text4.setPadding(3, 3, 3, 3);
        text4.setTextColor(color);
        text4.setText(isHeader ? s4 : eventRow.remark);
        text4.setTextSize(fontSize);
        tr.addView(text4, tableRowParameters);

        TextView text2 = new TextView(this);
        String s2 = getApplicationContext().getString(R.string.hospital_day);
        text2.setGravity(Gravity.LEFT);
        text2.setPadding(3, 3, 3, 3);
        text2.setTextColor(color);
        text2.setText(isHeader ? s2 : eventRow.day);
        text2.setTextSize(fontSize);
        tr.addView(text2, tableRowParameters);
    }

    /**
     * Detail rows fill only remark and day. Date and event stay null, so those cells show no text.
     */
    private ProtocolEventRow getProtocolEventRowFromProtocolEventDetail(ProtocolDetail eventDetail) {
        ProtocolEventRow eventRow = new ProtocolEventRow();
        eventRow.remark = eventDetail.detail;
        eventRow.day = "" + eventDetail.day;
        return eventRow;
    }

    //Capture the result of the event code selection
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the event code picker is handled, and a code of 0 or a missing
        // code does nothing. Code 8 opens PrevEntryActivity, code 12 goes to the abort entry
        // action, and every other code goes to the generic event entry action, each with the cow
        // id and code.
        if (requestCode == Intents.REQUEST_EVENT_CODE && resultCode == Activity.RESULT_OK) {
            int eventCode = data.getIntExtra("eventCode", 0);
            if (eventCode > 0) {
                Intent intent = null;
                if (eventCode == 8) {
                    intent = PrevEntryActivity.Companion.getIntent(this, cow.getId(),null, eventCode, null);
                } else if (eventCode == 12) {
                    intent = new Intent("com.norvelin.legacy.pcc.action.ABORTENTRY");
                    intent.putExtra("cowId", cow.getId());
                    intent.putExtra("eventCode", eventCode);
                } else {
                    intent = new Intent("com.norvelin.legacy.pcc.action.EVENTENTRY");
                    intent.putExtra("cowId", cow.getId());
                    intent.putExtra("eventCode", eventCode);
                }
                startActivity(intent);
            }
        }
        // Every result reaches the superclass, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Opens the view screen of the current animal
     */
    private View.OnClickListener viewListener = new View.OnClickListener() {
        public void onClick(View v) {

            pcc.startViewCow(cow.getId());

        }
    };

    /**
     * Opens the event code picker marked as a hospital request. The chosen code returns through
     * onActivityResult under REQUEST_EVENT_CODE.
     */
    private View.OnClickListener newEventListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(HospitalForm.this, EventCodeForm.class);
            intent.putExtra("cowId", cow.getId());
            intent.putExtra("isHospital", true);
            startActivityForResult(intent, Intents.REQUEST_EVENT_CODE);
        }
    };
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish(null);
        }
    };

    /**
     * Without expert batch, the quick pick's key is parsed with Integer.valueOf as the event code,
     * so it must be a decimal number. With expert batch, ExpertBatchForm opens with the tag, cow
     * id and command preselected, using NEW_TASK and CLEAR_TOP. Nothing happens when no herd is
     * loaded.
     */
    @Override
    public void onItemClick(@Nullable String expertBatchTag, @Nullable String key, @Nullable String command, boolean runExpertBatch) {

        if (pcc.getHerd() != null) {
            Intent intent = null;
            if (runExpertBatch == false) {
                intent = new Intent("com.norvelin.legacy.pcc.action.EVENTENTRY");
                intent.putExtra("cowId", cow.getId());
                intent.putExtra("eventCode", Integer.valueOf(key));
            } else {
                intent = new Intent(getApplicationContext(), ExpertBatchForm.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_COMMAND_PRE_SELECTED", true);
                bundle.putString("EXPERT_BATCH_TAG", expertBatchTag);
                bundle.putInt("SELECTED_COW_ID", cow.getId());
                bundle.putString("PRE_SELECTED_COMMAND", command);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void updateInformationFromService() {
        //Not for a Activity
    }

    /**
     * Closing waits until the service is bound, per the note in onCreateActivity. The isFinishing
     * check keeps repeated calls from finishing again.
     */
    @Override
    protected void updateStateFromService() {
        //Not for a Activity
        if (cowNotFound && service != null && !isFinishing())
            finish(null);
    }

    /**
     * day holds "n" or "n:duration" while events are scanned. The protocol table then either
     * blanks it or leaves it as is before display.
     */
    private class ProtocolEventRow {
        String date;
        String event;
        String remark;
        String day;
        int protocolId;

        public String toString() {
            return date + " " + event + " " + remark + " " + day;
        }
    }
}
