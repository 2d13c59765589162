/*
 * Shows an animal id and its current tag and collects a new tag, typed or read from NFC
 * broadcasts, passing the result to finish(String). The receiver is registered only between
 * onResume and onPause, so scans arrive only while the form is in front. The auto-accept checkbox
 * is restored in onResume and saved in onPause, so its state carries over between uses.
 */
package com.norvelin.legacy.pcc.forms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;

public class HTTagForm extends PCCServiceActivity {
	private EditText editTextNfc;
	
	private CheckBox checkBox;	
	private TextView textViewID;	
	private TextView textViewOldTag;
	private Button acceptButton;
	private Button cancelButton;	
	
	/**
	 * Each broadcast overwrites the edit field with the scanned id; with auto-accept ticked, the
	 * scan ends the form at once without a button press.
	 */
	private final BroadcastReceiver nfcReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final Bundle extras = intent.getExtras();
			final String nfcId = extras.getString("nfcId");
			editTextNfc.setText(nfcId);			
			
			if (checkBox.isChecked())
				finish(nfcId);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norvelin.legacy.pcc.action.UpdateNfc");
		registerReceiver(nfcReceiver, intentFilter);
		// Relies on onCreateActivity having already looked up checkBox; the stored value defaults
		// to unticked.
		checkBox.setChecked(Settings.getBoolean(Setting.nfcAutoAccept,false));
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// An IllegalArgumentException from unregistering is caught, so a pause without a matching
		// registration doesn't crash.
		try {
			unregisterReceiver(nfcReceiver);
		} catch (IllegalArgumentException e) {
			// Receiver not registered
		}
		Settings.setBoolean(Setting.nfcAutoAccept,checkBox.isChecked());
	}
	
	@Override
	protected void onCreateActivity(final Bundle savedInstanceState) throws Exception {
		setContentView(R.layout.httagform);	
		
		// Position 0 of args is the id and position 1 the old tag; they default to "-1" and an
		// empty string when absent.
		final String id = (args != null && args.length > 0 ? (String)args[0] : "-1");
		
		final String oldTag = (args != null && args.length > 1 ? (String)args[1] : "");		
		editTextNfc = (EditText)findViewById(R.id.editTextNewTag);
		
		checkBox = (CheckBox)findViewById(R.id.checkBoxAuto);
		
		textViewID = (TextView)findViewById(R.id.textViewID);
		textViewID.setText(id);
		
		textViewOldTag = (TextView)findViewById(R.id.textViewOldTag);
		textViewOldTag.setText(oldTag);
		
		acceptButton = (Button)findViewById(R.id.buttonAcceptTag);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				buttonAcceptTagClick(v);
			}
		});

		cancelButton = (Button)findViewById(R.id.buttonCancelTag);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				buttonCancelTagClick(v);
			}
		});
		
	}
	
	@Override
	protected void updateInformationFromService() {
		
	}

	@Override
	protected void updateStateFromService() {
		
	}
	
	
	/**
	 * Cancel finishes with an empty string, the same value that accepting an empty field would
	 * pass.
	 */
	protected void buttonCancelTagClick(final View v) {
		finish("");
	}
	
	protected void buttonAcceptTagClick(final View v) {
		finish(editTextNfc.getText().toString());		
	}

}
