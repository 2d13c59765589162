/*
 * Builds a form for recording one herd event against one cow, then checks the input and either
 * hands the finished event back to the calling activity or adds it to the herd directly.
 * onCreateActivity reads the cow id, event code, object id and request code from the launching
 * intent, and adds a row of controls for each input that the event code and the herd overhead call
 * for. Pickers, number dialogs and the quarter dialog store their choices in fields (sire, newPen,
 * newId, currentProtocol, selectedQuadrants). When Accept is pressed, acceptListener reads those
 * fields. It first runs isInvalidData, which can stop the accept, open a one-time warning dialog
 * that presses Accept again when confirmed, or change eventCode. It then builds the Event subtype
 * that matches the code and passes it to sendResult, which finishes the activity.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.dsee.BredEvent;
import com.norvelin.dsee.CalfVacEvent;
import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.CultureEvent;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.DiedEvent;
import com.norvelin.dsee.Event;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.MoveEvent;
import com.norvelin.dsee.Protocol;
import com.norvelin.dsee.ProtocolDetail;
import com.norvelin.dsee.ProtocolEvent;
import com.norvelin.dsee.SoldEvent;
import com.norvelin.dsee.StandardEvent;
import com.norvelin.dsee.XidEvent;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.CommonAndroid;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.android.ui.NoDefaultSpinner;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderIdValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidatorResultListener;
import com.norvelin.legacy.pcc.bg.dialog.SirePicker;
import com.norvelin.legacy.pcc.bg.dto.Result;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the sire picker's and the quarter dialog's callback target, so those dialogs
 * write their results straight into this form's fields.
 */
public class EventEntryForm extends DialogView implements SirePicker.OnSirePickListener,
        QuarterSelectionDialog.OnConfirmQuarterSelection {
    /**
     * Sire value that isInvalidData turns into event code 4 instead of 5.
     */
    private final String HEAT_ONLY = "Heat Only";
    /**
     * getSire maps this sire value to the literal "BULL" before it goes into a BredEvent.
     */
    private final String BULL_UNKNOWN = "Bull/Unknown";

    private final String BULL_QUICK_PICK = "Quick Pick Sire";
    private final String BULL_OTHER = "Other";
    private TextView remarkLabel;
    /**
     * Opaque id taken from the launching intent and sent back unchanged in both the accept and
     * cancel results, so the caller can tell which of its requests the result answers.
     */
    protected int eventObjectId;
    protected int eventCode;
    protected Button eventButton;
    protected Button acceptButton;
    protected Button cancelButton;
    private PCC pcc;
    protected BlockOverhead overhead;
    /**
     * True only when the intent's requestCode equals Intents.REQUEST_EVENT_DATA. sendResult then
     * returns the event in an Intent instead of adding it to the herd itself.
     */
    protected boolean returnIntentResult = false;
    protected ICow cow;
    private NoDefaultSpinner techPicker;
    private DatePicker datePicker;
    private Button sirePicker;
    private volatile List<String> sires;
    private Spinner protocolPicker;
    private EditText remarkText;
    private String sire;
    /**
     * Pen number entered through the pen dialog. Zero means none entered yet, and isInvalidData
     * rejects values of zero or less for event 9.
     */
    private int newPen = 0;
    private NoDefaultSpinner severityPicker;
    private NoDefaultSpinner quarterPicker;
    private EditText tagText;
    private Protocol currentProtocol;
    /**
     * Tech number parsed from the tech picker on accept. It stays 0 when the form has no tech
     * picker or nothing is selected.
     */
    private int tech = 0;
    /**
     * Full text of the chosen tech entry, such as "12 AB". It is returned to the caller next to
     * the event.
     */
    private String techString = "";
    private Spinner disposalCodePicker;
    private List<String> eventTechs;
    private Spinner bredCodePicker;
    private int severity;
    private Map<Dialogs, String> warnings = new HashMap<>();

    /**
     * New cow id from the ID-change dialog. Zero means not entered, and isInvalidData rejects
     * values of zero or less for event 18.
     */
    private int newId = 0;
    private int dialogChoice;
    /**
     * Quarters last confirmed in QuarterSelectionDialog. attachQuarters joins their names in list
     * order to replace "QQ" in the remark.
     */
    private ArrayList<QuarterSelectionDialog.Quarter> selectedQuadrants = new ArrayList<>();

    /**
     * Turns the bred code selection into one char: the first character of the chosen entry, '-'
     * when the entry is the no-bred-code placeholder, and 0 when the form has no bred code picker
     * (only breeding events have one) or nothing is selected.
     */
    private char getBredCode() {
        char attrib = 0;

        if (this.bredCodePicker != null && this.bredCodePicker.getSelectedItem() != null) {
            String bredCodePickerItem = bredCodePicker.getSelectedItem().toString();
            attrib = bredCodePickerItem.charAt(0);
            // The placeholder is checked after charAt(0), so its own first letter is overwritten
            // with '-'.
            if (bredCodePickerItem.equals(getString(R.string.settings_breeding_grid_no_bc))) {
                attrib = '-';
            }
        }
        else {
            Log.d(EventEntryForm.class.getSimpleName(), "getBredCode: bredCodePicker is null!!");
        }

        return attrib;
    }

    /**
     * One disposal code row in the sold-event picker. The spinner shows it through toString, and
     * Collections.sort orders the rows through compareTo.
     */
    class DisposalCode implements Comparable<DisposalCode> {
        final int code;
        final String description;

        DisposalCode(int c, String d) {
            this.code = c;
            this.description = d;
        }

        @Override
        public String toString() {
            // Shown as the number, two spaces, then the description, for example code 3 with
            // description "X" reads "3  X".
            return code + "  " + description;
        }

        @Override
        public int compareTo(DisposalCode other) {
            if (this.code > other.code) return 1;
            else if (this.code < other.code) return -1;
            else return 0;
        }
    }

    /**
     * Reduces the picked sire text to the part after its first '-', unless the dash is the last
     * character. For example "12-ABC" becomes "ABC", "A-B-C" becomes "B-C", and "ABC-" stays
     * "ABC-". Text with no dash is kept as is, and the unknown-bull value becomes "BULL".
     */
    private String getSire() {
        String sireInfo = sire.equals(BULL_UNKNOWN) ? "BULL" : sire;
        if (sireInfo.contains("-")) {
            int index = sireInfo.indexOf('-');
            if (index != sireInfo.length()-1) {
                sireInfo = sireInfo.substring(index+1);
            }
        }

        return sireInfo;
    }

    /**
     * Ends the form with the built event. In result mode the event, event code, object id and tech
     * text go back to the caller under Intents.RESULT_EVENT_INSTANCE. Otherwise the event is added
     * to cow cid in the herd.
     */
    private void sendResult(int cid, Event event) {
        if (returnIntentResult) {
            final Intent intent = new Intent();
            intent.putExtra("eventObjectId", eventObjectId);
            intent.putExtra("eventCode", eventCode);
            intent.putExtra("eventInstance", event);
            intent.putExtra("techString", techString);
            setResult(Intents.RESULT_EVENT_INSTANCE, intent);
        }
        else {
            // A CowNotFoundException here is swallowed, so the form still closes and the event is
            // not recorded anywhere.
            try {
                pcc.getHerd().addEvent(cid, event);
            }
            catch (CowNotFoundException e) {
                // ignore
            }
        }
        // Runs in both modes, so the activity closes after any successful accept.
        finish();
    }

    /**
     * Accept handler. It validates, gathers the remark and tech, then switches on eventCode, which
     * isInvalidData may have just changed, to build the event. The breeding branch sends its
     * result asynchronously; every other branch sets event and falls through to the sendResult
     * call at the end.
     */
    private View.OnClickListener acceptListener = new View.OnClickListener() {
        public void onClick(View v) {
            // isInvalidData may show a toast or a warning dialog. Confirming a warning sets its
            // flag to false and calls performClick, which re-enters this handler and skips that
            // warning.
            if (isInvalidData()) return;
            String remarkFinal = "";

            if (remarkText != null) {
                String remark = remarkText.getText().toString();

                // The EditText already has a LengthFilter at remarkLen; this cut also applies the
                // limit to text set in code, such as a protocol remark after "QQ" is expanded.
                if (remark.length() > overhead.remarkLen)
                    remark = remark.substring(0, overhead.remarkLen);

                remarkFinal = remark;
            }

            if (techPicker != null && techPicker.getSelectedItem() != null) {
                techString = techPicker.getSelectedItem().toString();
                // Takes the number before the first space as the tech id, for example "12 AB"
                // gives 12. An entry with no space is not handled here.
                tech = Integer.parseInt(techString.substring(0, techString.indexOf(' ')));
            }

            Event event = null;

            switch (eventCode) {
                case 5:  // breeding
                    // For breeding, the cow id is checked by HolderIdValidator before anything is
                    // sent. event stays null in this branch, so the shared sendResult at the end
                    // is skipped and only the validator callback can finish the form.
                    final HolderIdValidator bredValidator = new HolderIdValidator(pcc);

                    // displayAlertDialog receives the "yes" label in its negative-button slot, so
                    // BUTTON_NEGATIVE here means the user chose yes and the event is sent despite
                    // the warning. "no" only dismisses the dialog and leaves the form open.
                    DialogInterface.OnClickListener dialogCallback = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                sendResult(cow.getId(), new BredEvent(getDate(), getSire(), tech, getBredCode()));
                            }
                            dialog.dismiss();
                        }
                    };

                    bredValidator.setValue(String.valueOf(cow.getId()));

                    // The validator is given an empty list. On RESULT_OK the BredEvent is sent at
                    // once; on any other code its title and message are shown in a yes/no dialog
                    // that plays the warning sound.
                    bredValidator.validate(Collections.EMPTY_LIST, new ValidatorResultListener() {
                        @Override
                        public void onResult(Result result) {
                            if (result.resultCode != Result.RESULT_OK) {
                                displayAlertDialog(result.title, result.message, getString(R.string.yes), dialogCallback, getString(R.string.no), dialogCallback, true);
                            }
                            else {
                                sendResult(cow.getId(), new BredEvent(getDate(), getSire(), tech, getBredCode()));
                            }
                        }
                    });

                    break;
                case 18: // ID Change
                    // The old id comes from the loaded cow and the new one from the number dialog;
                    // isInvalidData has already made sure newId is positive.
                    event = new XidEvent(getDate(), newId, cow.getId(), tech);
                    break;
                case 9: // It's a pen move
                    // newPen is positive here because isInvalidData rejects event 9 without a pen.
                    event = new MoveEvent(getDate(), newPen, remarkFinal, tech, R.string.protocol);
                    break;
                case 14:
                case 15: {
                    // Only sold events (14) have a disposal picker; for 15 the code stays 0 and is
                    // not passed to DiedEvent.
                    int dispCode = disposalCodePicker != null ? ((DisposalCode) disposalCodePicker.getSelectedItem()).code : 0;

                    event = eventCode == 14
                            ? new SoldEvent(getDate(), dispCode, remarkFinal, tech, R.string.protocol)
                            : new DiedEvent(getDate(), remarkFinal, tech, R.string.protocol);
                    break;
                }
                case 17: {
                    // Event 17 always has tagText; isInvalidData has already rejected a blank tag.
                    String tagString = tagText != null ? tagText.getText().toString() : "";
                    event = new CalfVacEvent(getDate(), tagString, remarkFinal, tech, R.string.protocol);
                    break;
                }
                default: {
                    // With no protocol picker, meaning no active protocols for this event, a
                    // StandardEvent with protocol 0 and the event's name from the overhead is
                    // built.
                    if (protocolPicker == null) {
                        event = new StandardEvent(getDate(), eventCode, 0, remarkFinal, overhead.getEvt(eventCode).eName, tech, R.string.protocol);
                    } else {
                        // The selection is non-null here because isInvalidData rejects a protocol
                        // picker with nothing selected.
                        Protocol protocol = (Protocol)protocolPicker.getSelectedItem();
                        String severityPickerItem = null;
                        if (severityPicker != null) {
                            // A severity picker exists only when isCultureWithSeverity held at
                            // build time, so this branch builds a CultureEvent.
                            severityPickerItem = severityPicker.getSelectedItem().toString();
                            if (severityPickerItem.contains(" ")) {
                                // Severity entries may carry a label after the number: "2 Mild"
                                // gives 2, while "2" alone gives 2.
                                severity = Integer.parseInt(severityPickerItem.substring(0, severityPickerItem.indexOf(' ')));
                            } else {
                                severity = Integer.parseInt(severityPickerItem);
                            }

                            // In culture remarks, "QQ" is replaced by the chosen quarter text.
                            // String.replace swaps every "QQ" in the remark, not just the one at
                            // qqIndex.
                            if (remarkFinal.contains("QQ")) {
                                String quarterPickerItem = quarterPicker.getSelectedItem().toString();
                                int qqIndex = remarkFinal.indexOf("QQ");
                                remarkFinal = remarkFinal.replace(remarkFinal.substring(qqIndex, qqIndex + 2), quarterPickerItem);
                            }
                            // The protocol id is passed in two argument positions of CultureEvent,
                            // as it is for ProtocolEvent below.
                            event = new CultureEvent(getDate(), eventCode, remarkFinal, protocol.id, overhead.getEvt(eventCode).eName, severity, tech, protocol.id);
                        } else {
                            event = new ProtocolEvent(getDate(), eventCode, remarkFinal, protocol.id, overhead.getEvt(eventCode).eName, tech, protocol.id);
                        }
                    }
                }
            }

            // The cow id is read after the switch. Only non-breeding branches reach sendResult
            // here.
            int cid = cow.getId();

            if (event != null) {
                sendResult(cid, event);
            }
        }
    };

    /**
     * Builds a non-cancelable alert so the user must press a button. message and either button are
     * left out when passed as null, and the warning sound plays before the dialog is shown when
     * playSound is true.
     */
    private void displayAlertDialog(String title, String message, String negButtonTitle, DialogInterface.OnClickListener negButtonlistener, String posButtonTitle, DialogInterface.OnClickListener posButtonListener, boolean playSound) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(EventEntryForm.this);
        builder1.setCancelable(false);
        builder1.setTitle(title);
        if (message != null)
        {
            builder1.setMessage(message);
        }
        if (posButtonTitle != null)
        {
            builder1.setPositiveButton(posButtonTitle, posButtonListener);
        }
        if (negButtonTitle != null)
        {
            builder1.setNegativeButton(negButtonTitle, negButtonlistener);
        }

        // Played before showing so the sound comes with the dialog's appearance.
        if (playSound) {
            pcc.playSound(R.raw.nonotthisanimal);
        }
        DialogUtils.configureButtonsAndShow(builder1);
    }

    /**
     * Reads the picker's day, zero-based month and full year, and builds a Date through the
     * deprecated constructor, which expects the year minus 1900 and a zero-based month. A picker
     * year Y becomes Y - 1900, and the month passes through unchanged.
     */
    protected Date getDate() {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();

        return new Date(year - 1900, month, day);
    }

    /**
     * Cancel handler. In result mode it returns only the event object id under
     * Intents.CANCEL_EVENT_DATA; otherwise it closes without saving anything.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (returnIntentResult) {
                Intent intent = new Intent();
                intent.putExtra("eventObjectId", eventObjectId);
                setResult(Intents.CANCEL_EVENT_DATA, intent);
            }
            finish();
        }
    };

    /**
     * SirePicker callback: stores the picked sire, which isInvalidData requires and getSire later
     * trims, and shows it on the sire button.
     */
    public void onSirePicked(String sire, int sirePickerOID) {
        this.sire = sire;
        sirePicker.setText(sire);
    }

    public void onCancel() {
    }

    /**
     * Passes an unknown sire back to the picker instance that reported it, so that picker shows
     * its own does-not-exist warning.
     */
    public void onSireNotFound(String sireName, int sirePickerOID, SirePicker sirePicker) {
        sirePicker.displaySireDoesNotExistWarning(this, sireName, sirePickerOID);
    }

    /**
     * Builds the whole UI in code. It loads the app, theme, herd overhead and cow from the intent,
     * finds the active protocols for this event and lactation, then adds rows to a TableLayout in
     * a fixed order: id, event, date, event-specific rows, protocol, culture rows, sold/ID/pen/tag
     * rows, remark, then the day-1 info row. Cancel and Accept sit at the bottom. Views that only
     * some events get stay null otherwise, and the accept and validation code rely on those nulls
     * to know which inputs exist.
     */
    @Override
    protected void onCreateActivity(Bundle b) throws Exception {
        pcc = (PCC) getApplication();
        // The saved theme is applied before any view is created, so the theme attributes read for
        // text colours below resolve against it.
        setTheme(pcc.getSavedTheme());

        overhead = pcc.getHerd().getOverhead();

        Intent intent = getIntent();
        int cid = intent.getIntExtra("cowId", 0);
        eventCode = intent.getIntExtra("eventCode", -1);
        eventObjectId = intent.getIntExtra("eventObjectId", 0);
        int tmpRequestCode = intent.getIntExtra("requestCode", -1);
        // the caller expects the entered event back as an activity result
        returnIntentResult = tmpRequestCode == Intents.REQUEST_EVENT_DATA;

        try {
            // If the cow id is not found, the exception is only logged, under the MainForm class
            // tag.
            cow = pcc.getCowFromID(cid);
        } catch (CowNotFoundException e) {
            VASLogger.e(MainForm.class, getString(R.string.unexpected_error), e);
        }

        setTitle(getString(R.string.enter_event_for_id_s, String.valueOf(cow.getId())));

        // Record for this event code. Its toString labels the event button and its eventNumber
        // picks the extra rows below.
        BlockOverhead.EvtRec evt = overhead.getEvt(eventCode);

        // item 13 holds the cow's lactation number
        List<Protocol> protocols = overhead.protocolMap.getProtocolsForEvent(eventCode,
                                        cow.getItem(13).getNumber().intValue());

        // weed out inactive protocols
        Iterator<Protocol> it = protocols.iterator();
        Protocol protocol;
        // Drops inactive protocols from the list, so the protocol row appears only when at least
        // one active protocol remains.
        while (it.hasNext()) {
            protocol = it.next();
            if (!protocol.active) {
                it.remove();
            }
        }

        // eventTechs stays null when the overhead has no per-event tech list. Non-breeding events
        // then get no tech row, and tech stays 0.
        if (overhead.eventTechs != null) {
            eventTechs = overhead.getEventTechs(eventCode, 0);
        }

        // Rows go into a TableLayout pinned to the top of a RelativeLayout, and the button bar is
        // pinned to the bottom of the same parent.
        RelativeLayout parentPanel = new RelativeLayout(this);
        TableLayout controlPanel = new TableLayout(this);

        controlPanel.setPadding(0, 20, 0, 0);

        LinearLayout idTab = new LinearLayout(this);
        TextView idLabel = new TextView(this);
        idLabel.setText(R.string.id);
        idLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
        // Both children use MATCH_PARENT width, so LinearLayout shares out the negative leftover
        // space by weight. The 0.8 label therefore ends up about a fifth of the row and the 0.2
        // control takes the rest; the same pattern repeats in every row below.
        idTab.addView(idLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));
        TextView idValue = new TextView(this);
        idValue.setGravity(Gravity.CENTER_HORIZONTAL);
        idValue.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor));
        idValue.setTextSize(22.0f);
        idValue.setText("" + cow.getId());
        idTab.addView(idValue, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
        controlPanel.addView(idTab);

        LinearLayout eventTab = new LinearLayout(this);
        TextView eventLabel = new TextView(this);
        eventLabel.setText(R.string.event);
        eventLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
        eventTab.addView(eventLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));
        eventButton = new Button(this);
        eventButton.setText(evt.toString());
        eventTab.addView(eventButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
        controlPanel.addView(eventTab);

        LinearLayout dateTab = new LinearLayout(this);
        TextView dateLabel = new TextView(this);
        dateLabel.setText(R.string.date);
        dateLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
        dateTab.addView(dateLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

        datePicker = new DatePicker(this);
        // The picker starts at the herd's "today" from BlockOverhead rather than the device clock.
        // Date.getYear is offset by 1900 and getMonth is zero-based, which matches
        // DatePicker.updateDate.
        DcDate dcDate = new DcDate(BlockOverhead.getToday());
        Date d = dcDate.asDate();
        int year = d.getYear() + 1900;
        int month = d.getMonth();
        int day = d.getDate();
        datePicker.updateDate(year, month, day);
        dateTab.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
        dateTab.setPadding(0, 20, 0, 0);
        controlPanel.addView(dateTab);

        // Cleared for breeding, ID change and pen move, which then get no remark field; remarkText
        // and remarkLabel stay null for them.
        boolean showRemark = true;

        // Breeding rows: tech, service sire button, and a bred code spinner when the overhead has
        // bred codes.
        if (evt.eventNumber == 5) {
            List<String> techList = null;

            // The per-event tech list wins when the overhead has one; otherwise the herd-wide
            // techList is used.
            if (overhead.eventTechs != null) {
                techList = eventTechs;
            } else {
                techList = overhead.techList;
            }

            if (techList == null) {
                Toast.makeText(this, "TECH LIST IS NULL", Toast.LENGTH_SHORT).show();
            }

            LinearLayout techTab = new LinearLayout(this);
            TextView techLabel = new TextView(this);
            techLabel.setText(R.string.techLabel);
            techLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            techTab.addView(techLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            // A NoDefaultSpinner is used for the tech, and isInvalidData blocks breeding while it
            // has entries but no selection.
            techPicker = new NoDefaultSpinner(this);

            techPicker.setPrompt(getString(R.string.select_tech, evt.eName));

            ArrayAdapter< String> techAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, techList);

            if (techList != null) {
                techAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                techPicker.setAdapter(techAdapter);
                techTab.addView(techPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
                controlPanel.addView(techTab);
            }

            LinearLayout servsireTab = new LinearLayout(this);
            TextView servsireLabel = new TextView(this);
            servsireLabel.setText(R.string.servsire);
            servsireLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            servsireTab.addView(servsireLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            // A button rather than a spinner: it opens a SirePicker dialog, and the result arrives
            // through onSirePicked. Its presence also makes isInvalidData demand a sire and set
            // eventCode to 4 or 5.
            sirePicker = new Button(this);
            sirePicker.setText(getString(R.string.select_sire));
            sirePicker.setAllCaps(false);
            sirePicker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            sirePicker.setGravity(Gravity.START);
            sirePicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new picker is created on each click, bound to this cow's id and to this
                    // form as listener.
                    SirePicker sirePicker = new SirePicker(pcc, cow.getId(), EventEntryForm.this);
                    sirePicker.setPositiveAction(new SirePicker.PickerAction(getString(R.string.pick)));
                    sirePicker.setNegativeAction(new SirePicker.PickerAction(getString(R.string.cancel)));

                    sirePicker.displaySiresDialog(EventEntryForm.this);
                }
            });

            servsireTab.addView(sirePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            controlPanel.addView(servsireTab);

            if (overhead.bredcodeList != null && overhead.bredcodeList.size() > 0) {
                LinearLayout bredcodeTab = new LinearLayout(this);
                TextView bredcodeLabel = new TextView(this);
                bredcodeLabel.setText(R.string.bredcode);
                bredcodeLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
                bredcodeTab.addView(bredcodeLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

                bredCodePicker = new Spinner(this);
                bredCodePicker.setPrompt(getString(R.string.select_bredcode));

                // Copies the overhead list so that inserting the placeholder at index 0 does not
                // change the shared overhead data.
                List<String> bredCodeList = new ArrayList<>(overhead.bredcodeList);
                String emptyBredCodePlaceHolder = getString(R.string.settings_breeding_grid_no_bc);
                bredCodeList.add(0, emptyBredCodePlaceHolder);
                ArrayAdapter<String> bredcodeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, bredCodeList);
                bredcodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bredCodePicker.setAdapter(bredcodeAdapter);
                // Preselects the bred code saved in the breeding_grid_bc_mandatory setting,
                // falling back to the placeholder when the setting is absent.
                int selectedBredCodeIndex = bredCodeList.indexOf(Settings.getString(Setting.breeding_grid_bc_mandatory, emptyBredCodePlaceHolder));
                bredCodePicker.setSelection(selectedBredCodeIndex);

                bredcodeTab.addView(bredCodePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
                controlPanel.addView(bredcodeTab);
            }

            showRemark = false;
        }

        // Non-breeding events get a tech row only when a per-event tech list exists.
        if (evt.eventNumber != 5 && eventTechs != null) {
            LinearLayout techTab = new LinearLayout(this);
            TextView techLabel = new TextView(this);
            techLabel.setText(R.string.techLabel);
            techLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            techTab.addView(techLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            techPicker = new NoDefaultSpinner(this);

            techPicker.setPrompt(getString(R.string.select_tech, evt.eName));

            ArrayAdapter<String> techAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, eventTechs);

            techAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            techPicker.setAdapter(techAdapter);
            techTab.addView(techPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            controlPanel.addView(techTab);
        }

        // Day-1 row is built hidden and is always added last. The protocol listener shows it and
        // fills it with the first protocol detail for day 1 when the chosen protocol has one.
        LinearLayout infoField = new LinearLayout(this);
        TextView infoLabel = new TextView(this);
        infoLabel.setText("Day 1 details");
        infoLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
        infoField.addView(infoLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));
        TextView infoText = new TextView(this);
        infoField.addView(infoText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
        // INVISIBLE rather than GONE keeps the row's space reserved, so showing it later does not
        // shift the layout.
        infoLabel.setVisibility(View.INVISIBLE);
        infoText.setVisibility(View.INVISIBLE);
        infoText.setTextSize(16.0f);
        infoText.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor));

        // The protocol row appears only when active protocols remain for this event and lactation.
        if (protocols != null && protocols.size() > 0) {
            LinearLayout protocolFieldCode = new LinearLayout(this);
            TextView protocolLabel = new TextView(this);
            protocolLabel.setText(R.string.protocol);
            protocolLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            protocolFieldCode.addView(protocolLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            // With several protocols a NoDefaultSpinner is used and isInvalidData demands a
            // choice. A single protocol goes in a plain Spinner, which selects its first item, so
            // it applies without user action.
            if (protocols.size() > 1) {
                protocolPicker = new NoDefaultSpinner(this);
            }
            else {
                protocolPicker = new Spinner(this);
            }

            protocolPicker.setPrompt(getString(R.string.select_protocol));
            final ArrayAdapter<Protocol> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item,  protocols);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            protocolPicker.setAdapter(adapter);

            // For a culture event with severity, the overhead's culture protocol is preselected by
            // matching its id.
            if (isCultureWithSeverity()) {
                for (Protocol prot : protocols) {
                    if (prot.id == overhead.cultProt) {
                        int defaultProtIdx = adapter.getPosition(prot);
                        protocolPicker.setSelection(defaultProtIdx);
                    }
                }
            }

            AdapterView.OnItemSelectedListener selectedListener;

            protocolPicker.setOnItemSelectedListener(
                selectedListener = new AdapterView.OnItemSelectedListener() {
                         @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                                                    int pos, long id) {
                        // Fires on each protocol choice, including the automatic first selection
                        // of a plain Spinner. It records the protocol, loads its remark, and
                        // manages the remark field, the day-1 info, quarter entry and the
                        // keyboard.
                        currentProtocol = adapter.getItem(pos);

                        // A protocol without a prompt clears any text left from an earlier choice;
                        // its own remark is then set below.
                        if (!currentProtocol.prompt) {
                            remarkText.setText("");
                        }

                        // These calls expect the remark views to exist; they are null for events
                        // that set showRemark to false.
                        remarkLabel.setVisibility(View.VISIBLE);
                        remarkText.setVisibility(View.VISIBLE);

                        // Check for protocol detail day 1 and grab the info text
                        if ((currentProtocol.days > 0) && (overhead.protocolDetails != null)) {
                            // Looks up the detail text for day 1 of the chosen protocol and shows
                            // the first entry, or hides the info row when none exists.
                            List<ProtocolDetail> pdlist = overhead.protocolDetails.getDetailsForProtocolDay(currentProtocol.id, 1);
                            if (pdlist.size() > 0) {
                                infoLabel.setVisibility(View.VISIBLE);
                                infoText.setVisibility(View.VISIBLE);
                                infoText.setText(pdlist.get(0).detail);
                            } else {
                                infoLabel.setVisibility(View.INVISIBLE);
                                infoText.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            infoLabel.setVisibility(View.INVISIBLE);
                            infoText.setVisibility(View.INVISIBLE);
                        }

                        // For culture-with-severity the protocol row and remark are hidden after
                        // each selection, leaving severity and quarter pickers as the visible
                        // inputs.
                        if (isCultureWithSeverity()) {
                            protocolLabel.setVisibility(View.GONE);
                            protocolPicker.setVisibility(View.GONE);
                            remarkText.setVisibility(View.INVISIBLE);
                            remarkLabel.setVisibility(View.INVISIBLE);
                        }

                        // The protocol's remark, trimmed, becomes the remark text. A null remark
                        // gives an empty field.
                        String remarkTextString = currentProtocol.remark;
                        remarkText.setText(remarkTextString != null ? remarkTextString.trim() : "");

                        if (remarkTextString != null && remarkTextString.contains("QQ")) {
                            // Outside the culture event, "QQ" opens the quarter dialog. The
                            // dialog's confirm callback replaces "QQ" via attachQuarters; for the
                            // culture event the quarter picker's value replaces it on accept
                            // instead.
                            if (eventCode != overhead.cultEvt) {
                                Dialog quarterDialog = new QuarterSelectionDialog(EventEntryForm.this);
                                quarterDialog.setCanceledOnTouchOutside(false);
                                quarterDialog.show();
                                ((QuarterSelectionDialog)quarterDialog).initializeQuarters(overhead.quarterList,
                                        overhead.remarkLen, EventEntryForm.this);
                            }
                            // Selects the two "QQ" characters so typing over them replaces the
                            // placeholder. Without "QQ" the cursor goes to the end of the text.
                            int letterIndex = remarkTextString.indexOf("QQ");
                            remarkText.setSelection(letterIndex, letterIndex + 2);
                        } else {
                            remarkText.setSelection(remarkText.getText().length());
                        }

                        // Prompting protocols move focus to the remark and open the keyboard;
                        // others hide it.
                        if (currentProtocol.prompt) {
                            remarkText.requestFocus();
                            showKeyboard();
                        } else {
                            hideKeyboard();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Re-enables the remark and clears it when the spinner reports no
                        // selection.
                        remarkText.setEnabled(true);
                        remarkText.setText("");
                    }
                });

            protocolFieldCode.addView(protocolPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            controlPanel.addView(protocolFieldCode);

            // When the present_protocols_for_event setting is on, the protocol dropdown opens as
            // soon as the form is built.
            if(Settings.getBoolean(Setting.present_protocols_for_event)){
                protocolPicker.performClick();
            }
        }

        // Culture-with-severity events get severity and quarter spinners fed from the overhead
        // lists. Both use NoDefaultSpinner, and isInvalidData requires a choice in each.
        if (isCultureWithSeverity()) {
            LinearLayout severityField = new LinearLayout(this);
            TextView severityLabel = new TextView(this);
            severityLabel.setText(R.string.severity);
            severityLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            severityField.addView(severityLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            severityPicker = new NoDefaultSpinner(this);
            ArrayAdapter<String> adapterSev = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item,  overhead.severityList);
            adapterSev.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            severityPicker.setAdapter(adapterSev);
            severityPicker.setPrompt(getString(R.string.select_severity));
            severityField.addView(severityPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            controlPanel.addView(severityField);

            LinearLayout quarterField = new LinearLayout(this);
            TextView quarterLabel = new TextView(this);
            quarterLabel.setText(R.string.quarter);
            quarterLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            quarterField.addView(quarterLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            quarterPicker = new NoDefaultSpinner(this);
            ArrayAdapter<String> adapterQuarter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, overhead.quarterList);
            adapterQuarter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            quarterPicker.setAdapter(adapterQuarter);
            quarterPicker.setPrompt(getString(R.string.select_quarter));
            quarterField.addView(quarterPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            controlPanel.addView(quarterField);
        }

        // Sold events get a disposal code spinner.
        if (evt.eventNumber == 14) {
            LinearLayout soldTab = new LinearLayout(this);
            TextView soldLabel = new TextView(this);
            soldLabel.setText(R.string.car_code);
            soldLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            soldTab.addView(soldLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            disposalCodePicker = new Spinner(this);

            disposalCodePicker.setPrompt(getString(R.string.select_car_code));

            // The placeholder at code 0 stands for "none chosen"; isInvalidData rejects a
            // selection whose code is 0.
            List<DisposalCode> dispCodeList = new ArrayList<>();
            dispCodeList.add(new DisposalCode(0, getString(R.string.car_code_default)));

            // Overhead disposal codes map description text to code, so key and value are swapped
            // into the DisposalCode constructor.
            for (Map.Entry<String, Integer> dispCodeEntry : overhead.disposalCodes.entrySet()) {
                dispCodeList.add(new DisposalCode(dispCodeEntry.getValue(), dispCodeEntry.getKey()));
            }

            // Sorted by numeric code, so the spinner lists codes in ascending order regardless of
            // map iteration order.
            Collections.sort(dispCodeList);

            ArrayAdapter<DisposalCode> adapterSev = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dispCodeList);
            adapterSev.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            disposalCodePicker.setAdapter(adapterSev);
            soldTab.addView(disposalCodePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            controlPanel.addView(soldTab);
        }

        // ID-change events get a button that opens a number dialog. The entered value becomes
        // newId and is shown on the button, and no remark row is added.
        if (evt.eventNumber == 18) {
            LinearLayout iDetailPanel = new LinearLayout(this);
            TextView newIdLabel = new TextView(this);
            newIdLabel.setText(R.string.new_id);
            newIdLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            iDetailPanel.addView(newIdLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            final Button idbutton = new Button(this);
            String enterCowId = getApplicationContext().getString(R.string.enter_cow_id);
            idbutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    @SuppressWarnings("rawtypes")
                    EnterNumberDialog fg = new EnterNumberDialog(EventEntryForm.this, enterCowId, true, -1) {
                        protected void handleEnteredValue(double number) {
                            // The cast truncates any fraction, so 12.9 becomes 12.
                            newId = (int) number;
                            idbutton.setText("" + newId);
                            dismiss();
                        }
                    };

                    fg.show();
                }
            }); // end onClickListener
            iDetailPanel.addView(idbutton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            controlPanel.addView(iDetailPanel);

            showRemark = false;
        }

        // Pen-move events get a pen button that works like the ID button and stores into newPen,
        // and no remark row is added.
        if (evt.eventNumber == 9) {
            LinearLayout pDetailPanel = new LinearLayout(this);
            TextView penLabel = new TextView(this);
            penLabel.setText(R.string.pen);
            penLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            pDetailPanel.addView(penLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            final Button penbutton = new Button(this);
            penbutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String enterPen = getString(R.string.enter_pen);
                    @SuppressWarnings("rawtypes")
                    EnterNumberDialog fg = new EnterNumberDialog(EventEntryForm.this, enterPen, false, -1) {
                        protected void handleEnteredValue(double number) {
                            newPen = (int) number;
                            penbutton.setText("" + newPen);
                            dismiss();
                        }
                    };

                    fg.show();
                }
            }); //end onclickListener

            pDetailPanel.addView(penbutton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            controlPanel.addView(pDetailPanel);

            showRemark = false;
        }

        // Calf-vaccination events get a single-line tag field prefilled with the herd's next tag
        // for this cow.
        if (evt.eventNumber == 17) {
            LinearLayout tagTab = new LinearLayout(this);
            TextView tagLabel = new TextView(this);
            tagLabel.setText(R.string.tag);
            tagLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            tagTab.addView(tagLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            tagText = new EditText(this);
            tagText.setSingleLine(true);

            // If the cow is not found the field stays empty, and isInvalidData then blocks accept
            // until a tag is typed.
            try {
                tagText.setText(pcc.getHerd().getNextCalfVacTag(cow.getId()));
            }
            catch (CowNotFoundException e) {
                // ignored
            }

            tagTab.addView(tagText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            controlPanel.addView(tagTab);
        }

        if (showRemark) {
            LinearLayout remarkTab = new LinearLayout(this);
            remarkLabel = new TextView(this);
            remarkLabel.setText(R.string.remark);
            remarkLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
            remarkTab.addView(remarkLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));

            remarkText = new EditText(this);
            remarkText.setSingleLine(true);
            // The length filter stops typing beyond the overhead's remark length; acceptListener
            // trims again to the same limit.
            remarkText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pcc.getHerd().getOverhead().remarkLen)});

            remarkTab.addView(remarkText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            controlPanel.addView(remarkTab);
        }

        // Added after all other rows so the day-1 info always sits at the bottom of the panel.
        controlPanel.addView(infoField);

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        parentPanel.addView(controlPanel, panelParams);

        // add buttons
        LinearLayout bwrapper = new LinearLayout(this);
        bwrapper.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams cancelButtParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        cancelButtParms.rightMargin = 1;
        cancelButton = new Button(this);
        cancelButton.setText(R.string.cancel);
        cancelButton.setTextColor(Color.WHITE);
        // Cancel is placed left and Accept right; both have weight 1, so each takes half the bar,
        // separated by one-pixel margins.
        cancelButton.setBackgroundDrawable(Constants.newCancelButton());
        cancelButton.setOnClickListener(cancelListener);
        bwrapper.addView(cancelButton, cancelButtParms);

        LinearLayout.LayoutParams acceptButtParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        acceptButtParms.leftMargin = 1;
        acceptButton = new Button(this);
        acceptButton.setBackgroundDrawable(Constants.newAcceptButton());
        acceptButton.setOnClickListener(acceptListener);
        acceptButton.setText(R.string.accept);
        acceptButton.setTextColor(Color.WHITE);
        bwrapper.addView(acceptButton, acceptButtParms);

        // The bar is pinned to the parent's bottom while the control panel is pinned to its top.
        RelativeLayout.LayoutParams bwrapperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bwrapperParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bwrapperParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parentPanel.addView(bwrapper, bwrapperParams);

        setContentView(parentPanel);
    }

    /**
     * Replaces every "QQ" in the text with the confirmed quarter names joined in list order. For
     * example quarters "A" and "B" turn "QQ swab" into "AB swab". With no quarters selected the
     * text is returned unchanged.
     */
    private String attachQuarters(String remarkTextString) {
        if (!selectedQuadrants.isEmpty()) {
            StringBuilder quarters = new StringBuilder();
            for (QuarterSelectionDialog.Quarter quad: selectedQuadrants) {
                quarters.append(quad.getQuarterName());
            }
            remarkTextString = remarkTextString.replace("QQ", quarters);
        }
        return remarkTextString;
    }

    /**
     * Quarter dialog confirm: keeps the selection and rewrites the current remark with the
     * quarters in place of "QQ".
     */
    @Override
    public void confirmQuarterSelection(ArrayList<QuarterSelectionDialog.Quarter> selectedQuadrants) {
        this.selectedQuadrants = selectedQuadrants;
        String remarkTextString = remarkText.getText().toString();
        remarkTextString = attachQuarters(remarkTextString);
        remarkText.setText(remarkTextString);
    }

    /**
     * Quarter dialog cancel: leaves "QQ" in the remark and reopens the keyboard so it can be typed
     * over by hand.
     */
    @Override
    public void cancelQuarterSelection() {
        showKeyboard();
    }

    /**
     * Hides the soft keyboard using the remark field's window token, so it needs remarkText to
     * exist.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(remarkText.getWindowToken(), 0);
    }

    private void showKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focus and show requests are posted 100 ms later, so they run after the current UI
        // work instead of during the spinner callback.
        remarkText.postDelayed(new Runnable() {
            @Override
            public void run() {
                remarkText.requestFocus();
                imm.showSoftInput(remarkText, 0);
            }
        }, 100);

    }

    /**
     * True only when this form's event is the overhead's culture event and both the culture event
     * and culture severity settings are positive; a zero or negative value in either turns the
     * severity and quarter rows off.
     */
    private boolean isCultureWithSeverity() {
        return eventCode == overhead.cultEvt && overhead.cultEvt > 0 && overhead.cultSev > 0;
    }

    /**
     * One-time warning flags. Each starts true, and the matching dialog's accept sets it to false
     * before pressing Accept again, so the second pass skips that warning.
     */
    private volatile boolean warnWithdrawal = true;
    private volatile boolean warnMkdatGreaterThanToday = true;

    /**
     * Returns true and shows a toast or dialog at the first failed rule, checked in this order:
     * event date, meat withdrawal, culture severity and quarter, sire, breeding tech and bred
     * code, disposal code, milk pen warning, pen, new id, tag, protocol. It also writes eventCode
     * when a sire button exists, so it must run before the switch in acceptListener.
     */
    private boolean isInvalidData() {
        // items 13, 29 and 11: lactation number, fresh date and birth date
        int lact = cow.getItem(13).getNumber().intValue();
        int fdat = cow.getItem(29).getNumber().intValue();
        int brdt = cow.getItem(11).getNumber().intValue();

        // Cows with a positive lactation are checked against the fresh date, others against the
        // birth date.
        int earliestDate = lact > 0 ? fdat : brdt;
        // The chosen date is turned into the same int day number that the cow items hold, so the
        // two can be compared directly.
        int delphiDate = (int) DcDate.getDelphiDate(getDate());

        if (earliestDate > delphiDate) {
            Toast.makeText(this, lact > 0
                    ? getString(R.string.event_date_is_before_fresh_date)
                    : getString(R.string.event_date_is_before_birth_date), Toast.LENGTH_LONG).show();
            return true;
        }

        // Sold events warn once when the overhead names a meat withdrawal item and the herd's
        // today is on or before that item's date.
        if (eventCode == 14 && warnWithdrawal && pcc.getHerd().getOverhead().meatItem > 0) {
            int meatBuff = pcc.getHerd().getOverhead().meatItem;
            int meatWithdrawal = cow.getItem(meatBuff).getNumber().intValue();

            if (BlockOverhead.getToday() <= meatWithdrawal) {
                // Dialog ids are Dialogs ordinals; onCreateDialog maps them back.
                showDialog(Dialogs.soldMeatWithdrawal.ordinal());
                return true;
            }
        }

        // Only the culture event is checked here, and only for pickers that exist, so culture
        // events without severity skip both checks.
        if (eventCode == overhead.cultEvt) {
            if (severityPicker != null && severityPicker.getSelectedItem() == null) {
                Toast.makeText(this, R.string.please_choose_a_severity_, Toast.LENGTH_LONG).show();
                return true;
            }

            if (quarterPicker != null && quarterPicker.getSelectedItem() == null) {
                Toast.makeText(this, R.string.please_choose_a_quarter_, Toast.LENGTH_LONG).show();
                return true;
            }
        }

        // The sire button exists only for breeding. A chosen "Heat Only" sire switches the event
        // to code 4, which acceptListener then handles in its default branch; any other sire keeps
        // it at 5.
        if (sirePicker != null) {
            if (sire == null || sire.isEmpty()) {
                Toast.makeText(this, R.string.please_choose_a_sire_, Toast.LENGTH_LONG).show();
                return true;
            }
            if (sire.equals(HEAT_ONLY)) {
                eventCode = 4;
            }
            else {
                eventCode = 5;
            }
        }

        if (eventCode == 5) {
            // A tech is demanded only when the picker has entries to choose from.
            if (techPicker != null && techPicker.getSelectedItem() == null && techPicker.getCount() > 0) {
                Toast.makeText(this, R.string.please_choose_a_tech_, Toast.LENGTH_LONG).show();
                return true;
            }
            if (bredCodePicker != null && bredCodePicker.getSelectedItem() == null) {
                Toast.makeText(this, R.string.please_choose_a_bred_code_, Toast.LENGTH_LONG).show();
                return true;
            }
        }

        // The disposal picker exists only for sold events; both no selection and the code-0
        // placeholder count as missing.
        if (disposalCodePicker != null &&
                (disposalCodePicker.getSelectedItem() == null || ((DisposalCode) disposalCodePicker.getSelectedItem()).code == 0)) {
            Toast.makeText(this, R.string.please_choose_a_disposal_code_, Toast.LENGTH_LONG).show();
            return true;
        }

        // For a pen move into a milk pen, warns once when the cow's milk date item is after the
        // herd's today. The check needs the overhead's milk item to be positive and a pen already
        // entered.
        if (warnMkdatGreaterThanToday && eventCode == 9 && newPen > 0 && pcc.getHerd().getOverhead().milkItem > 0) {
            int milkDateBuff = pcc.getHerd().getOverhead().milkItem;
            int milkDate = cow.getItem(milkDateBuff).getNumber().intValue();

            if (pcc.getHerd().getOverhead().isMilkPen(newPen) && milkDate > BlockOverhead.getToday()) {
                showDialog(Dialogs.mkdatGreaterThanToday.ordinal());
                return true;
            }
        }

        // Checked after the milk warning, so a missing pen is reported even when that warning
        // would not apply.
        if (eventCode == 9) {
            if (newPen <= 0) {
                Toast.makeText(this, R.string.please_enter_a_pen_, Toast.LENGTH_LONG).show();
                return true;
            }
        }

        if (eventCode == 18) {
            if (newId <= 0) {
                Toast.makeText(this, R.string.please_enter_a_new_id_, Toast.LENGTH_LONG).show();
                return true;
            }
        }

        // tagText exists only for calf vaccinations; whitespace alone counts as empty.
        if (tagText != null && tagText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.please_enter_a_tag_, Toast.LENGTH_LONG).show();
            return true;
        }

        // Catches a NoDefaultSpinner protocol picker with no user choice yet.
        if (protocolPicker != null && protocolPicker.getSelectedItem() == null) {
            Toast.makeText(this, R.string.please_choose_a_protocol_, Toast.LENGTH_LONG).show();
            return true;
        }

        return false;
    }

    /**
     * Creates the warning dialogs that showDialog requests by Dialogs ordinal. Accepting either
     * one clears its warn flag and clicks Accept again, so validation runs once more without that
     * warning.
     */
    @Override
    protected Dialog onCreateDialog(final int dialogId) {
        Dialogs dialog = Dialogs.values()[dialogId];

        switch (Dialogs.values()[dialogId]) {
            case mkdatGreaterThanToday:
                // The message comes from the warnings map for this dialog key.
                return CommonAndroid.createAcceptCancelDialog(EventEntryForm.this, dialogId, getString(R.string.milk_date_greater_than_today),
                        warnings.get(dialog), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                warnMkdatGreaterThanToday = false;
                                acceptButton.performClick();
                            }
                        }, null);
            case soldMeatWithdrawal:
                return CommonAndroid.createAcceptCancelDialog(EventEntryForm.this, dialogId, getString(R.string.confirm),
                        getString(R.string.meat_withdrawal_has_not_expired_enter_sold_event_), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        warnWithdrawal = false;
                        acceptButton.performClick();
                    }
                }, null);
            // Ids with no case here, including the CustomSire and QuickPickSire ordinals, throw.
            default:
                throw new RuntimeException("Dialog index out of range");
        }
    }

    /**
     * The order of constants fixes their ordinals, which serve as dialog ids, so reordering them
     * changes which id each dialog uses.
     */
    private enum Dialogs {
        CustomSire, soldMeatWithdrawal, mkdatGreaterThanToday, QuickPickSire
    }
}
