/*
 * Shows a dialog about the pending changes described by the PendingChangesException in args[0]. It
 * finishes with the Action matching the button pressed, and that Action is also kept for
 * getActionToDo. Two flags from the exception drive both setup and clicks. hideAbortButton hides
 * Abort and switches the message to unposted transactions for the current herd. sameHerd, a
 * case-insensitive match of the current and target herd ids, labels the main button as send or as
 * open with the target id.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.exchange.PendingChangesException;

public class PendingChangesForm extends DialogView
{
	
	public enum Action {open,send,forceRefresh,abort,cancel}
	
	private boolean sameHerd;
	private boolean hideAbortButton;
	private Action actionToDo;

	
	
	public Action getActionToDo()
	{
		return actionToDo;
	}
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception 
	{
		setTheme(((PCC)getApplication()).getDialogTheme());
		PendingChangesException pcx=(PendingChangesException)args[0];
		setContentView(R.layout.pendingchangesform);
		final String targetName = pcx.getTargetHerdname();
		final String currentId = pcx.getCurrentHerdId();
		final String targetId = pcx.getTargetHerdId();
		final String messageString = getString(R.string.there_are_pending_changes, targetName,targetId);
		Button destructiveButton = (Button)findViewById(R.id.buttonRefresh);
		Button abortButton = (Button)findViewById(R.id.buttonAbort);
		Button cancelButton = (Button)findViewById(com.norvelin.pcc.R.id.buttonCancel);
		hideAbortButton = pcx.getHideAbortButton();
		// getCurrentHerdId must not return null, since equalsIgnoreCase is called on it.
		sameHerd = currentId.equalsIgnoreCase(targetId);
		String message=messageString;
		
		if (hideAbortButton)
		{	
			abortButton.setVisibility(View.GONE);
			message = getString(R.string.there_are_unposted_transactions, ((PCC)getApplication()).getHerd().getHerdname(),pcx.getCurrentHerdId());
		}
		else
		{
			abortButton.setVisibility(View.VISIBLE);
		}
		
		if (sameHerd)
		{
			destructiveButton.setText(R.string.send_changes);
		}
		else
		{
			destructiveButton.setText(getString(R.string.open_0_, pcx.getTargetHerdId()));			
		}
		
		
		destructiveButton.setOnClickListener(clickListener);
		abortButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);			
		
		TextView messageView = (TextView)findViewById(R.id.message);
		messageView.setText(message);
	}
	
		
	private OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.buttonAbort:
				actionToDo = Action.abort;
				break;
			case com.norvelin.pcc.R.id.buttonCancel:
				actionToDo = Action.cancel;
				break;
			case R.id.buttonRefresh:
				// With Abort hidden this always gives forceRefresh, whatever the label says. For
				// example, a different herd shows the open label yet returns forceRefresh.
				if (hideAbortButton)
				{
					actionToDo = Action.forceRefresh;
				}
				else
				{
					if (sameHerd)
					{
						actionToDo = Action.send;
					}
					else
					{
						actionToDo = Action.open;
					}
				}
			}
			// clickListener is attached only to the three buttons handled above, so the result is
			// always one of abort, cancel, forceRefresh, send or open.
			finish(actionToDo);
		}
	};
}
