/*
 * Lets the user pick an event code for one cow from a grid of buttons and returns the choice to
 * the calling activity as its result. onCreateActivity loads the cow named in the intent, filters
 * the herd's event list by mode, and lays the events out three per row above a fixed Cancel
 * button. A tap runs onClick, which checks the cow's record for the chosen event. A failed check
 * opens a dialog through showDialog and onCreateDialog; otherwise chooseEvent finishes with the
 * code. onClick fills warnings and selectedEventCode before calling showDialog, so that
 * onCreateDialog and the accept handlers can read them.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.dsee.block.BlockOverhead.EvtRec;
import com.norvelin.legacy.android.CommonAndroid;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class EventCodeForm extends DialogView implements View.OnClickListener {
	/**
	 * Number of buttons per row; the row count, the remainder and the filler weights in
	 * onCreateActivity all divide by it.
	 */
	private static int COLUMNS = 3;
	/**
	 * Event numbers removed from the entry-allowed set, so their buttons show disabled, except in
	 * hospital mode, where the allowed set is replaced wholesale.
	 */
	private static Integer[] disallowedEvents = new Integer [] {
		1, 17
	};
	
	/**
	 * Copied unchanged from the starting intent into the result extras by chooseEvent.
	 */
	private int eventObjectId;
	private BlockOverhead overhead;
	private PCC pcc;
	private ICow cow;
	/**
	 * Event number held while an accept/cancel dialog is open; that dialog's accept handler passes
	 * it to chooseEvent.
	 */
	private int selectedEventCode;
	
	
	/**
	 * Message text built in onClick with values such as day counts filled in, then read by
	 * onCreateDialog under the same key.
	 */
	private Map<Dialogs, String> warnings = new HashMap<Dialogs, String>();
	
	/**
	 * Each constant's ordinal is the dialog id given to showDialog, and onCreateDialog maps the id
	 * back through values(), so id and constant stay paired as long as both sides go through
	 * ordinal.
	 */
	private enum Dialogs {
		freshInvalidDIM, 
		freshNotPregnant, 
		freshInvalidDCC, 
		pregUsePrev, 
		openUseAbort, 
		abortNotPregnant, 
		calfvacAlreadyTagged, 
		bredYoungCow,
		doNotBreed,
		dryNotPregnant,
		dryAlreadyDry,
		cowNotRecordedBred,
		cowNotBredOrFoundOpen,
		cowIsBred, 
		cowIsABull,
		dryNotACow};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception {
		pcc = ((PCC)getApplication());
		Intent intent = getIntent();
		eventObjectId = intent.getIntExtra("eventObjectId", 0);
		int cowId = intent.getIntExtra("cowId", 0);
		boolean isVetCheck = intent.getBooleanExtra("isVetCheck", false);
		boolean isHospital = intent.getBooleanExtra("isHospital", false);
		intent.getBooleanExtra("isSpecialVetCheck", false);
		
		try {
			// If the cow can't be loaded, the form logs the error and cancels at once, before any
			// layout is built.
			cow = pcc.getCowFromID(cowId);
		} catch (CowNotFoundException e) {
			VASLogger.e(EventCodeForm.class, null, e);
			chooseEvent(0);
			return;
		}
		
			
		setTitle(R.string.please_select_event);			
		overhead = pcc.getHerd().getOverhead();
		// Buttons for events outside this set are still shown but disabled; copying into a new
		// HashSet keeps the removeAll below from touching the overhead's own list.
		Set<Integer> allowedEvents = new HashSet<Integer>(overhead.entryEventsList);
		allowedEvents.removeAll(Arrays.asList(disallowedEvents));
		List<EvtRec> eventDescriptionList = new ArrayList<EvtRec>();
		// Vet-check mode keeps events 13, 16 and 20 and above; the pocket-breeder licence keeps
		// only 4, 5 and 16; otherwise every entry but the list's first is shown.
		if(isVetCheck){
			for(EvtRec er : overhead.eventDescriptionList){
				if(er.eventNumber == 13 || er.eventNumber == 16 || er.eventNumber>=20)
					eventDescriptionList.add(er);						
			}
		}else if (pcc.getLicense().isPocketBreeder()){
			for(EvtRec er : overhead.eventDescriptionList){
				if(er.eventNumber == 4 || er.eventNumber == 16 || er.eventNumber == 5)					
					eventDescriptionList.add(er);					
			}
		}else{
		
			eventDescriptionList.addAll(overhead.eventDescriptionList);
			// Only this branch drops the list's first entry; the filtered branches above keep or
			// drop it by its event number alone.
			eventDescriptionList.remove(0);
			// Hospital mode swaps in the hospital list as the allowed set, so the removal of
			// disallowed events above no longer applies.
			if (isHospital)
				allowedEvents = new HashSet<Integer>(overhead.hospitalEntryEventsList);
		}
		
		// Example: 8 events give 2 full rows of 3 and a remainder of 2, which goes into a final
		// padded row.
		int eventCount = eventDescriptionList.size();
		int numberOfRows = eventCount / COLUMNS;
		int numberOfExtra = eventCount % COLUMNS;

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < numberOfRows; i++) {
			LinearLayout newCommandLayout = new LinearLayout(this);
			newCommandLayout.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < COLUMNS; j++) { 
				EvtRec er = eventDescriptionList.get(i*COLUMNS+j);
				// Null entries are skipped, leaving that row with fewer buttons.
				if (er != null)
					newCommandLayout.addView(newButton(allowedEvents, er, j));
			}

			mainLayout.addView(newCommandLayout);
		}
		if (numberOfExtra!=0){
			LinearLayout newCommandLayout = new LinearLayout(this);
			newCommandLayout.setOrientation(LinearLayout.HORIZONTAL);

			// Sum of the button weights in the last row, so the filler views can take the weight
			// that remains and the buttons keep the same width as in full rows.
			float sum = 0;
			for(int col=0;col<numberOfExtra;col++){		
				EvtRec er = eventDescriptionList.get(numberOfRows*COLUMNS+col);		
				if (er != null){
					Button b  = newButton(allowedEvents, er, col);
					sum += ((LinearLayout.LayoutParams)b.getLayoutParams()).weight;
					newCommandLayout.addView(b);
				}
			}
			// Add empty views to fill the row
			for(int col=0;col<COLUMNS-numberOfExtra;col++){
				TextView v = new TextView(this);
				// Example: one leftover button weighs 0.33, so each of the two fillers gets (1 -
				// 0.33) / 2 = 0.335; two leftovers weigh 0.33 + 0.34 = 0.67, leaving 0.33 for the
				// single filler.
				v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, (1.0F-sum)/(float)(COLUMNS-numberOfExtra)));
				newCommandLayout.addView(v);
			}
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
			mainLayout.addView(newCommandLayout);				
		}
		ScrollView buttonScrollView = new ScrollView(this);
		buttonScrollView.addView(mainLayout);
		
		Button cancelButton = new Button(this); 
		cancelButton.setText(R.string.cancel);
		cancelButton.setTextColor(Color.WHITE);
		// The id is needed so the scroll view's ABOVE rule can refer to the Cancel button.
		cancelButton.setId(com.norvelin.pcc.R.id.buttonCancel);
		cancelButton.setBackgroundDrawable(Constants.newCancelButton());
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chooseEvent(0);
			}
		});
		
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cancelButton.setLayoutParams(cancelButtonParams);
		
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		scrollViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Keeps the scroll view between the top edge and the Cancel button, so the button stays
		// visible however many rows there are to scroll.
		scrollViewParams.addRule(RelativeLayout.ABOVE, cancelButton.getId());
		buttonScrollView.setLayoutParams(scrollViewParams);
		
		relativeLayout.addView(buttonScrollView);
		relativeLayout.addView(cancelButton);
		
		setContentView(relativeLayout);		
	}

	/**
	 * Carries the event number on the button so the shared onClick can read it back by casting the
	 * clicked view.
	 */
	class EventButton extends Button {
		int eventNumber;
		
		public EventButton(Context context, int eventNumber) {
			super(context);
			this.eventNumber = eventNumber;
		}
	}
	
	/**
	 * Odd column indices weigh 0.34 and even ones 0.33, so a full row of three sums to exactly
	 * 1.0.
	 */
	private Button newButton(Set<Integer> allowedEvents, EvtRec er, int index) {
		EventButton b = new EventButton(this, er.eventNumber);
		// Disabled buttons are still laid out, so each event keeps its grid position whatever is
		// allowed.
		b.setEnabled(allowedEvents.contains(er.eventNumber));
		b.setBackgroundDrawable(Constants.newGenericButton());
		b.setOnClickListener(this);
		b.setText(er.toString());
		b.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams params;
		if(index%2==1)
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,(float) 0.34);
		else		
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,(float) 0.33);
		params.setMargins(1, 1, 1, 2);
		b.setLayoutParams(params);
		return b;		
	}
	
	@Override
	public final void onClick(View v) {
		int eventNumber = ((EventButton)v).eventNumber;
		if (eventNumber > 0) {
			String eName = pcc.getHerd().getOverhead().getEvt(eventNumber).eName;
			switch (eventNumber) {
			case 1: // Fresh
				// Example: if getToday() is 1000 and item 29 holds 900, dim is 100, which lies in
				// 1..220, so the Fresh entry is refused.
				int dim = BlockOverhead.getToday() - cow.getItem(29).getNumber().intValue();
				if (dim >= 1 && dim <= 220) {
					warnings.put(Dialogs.freshInvalidDIM, getString(R.string.cow_is_only_s_dim_cannot_enter_fresh_, dim));
					showDialog(Dialogs.freshInvalidDIM.ordinal());
					return;
				}
				int dcc = cow.getItem(79).getNumber().intValue();
				// A zero value opens the not-pregnant error; any value outside 260..300 is
				// refused, with the count shown in the message.
				if (dcc == 0) {
					showDialog(Dialogs.freshNotPregnant.ordinal());
					return;
				} 
				else if (dcc < 260 || dcc > 300) {
					warnings.put(Dialogs.freshInvalidDCC, getString(R.string.cow_has_carried_calf_s_days_cannot_enter_fresh_ ,dcc)); 
					showDialog(Dialogs.freshInvalidDCC.ordinal());
					return;
				}
				// Fresh continues with the age checks
			case 5:
				int pregMinAge = overhead.heiferMinAge;
				int age = BlockOverhead.getToday() - cow.getItem(11).getNumber().intValue();
				int lac = cow.getItem(15).getNumber().intValue();
				
				// check animal
				if (age < pregMinAge) {
					warnings.put(Dialogs.bredYoungCow, getString(R.string.cow_is_s_days_old_which_is_younger_than_the_minimum_age_of_s_days_continue_with_s_event_, age, pregMinAge, eName));
					selectedEventCode = eventNumber;
					showDialog(Dialogs.bredYoungCow.ordinal());
					return;
				}
				else if (lac==8){
					showDialog(Dialogs.cowIsABull.ordinal());
					return;		
				}
				break;
			case 17: //Calfvac
				String manualTag = cow.getItemValue(5);
				// Blank or whitespace-only values count as untagged and pass straight through.
				if (manualTag != null && manualTag.trim().length() > 0) {
					warnings.put(Dialogs.calfvacAlreadyTagged, getString(R.string.use_new_tag_and_continue_with_s_event_, eName));
					selectedEventCode = eventNumber;
					showDialog(Dialogs.calfvacAlreadyTagged.ordinal());
					return;
				}
				break;
			case 6: // Preg
				// Both Preg checks block outright: their dialogs get no accept handler here, so
				// the form stays open.
				if (cow.getItem(15).getNumber().intValue() < 4) {
					showDialog(Dialogs.pregUsePrev.ordinal());
					return;
				}
				
				if (cow.getItem(86).getNumber().intValue() < 15) {
					showDialog(Dialogs.cowNotRecordedBred.ordinal());
					return;
				}
				break;
			case 7: // Open
				// A positive value refuses Open outright; a value under 25 at item 86 asks for
				// confirmation before going ahead.
				if (cow.getItem(30).getNumber().intValue() > 0) {
					showDialog(Dialogs.openUseAbort.ordinal());
					return;
				}
				
				if (cow.getItem(86).getNumber().intValue() < 25) {
					selectedEventCode = eventNumber;
					showDialog(Dialogs.cowNotBredOrFoundOpen.ordinal());
					return;
				}
				break;
			case 12: // Abort
				if (cow.getItem(30).getNumber().intValue() == 0) {
					showDialog(Dialogs.abortNotPregnant.ordinal());
					return;
				}
				break;
			case 13: // DNB
				int lifeCycle = cow.getItem(15).getNumber().intValue();
				int pregDays = cow.getItem(30).getNumber().intValue();
				String note = cow.getItem(84).toString().trim();
				// The pregnancy check comes first, then lifecycle 4, which asks for confirmation,
				// then 8, which only warns; the note only chooses which do-not-breed text is
				// shown.
				if (pregDays > 0) {
					if(note.equals("PREG"))
						warnings.put(Dialogs.doNotBreed, getString(R.string.do_not_breed_pregnant));
					else if(note.equals("NO BRED"))
						warnings.put(Dialogs.doNotBreed, getString(R.string.do_not_breed_already_dnb));
					else
						warnings.put(Dialogs.doNotBreed, getString(R.string.do_not_breed));
					selectedEventCode = eventNumber;
					showDialog(Dialogs.doNotBreed.ordinal());
					return;
				} else if (lifeCycle == 4) {
					selectedEventCode = eventNumber;
					showDialog(Dialogs.cowIsBred.ordinal());
					return;
				}
				else if (lifeCycle == 8){
					showDialog(Dialogs.cowIsABull.ordinal());
					return;		
				}
				break;
			case 11: // Dry
				int life = cow.getItem(29).getNumber().intValue();
				int lactation = cow.getItem(31).getNumber().intValue();
				int ppreg = cow.getItem(30).getNumber().intValue();
				// Order matters: a zero value refuses outright before the already-dry and
				// not-pregnant checks, each of which plays a sound and then offers accept/cancel.
				if (life == 0) {
					showDialog(Dialogs.dryNotACow.ordinal());
					return;
				}
				if (lactation > 0) {
					pcc.playSound(R.raw.cowisalreadydry);
					warnings.put(Dialogs.dryAlreadyDry, getString(R.string.cow_is_already_dry_cannot_enter_dry));
					selectedEventCode = eventNumber;
					showDialog(Dialogs.dryAlreadyDry.ordinal());
					return;
				}
				if (ppreg == 0) {
					pcc.playSound(R.raw.cowisnotpregnant);
					warnings.put(Dialogs.dryNotPregnant, getString(R.string.cow_is_not_pregnant_cannot_enter_dry));
					selectedEventCode = eventNumber;
					showDialog(Dialogs.dryNotPregnant.ordinal());
					return;
				}
				break;
			default:
				break;
			}
			
			chooseEvent(eventNumber);
		}
	}

	/**
	 * A code of zero or less, as used by Cancel and by the load failure, returns RESULT_CANCELED
	 * with no data; a positive code returns RESULT_OK with eventCode and the original
	 * eventObjectId.
	 */
	public void chooseEvent(int code) {
		Intent data = new Intent();
		if (code > 0) {
			data.putExtra("eventObjectId", eventObjectId);
			data.putExtra("eventCode", code);
			setResult(RESULT_OK, data);
		} else
			setResult(RESULT_CANCELED, null);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialogs key = Dialogs.values()[id];
		switch (key) {
		default:
			throw new RuntimeException();		
		case freshInvalidDIM:
			return CommonAndroid.createWarningDialog(this, id, warnings.get(key));
		case freshInvalidDCC:
			return CommonAndroid.createErrorDialog(this, id, warnings.get(key));
		case freshNotPregnant:
			return CommonAndroid.createErrorDialog(this, id, getString(R.string.cow_is_not_pregnant_cannot_enter_fresh_));
		case pregUsePrev:
			return CommonAndroid.createErrorDialog(this, id, getString(R.string.cow_is_not_bred_use_prev_instead_of_preg));
		case openUseAbort:
			return CommonAndroid.createErrorDialog(this, id, getString(R.string.cow_is_pregnant_use_abort_instead_of_open));
		case abortNotPregnant:
			return CommonAndroid.createErrorDialog(this, id, getString(R.string.cow_is_not_pregnant_cannot_enter_abort));
		case dryNotPregnant:
			return CommonAndroid.createAcceptCancelDialog(this, id, getString(R.string.cow_is_not_pregnant_cannot_enter_dry), warnings.get(key), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chooseEvent(selectedEventCode);
				}
			}, null);
		case dryAlreadyDry:
			return CommonAndroid.createAcceptCancelDialog(this, id, getString(R.string.cow_is_already_dry_cannot_enter_dry), warnings.get(key), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chooseEvent(selectedEventCode);
				}
			}, null);
		case dryNotACow:
			return CommonAndroid.createErrorDialog(this, id, getString(R.string.cow_is_not_a_cow_cannot_enter_dry));
		case doNotBreed:
			return CommonAndroid.createWarningDialog(this, id, warnings.get(key));
		case cowNotRecordedBred:
			return CommonAndroid.createWarningDialog(this, id, getString(R.string.cow_not_recorded_bred));
		case cowNotBredOrFoundOpen:
			return CommonAndroid.createAcceptCancelDialog(this, id, getString(R.string.cow_not_recorded_bred_or_found_open), warnings.get(key), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chooseEvent(selectedEventCode);
				}
			}, null);
		case cowIsBred:
			// Shows the whole days between the bred date from PCC and today, counted with
			// Joda-Time local dates.
			Date bredDate = pcc.getBredDate(cow);
			return CommonAndroid.createAcceptCancelDialog(this, id, getString(R.string.cow_is_bred_continue, String.valueOf(Days.daysBetween(LocalDate.fromDateFields(bredDate),LocalDate.now()).getDays())), warnings.get(key), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chooseEvent(selectedEventCode);
				}
			}, null);
		case bredYoungCow:
			return CommonAndroid.createAcceptCancelDialog(this, id, getString(R.string.young_cow_), warnings.get(key), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chooseEvent(selectedEventCode);
				}
			}, null);
		case cowIsABull:
			return CommonAndroid.createWarningDialog(this, id, getString(R.string.cow_is_a_bull));
		case calfvacAlreadyTagged:
			return CommonAndroid.createAcceptCancelDialog(this, id, getString(R.string.already_tagged_), warnings.get(key), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chooseEvent(selectedEventCode);
				}
			}, null);
		}
	}
	

}
