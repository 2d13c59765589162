package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.persistence.IndexedTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Dialog box to give the user a list of unposted transactions and let them chose which ones to erase.
 */
public class ManageTransactionsForm extends DialogView
{
	/**
	 * The list of transacions that may be erased, as a list of Strings per transaction. 
	 */
	private ArrayAdapter<String> adapter;
	
	/**
	 * Erase the transactions marked by the user.
	 */
	private Button eraseButton;
	
	/**
	 * Back to posting.
	 */
	private Button cancelButton;
	
	/**
	 * The ordered list of transactions passed in when this dialog is created. 
	 */
	private ArrayList<IndexedTransaction> txList;
	
	/**
	 * The list of transactions that the user has marked for erasure.
	 */
	private ArrayList<IndexedTransaction> removals;
	//
	// ************************************ view listener support ************************************
	//
	
	/**
	 * Mark a transaction for erasure when clicked or unmark it.
	 */
	private OnItemClickListener listClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// The position indexes txList because the adapter strings were built in the same
			// order. The checked state is read after the list has toggled it.
			IndexedTransaction strip = txList.get(position);
			if (((CheckedTextView)view).isChecked())
			{
				removals.add(strip);
			}
			else
			{
				removals.remove(strip);
			}
		}
	}; 
	
	/**
	 * Handle  cancel and erase button clicks.
	 */
	private OnClickListener clickListener = new OnClickListener()
	{
	
		@Override
		public void onClick(View view) 
		{
			if (eraseButton.equals(view))
			{
				// Erase returns the marked list, which may be empty. Cancel returns null.
				finish(removals);
			}
			else
			{
				finish(null);
			}
		}
	};

	/**
	 * Build the ArrayAdapter that contains all of the transactions passed in for easy
	 * clicking.
	 * 
	 * @pre args[0] => the ArrayList<IndexedTransaction> of transactions to display.
	 */
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception 
	{
		setTheme(((PCC)getApplication()).getDialogTheme());
		setContentView(R.layout.managedtransactionsform);
		ListView list = (ListView)findViewById(R.id.listView1);
		// args[0] must be an ArrayList<IndexedTransaction>.
		txList = (ArrayList<IndexedTransaction>)args[0];
		int size = txList.size();
		
		String friendlyStrings[] = new String[size];
		for (int i = 0;i < size;i++)
		{
			// For "addEvent" content, quotes are dropped and the text is split on ':'. Segments
			// holding the listed keys are skipped. Each kept segment is cut at its first comma.
			if (txList.get(i).content.contains("addEvent"))
			{
				List<String> splitStrings = Arrays.asList(txList.get(i).content.replace("\"", "").split(":"));
				
				for (String sp : splitStrings)
				{
					if (!sp.contains("addEvent")&& !sp.contains("{") && !sp.contains("date") && !sp.contains("remark") 
							&& !sp.contains("erInt") && !sp.contains("erStat"))
					{
						String mystring[] = sp.split("\\,");
						// After splitting on ':', a segment reads "value,nextKey", so only the
						// value is kept. The slot starts null, so segments "a,b" then "c}" give
						// "null,a,c}".
						friendlyStrings[i] = friendlyStrings[i] +','+ mystring[0].toString();
					}
				}
				// These replaces turn "null,a,c}" into "a,c".
				friendlyStrings[i]= friendlyStrings[i].replace("null,","");
				friendlyStrings[i]= friendlyStrings[i].replace("}","");
				friendlyStrings[i]= friendlyStrings[i].replace(",,",",");
			}
			else
		         friendlyStrings[i] = txList.get(i).content;
		}
		adapter = new ArrayAdapter<String>(this,R.layout.customchecktextview, friendlyStrings);
		// Multiple choice lets several transactions be marked at once.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listClickListener);
		eraseButton = (Button)findViewById(R.id.buttonErase);
		cancelButton = (Button)findViewById(com.norvelin.pcc.R.id.buttonCancel);
		cancelButton.setOnClickListener(clickListener);
		eraseButton.setOnClickListener(clickListener);
		removals = new ArrayList<IndexedTransaction>();
	}
}
