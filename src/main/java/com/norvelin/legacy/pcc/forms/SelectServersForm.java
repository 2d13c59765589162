/*
 * Lists discovered servers as radio buttons and finishes with the address of the one chosen. Every
 * argument is a DiscoveredServer, and each button's view id is that server's index among the
 * arguments. When there is exactly one server its button is clicked automatically, so it starts
 * checked, but the user still confirms with the select button.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvelin.legacy.android.exchange.DiscoveredServer;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

public class SelectServersForm extends DialogView
{
    private View.OnClickListener ackListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Pressing select with nothing checked does nothing at all, and the form stays open.
            int checkedId = radioGroup.getCheckedRadioButtonId();
            if (checkedId != -1)
            {
                // The checked id is the index assigned in onCreateActivity, so it maps straight
                // back to the argument.
                DiscoveredServer selectedServer = (DiscoveredServer) args[checkedId];
                finish(selectedServer.address);
            }
        }
    };
    private RadioGroup radioGroup;

    @Override
    protected void onCreateActivity(final Bundle savedInstanceState) throws Exception
    {
        setTheme(((PCC) getApplication()).getDialogTheme());
        setContentView(R.layout.selectserversform);

        ((Button) findViewById(R.id.buttonSelectServer)).setOnClickListener(ackListener);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);

        int i = 0;
        for (Object arg : args)
        {
            DiscoveredServer discoveredServer = (DiscoveredServer) arg;
            RadioButton radioButton;
            radioButton = new RadioButton(this);
            // The label is whatever the server's toString produces.
            radioButton.setText(discoveredServer.toString());
            radioButton.setId(i);
            radioGroup.addView(radioButton);
            i++;
        }

        // With a single server, the button with id 0 is clicked so it starts checked.
        if (args.length == 1)
        {
            ((RadioButton)findViewById(0)).performClick();
        }
    }
}
