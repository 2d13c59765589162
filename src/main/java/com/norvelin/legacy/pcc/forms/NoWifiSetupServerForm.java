/*
 * Asks for a server address, either for first-time setup or after the address in args[0] could not
 * be reached. An empty args[0] selects the setup caption, the prompt and an info icon. Anything
 * else selects the not-found caption, an alert icon and a message naming that address. The field
 * starts with args[0], and each of the three buttons hides the soft keyboard and finishes: OK with
 * the field's text, Cancel with null and Enable Wifi with an empty string.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.Service;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

/**
 * Ask the user for a server address when none is set or the configured server could not be found.
 */
public class NoWifiSetupServerForm extends DialogView
{

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception 
	{
		PCC pcc = (PCC)getApplication();
		setTheme(pcc.getDialogTheme());
		setContentView(R.layout.nowifiserverform);
		
		final TextView message = (TextView)findViewById(R.id.textViewMessage);
		TextView caption = (TextView)findViewById(R.id.textViewTitle);
		Button ok = (Button)findViewById(R.id.buttonSetAddress);
		Button cancel = (Button)findViewById(com.norvelin.pcc.R.id.buttonCancel);
		Button enableWifi = (Button)findViewById(R.id.buttonEnableWifi);
		final EditText editText = (EditText)findViewById(R.id.editTextAddrees);
		
		String msg = "";
		
		// args[0] must be a non-null String, and its length alone chooses between the two dialogs.
		String serverUri = (String)args[0];
		
		String serverMsg;
		String captionString;
		int icon;
		
		if (serverUri.length() == 0)
		{
			captionString = getString(R.string.setup_server);
			serverMsg=getString(R.string.please_enter_a_server_address_);
			icon=android.R.drawable.ic_dialog_info;
		}
		else
		{
			captionString = getString(R.string.server_not_found);
			serverMsg = getString(R.string.failed_to_find_a_server_at_0_, serverUri)+"\n" + getString(R.string.please_confirm_dc305_is_running_not_busy_and_has_the_configured_address_)+"\n\n" + getString(R.string.you_may_need_to_enable_wifi_to_communicate_with_0_, serverUri);
			icon = R.drawable.ic_dialog_alert;
		}
		
		Drawable myIcon = getResources().getDrawable(icon);
		// setCompoundDrawables draws nothing without bounds, so the icon is sized to its intrinsic
		// dimensions first.
		myIcon.setBounds(0, 0, myIcon.getIntrinsicWidth(), myIcon.getIntrinsicHeight());
		
        // The tint is applied only outside night mode; in night mode the icon keeps its own
        // colours.
        if (!pcc.isNightMode())
        {
        	DrawableCompat.setTint(myIcon, getResources().getColor(R.color.tab_selected_end_day));
        }
	
		caption.setCompoundDrawables(myIcon, null, null, null);
		caption.setText(captionString);
		msg = msg+serverMsg;
		message.setText(msg);
		message.setTextSize(18f);
		message.setPadding(10, 10, 10, 10);
		
		editText.setText(serverUri);
		
		ok.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);  
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				// The text is returned as typed: untrimmed and possibly empty.
				finish(editText.getText().toString());
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() 
		{		
			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);  
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                finish(null);   // The user cancelled setup.			
			}
		});
		
		enableWifi.setOnClickListener(new OnClickListener() 
		{		
			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);  
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // Finishes with an empty string, not null, so this result differs from Cancel.
                finish("");			
			}
		});
	}

}
