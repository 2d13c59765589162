/*
 * Asks what to do when a cow's recorded pen differs from the pen currently being worked.
 * onCreateActivity reads the cow ID and an automatic-navigation flag from args. It shows the cow
 * ID, the cow's pen and the herd's current pen, and puts those numbers into the button labels.
 * Each choice button ends the form with its own view ID as the result, so the caller tells the
 * choices apart by resource ID. Only the view-cow button leaves the form open.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvelin.dsee.ICow;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.PCCService;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.model.IPCCHerd;

public class ValidatePenForm extends PCCServiceActivity {

	/**
	 * Set from args[1]; the automatic-assign button needs both this flag and the
	 * enable_automatic_pen_entry setting.
	 */
	private boolean showAutomaticNavigationSelection = false;
	private Button buttonAssign;
	private Button buttonKeep;
	private Button buttonReassign;
	private Button buttonNewPen;
	private Button buttonAutomaticallyAssign;
	private Button buttonViewCow;
	private Button buttonDontAsk;
	private int cowId;

	/**
	 * Shared by all choice buttons, so the result is simply the clicked button's resource ID.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish(Integer.valueOf(v.getId()));
		}
	};

	/**
	 * Opens the details of cowId without finishing this form.
	 */
	private View.OnClickListener viewCowListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((PCC) getApplication()).startViewCow(cowId);
		}
	};

	@Override
	protected void onCreateActivity(final Bundle savedInstanceState) throws Exception {

		PCC pcc = (PCC) getApplication();
		setTheme(pcc.getDialogTheme());
		setContentView(R.layout.validatepenform);

		// Read the arguments
		this.cowId = (Integer) args[0];
		// args[1] must be a Boolean, or the cast fails.
		this.showAutomaticNavigationSelection = (Boolean) args[1];

		IPCCHerd herd = pcc.getHerd();
		// Both pens stay -1 and are displayed as such when the herd is null.
		int cowCurrentPen = -1;
		int assignedPen = -1;

		if (herd != null) {
			ICow cow = herd.getCowFromID(cowId);
			// The cow's pen is read from its item 2.
			cowCurrentPen = cow.getItem(2).getNumber().intValue();
			assignedPen = herd.getCurrentPen();
		}

		((TextView) findViewById(R.id.textView2)).setText("" + cowId);
		((TextView) findViewById(R.id.textView4)).setText("" + cowCurrentPen);
		((TextView) findViewById(R.id.textView6)).setText("" + assignedPen);

		this.buttonAssign = (Button) findViewById(R.id.ButtonAssign);
		this.buttonKeep = (Button) findViewById(R.id.ButtonKeep);
		this.buttonReassign = (Button) findViewById(R.id.ButtonReassign);
		this.buttonNewPen = (Button) findViewById(R.id.ButtonNewPen);
		this.buttonNewPen.setText(getString(R.string.i_am_now_in_pen_0_, Integer.valueOf(cowCurrentPen)));
		this.buttonAutomaticallyAssign = (Button) findViewById(R.id.ButtonAutomaticallyAssign);
		this.buttonAutomaticallyAssign.setText(getString(R.string.automatically_ssign_all_to_pen_0_, Integer.valueOf(assignedPen)));

		// Set visibility of automatic pen navigation option
		if (this.showAutomaticNavigationSelection && Settings.getBoolean(Setting.enable_automatic_pen_entry, false)) {
			// Shown only when the caller asked for it and the setting is on; the setting defaults
			// to off.
			this.buttonAutomaticallyAssign.setVisibility(View.VISIBLE);
		} else {
			this.buttonAutomaticallyAssign.setVisibility(View.GONE);
		}

		this.buttonDontAsk = (Button) findViewById(R.id.ButtonDontAsk);
		this.buttonViewCow = (Button) findViewById(R.id.buttonViewCow);

		this.buttonAssign.setOnClickListener(this.clickListener);
		this.buttonKeep.setOnClickListener(this.clickListener);
		this.buttonReassign.setOnClickListener(this.clickListener);
		this.buttonNewPen.setOnClickListener(this.clickListener);
		this.buttonAutomaticallyAssign.setOnClickListener(this.clickListener);
		this.buttonDontAsk.setOnClickListener(this.clickListener);
		this.buttonViewCow.setOnClickListener(this.viewCowListener);

		// With no current pen (-1), every option tied to it is hidden, including the automatic
		// button even if the check above showed it.
		if (assignedPen == -1) {
			this.buttonAssign.setVisibility(View.GONE);
			this.buttonKeep.setVisibility(View.GONE);
			this.buttonAutomaticallyAssign.setVisibility(View.GONE);
		} else {
			// With a current pen, assign offers the herd's pen and keep offers the cow's existing
			// pen.
			this.buttonAssign.setText(getString(R.string.assign_dc305_pen_as_0_, Integer.valueOf(assignedPen)));
			this.buttonKeep.setText(getString(R.string.keep_dc305_pen_as_0_, Integer.valueOf(cowCurrentPen)));
			this.buttonAutomaticallyAssign.setText(getString(R.string.automatically_ssign_all_to_pen_0_, Integer.valueOf(assignedPen)));
		}
	}

	@Override
	protected void updateStateFromService() {
	}

	@Override
	protected void updateInformationFromService() {
	}

	/**
	 * The form binds to PCCService.
	 */
	@Override
	protected Class<PCCService> getServiceClass() {
		return PCCService.class;
	}

}
