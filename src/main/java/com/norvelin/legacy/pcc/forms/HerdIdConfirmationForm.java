/*
 * Shows a dialog whose title and subtitle come from the launch arguments, and asks the user to
 * type the target herd id carried by a PendingChangesException. The accept button and the keyboard
 * Done action both go to onAcknowledgeCommand. On a match it hides the keyboard and finishes with
 * the typed text. On a mismatch it leaves the dialog open and puts an error on the field. Cancel
 * hides the keyboard and finishes with null, so the caller gets no confirmed code.
 */
package com.norvelin.legacy.pcc.forms;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.exchange.PendingChangesException;

/**
 * Dialog asking the user to type the target herd code to confirm it
 *
 */
public class HerdIdConfirmationForm extends DialogView {
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception
	{
		setTheme(((PCC) getApplication()).getDialogTheme());
		// args must hold at least three entries in this order: the PendingChangesException, the
		// title string and the subtitle string. A different type in any slot fails the cast here.
		PendingChangesException ex = (PendingChangesException) args[0];
		String title = (String) args[1];
		String subTitle = (String) args[2];
		final String targetHerdCode = ex.getTargetHerdId();

		setContentView(R.layout.herd_id_confirmation_form);
		final TextView message = (TextView) findViewById(R.id.textViewMessage);
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		final EditText editText = (EditText) findViewById(R.id.editTextHerdCode);
		final Drawable d = getResources().getDrawable(R.drawable.ic_dialog_alert);
		// setCompoundDrawables draws the drawable inside its own bounds, so the bounds are set to
		// the intrinsic size first; without them the icon would have an empty rectangle.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// SRC_IN keeps the icon's shape but paints all of its opaque pixels in the alert red.
		d.setColorFilter(ContextCompat.getColor(this, R.color.alert_red), PorterDuff.Mode.SRC_IN);

		textViewTitle.setText(title);
		textViewTitle.setCompoundDrawables(d,null,null,null);

		message.setText(subTitle);
		message.setTextSize(18.0f);
		message.setPadding(10, 10, 10, 10);

		// Both button ids come from com.norvelin.pcc.R, not from the R class used for the layout
		// and the other views.
		final Button buttonAck = (Button) findViewById(com.norvelin.pcc.R.id.buttonAccept);
		buttonAck.setBackground(Constants.newAcceptButton());
		buttonAck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                onAcknowledgeCommand(targetHerdCode, editText);
			}

		});

		final Button buttonCancel = findViewById(com.norvelin.pcc.R.id.buttonCancel);
		buttonCancel.setBackground(Constants.newCancelButton());
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
				finish(null);
			}
		});

		/**
		 * Implement editor listener to listen to soft keyboard enter
		 */
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only IME_ACTION_DONE is consumed; returning false for other actions leaves them
				// to the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onAcknowledgeCommand(targetHerdCode, editText);
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * The comparison ignores case but does not trim, so a target of "AB12" accepts "ab12" but not
	 * "ab12 ". The result handed to finish is the text as typed, which can differ in case from the
	 * target herd id.
	 */
	private void onAcknowledgeCommand(String targetHerdCode, EditText editText) {
		if (targetHerdCode.equalsIgnoreCase(editText.getText().toString())) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
			finish(editText.getText().toString());
		}
		else
			editText.setError(getResources().getString(R.string.herd_id_confirmation_text_error));
	}
}
