/*
 * Builds the abort-entry dialog for one cow and turns the entered DCC, the new-lactation box and
 * an optional tech into an AbortEvent. onCreateActivity reads the intent, loads the cow and the
 * herd overhead, fills the views and wires the buttons, and accept() checks the input and builds
 * the event. The fields eventObjectId and returnIntentResult are set once from the intent. Both
 * buttons then use them to decide whether a result Intent is set or the event is added to the
 * herd. If the cow id is unknown, the form logs the error and finishes before any view is filled.
 */
package com.norvelin.legacy.pcc.forms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.norvelin.dsee.AbortEvent;
import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.databinding.AbortformBinding;

import java.util.Date;
import java.util.List;

/**
 * Entry of an ABORT event (code 12), reached through the "...ABORTENTRY" action with the extras
 * cowId and eventCode. The days carried calf at the abort (DCC, defaulting to the cow's current
 * DCC) date the conception; the check box says whether the abort starts a new lactation; a tech
 * is picked when the herd has techs for the event. Like EventEntryForm, with requestCode 2003 the
 * event goes back to the caller (2005, or 2006 on cancel) under eventObjectId; otherwise it is
 * added to the herd.
 */
public class AbortEntryForm extends DialogView {

    /**
     * Used to look up the techs and the event name in the overhead, and sent back as eventCode in
     * result mode.
     */
    private static final int ABORT_EVENT_CODE = 12;

    private PCC pcc;
    private AbortformBinding views;
    private ICow cow;
    /**
     * Copied into every result Intent so the caller can match the answer to the event it asked
     * for; it is 0 when the extra is absent.
     */
    private int eventObjectId;
    /**
     * True only when requestCode equals Intents.REQUEST_EVENT_DATA; a start without requestCode
     * reads -1 and so adds the event to the herd.
     */
    private boolean returnIntentResult;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {
        pcc = (PCC) getApplication();
        setTheme(pcc.getSavedTheme());
        views = AbortformBinding.inflate(getLayoutInflater());
        setContentView(views.getRoot());

        Intent intent = getIntent();
        eventObjectId = intent.getIntExtra("eventObjectId", 0);
        returnIntentResult = intent.getIntExtra("requestCode", -1) == Intents.REQUEST_EVENT_DATA;
        try {
            // A missing cowId extra reads as 0; a failed lookup ends the activity before any view
            // depends on cow.
            cow = pcc.getCowFromID(intent.getIntExtra("cowId", 0));
        } catch (CowNotFoundException e) {
            VASLogger.e(AbortEntryForm.class, getString(R.string.unexpected_error), e);
            finish();
            return;
        }
        BlockOverhead overhead = pcc.getHerd().getOverhead();

        ActionBar actionBar = views.actionBar1;
        actionBar.setTitle(getString(R.string.enter_event_for_id_s, String.valueOf(cow.getId())));

        views.textView2.setText("DCC");
        // The trimmed text of item 79 is shown, read-only, as the current DCC.
        String currentDcc = cow.getItemValue(79).trim();
        views.currentDCC.setText(currentDcc);
        views.currentDCC.setEnabled(false);
        views.textView3.setText(getString(R.string.abort) + " DCC");
        // Only an all-digit value seeds the editable field, so text such as "" or "12a" starts at
        // "0" and accept() can parse what it finds.
        views.newDCC.setText(currentDcc.matches("\\d+") ? currentDcc : "0");
        views.newDCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new EnterNumberDialog(AbortEntryForm.this, getString(R.string.enter_new_dcc), false, -1) {
                    @Override
                    protected void handleEnteredValue(double value) {
                        dismiss();
                        // The entered number is cut to an int, so 45.7 shows as 45.
                        views.newDCC.setText(String.valueOf((int) value));
                    }
                }.show();
            }
        });

        // The overhead is asked for techs only when it has an eventTechs table; a null or empty
        // list hides the tech row.
        List<String> techs = overhead.eventTechs != null ? overhead.getEventTechs(ABORT_EVENT_CODE, 0) : null;
        if (techs != null && !techs.isEmpty()) {
            views.techLabel.setText(R.string.techLabel);
            ArrayAdapter<String> techAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, techs);
            techAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            views.spinner.setAdapter(techAdapter);
            views.spinner.setPrompt(getString(R.string.select_tech, overhead.getEvt(ABORT_EVENT_CODE).eName));
        } else {
            // accept() reads the visibility of this row to decide whether a tech is required;
            // while it is hidden, tech stays 0 and techString stays "".
            views.linearLayout3.setVisibility(View.GONE);
        }
        // AbortEvent carries no repro code, so that row stays hidden.
        views.linearLayout4.setVisibility(View.GONE);
        views.checkBoxNewLactation.setText(R.string.lactation);

        views.buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
        views.buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets a result only in result mode; otherwise it just finishes.
                if (returnIntentResult) {
                    Intent result = new Intent();
                    result.putExtra("eventObjectId", eventObjectId);
                    setResult(Intents.CANCEL_EVENT_DATA, result);
                }
                finish();
            }
        });
    }

    private void accept() {
        String dccText = views.newDCC.getText().toString();
        if (dccText.isEmpty()) {
            Toast.makeText(this, R.string.invalid_dcc, Toast.LENGTH_SHORT).show();
            return;
        }
        int dcc = Integer.parseInt(dccText);
        // A negative DCC would put the conception after today; for example, -3 would give today's
        // DcDate value plus 3.
        if (dcc < 0) {
            Toast.makeText(this, R.string.conception_date_can_not_be_after_today, Toast.LENGTH_SHORT).show();
            return;
        }
        String techString = "";
        int tech = 0;
        if (views.linearLayout3.getVisibility() == View.VISIBLE) {
            if (views.spinner.getSelectedItem() == null) {
                Toast.makeText(this, R.string.please_choose_a_tech_, Toast.LENGTH_SHORT).show();
                return;
            }
            // Tech entries start with the numeric tech id followed by a space, e.g. "12 xyz".
            techString = views.spinner.getSelectedItem().toString();
            tech = Integer.parseInt(techString.substring(0, techString.indexOf(' ')));
        }
        int today = BlockOverhead.getToday();
        Date eventDate = new DcDate(today).asDate();
        // The conception date is the DcDate value of today less the DCC; with a DCC of 120, that
        // is today's value minus 120.
        Date conceptionDate = new DcDate(today - dcc).asDate();
        // A checked box gives result code 1, an unchecked one 0.
        int resultCode = views.checkBoxNewLactation.isChecked() ? 1 : 0;
        AbortEvent event = new AbortEvent(eventDate, conceptionDate, resultCode, "", tech);

        if (returnIntentResult) {
            Intent result = new Intent();
            result.putExtra("eventObjectId", eventObjectId);
            result.putExtra("eventCode", ABORT_EVENT_CODE);
            result.putExtra("eventInstance", event);
            // The tech text goes back with the event so the caller has the tech as it was shown.
            result.putExtra("techString", techString);
            setResult(Intents.RESULT_EVENT_INSTANCE, result);
        } else {
            try {
                // If the lookup fails, the error is only logged and the form still finishes below.
                pcc.getHerd().addEvent(cow.getId(), event);
            } catch (CowNotFoundException e) {
                VASLogger.e(AbortEntryForm.class, getString(R.string.unexpected_error), e);
            }
        }
        finish();
    }
}
