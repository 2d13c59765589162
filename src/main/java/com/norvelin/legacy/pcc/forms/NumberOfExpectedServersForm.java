/*
 * Dialog with a single Discover button that finishes with how many servers the user expects, read
 * from a radio group of three choices.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;

import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

/**
 * Ask the user how many DC305s are expected to be found on this network and return the number or 0 if none is selected.
 */
public class NumberOfExpectedServersForm extends DialogView
{

	private RadioGroup radioGroup;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception 
	{
		setTheme(((PCC)getApplication()).getDialogTheme());
		setContentView(R.layout.numberexpectedserversform);
		Button discover = (Button)findViewById(R.id.buttonDiscover);
		discover.setOnClickListener(ackListener);
		
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup1);
	}
	
	private OnClickListener ackListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Starts at 0, so no selection (reported as -1 by the group) or any id other than the
			// three radios returns 0. radio1 to radio3 map to 1 to 3.
			int answer = 0;
			
			switch (radioGroup.getCheckedRadioButtonId())
			{
			case R.id.radio1:
			{
				answer = 1;
				break;
			}
			case R.id.radio2:
			{
				answer = 2;
				break;
			}
			case R.id.radio3:
			{
				answer = 3;
				break;
			}
			}
			
			finish(answer);
		}
	};
	
}
