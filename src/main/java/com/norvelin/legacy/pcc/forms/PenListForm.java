package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.developerlife.Utils.AppUtils;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

/**
 * Select an external DC305 pen.
 */
public class PenListForm extends PCCServiceActivity
{

	/*
	 * We don't need anything from the service.
	 */
    @Override
	protected void updateStateFromService() {}
	
	/**
	 * We don't need anything from the service.
	 */
	@Override
	protected void updateInformationFromService() {}

	
	private RadioGroup radioGroup;

	/**
	 * @pre args[0] = Object[] of Integer symbolic pens to display as options to the user. args[1] = Object[] containing optional 
	 * text for a particular pen, indexed by pen number.
	 *  args[2] = int with the pen already assigned if there is one.
	 */
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception 
	{
		setTheme(((PCC)getApplication()).getDialogTheme());
		setContentView(R.layout.penlistform);
		Button ackButton = (Button)findViewById(R.id.buttonAssignPen);
		ackButton.setOnClickListener(assignListener);
		Button cancelButton = (Button)findViewById(com.norvelin.pcc.R.id.buttonCancel);
		cancelButton.setOnClickListener(cancelListener);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		pens = (Object[])args[0];
		labels = (Object[])args[1];
		// args[2] must be an Integer. A pen above 0 is already assigned and cancelling keeps it.
		pen = (int)(Integer)args[2];
		if (pen>0)
		{
			cancelButton.setText(getString(R.string.keep_dc305_pen_as_0_, pen));
		}
		for (Object o : pens)
		{
			int penNumber = (Integer)o;
			// Pen 0 is skipped. labels is indexed by pen number, so its length must exceed the
			// largest pen number.
			if (penNumber != 0)
			{
				RadioButton radioButton = new RadioButton(this);
				if (labels[penNumber] != null && labels[penNumber].toString().trim().length() > 0)
				{
					radioButton.setText(o.toString()+ " -  "+labels[penNumber]);
				}
				else
				{
					radioButton.setText(o.toString());
				}
				// The radio id is the pen number, so the checked id is the pen to return. Pen
				// numbers must therefore be positive, since -1 means nothing is checked.
				radioButton.setId(penNumber);
				radioGroup.addView(radioButton,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			}
		}
		
		
	}
	
	private Object[] pens;
	private Object[] labels;
	/**
	 * Overwritten from args[2] in onCreateActivity.
	 */
	private int pen = -1;
	
	private OnClickListener assignListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			int selected = radioGroup.getCheckedRadioButtonId();
			if (selected != -1)
			{
				// Returns the chosen pen number. With nothing chosen, a toast asks for a selection
				// and the form stays open.
				finish((Integer)selected);
			}
			else
			{
				AppUtils.showToastShort(PenListForm.this, getString(R.string.select_a_pen_));
			}
		}
	};
	
	
	
	
	private OnClickListener cancelListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// -1 tells the caller to keep the current assignment.
			finish(-1);		
		}
	};

}
