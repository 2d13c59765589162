/*
 * Shows a caption, a message and a single button; the three texts come from the first three
 * arguments in that order. Pressing the button finishes the form with true.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

public class ShowMessageForm extends DialogView
{
    private View.OnClickListener ackListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            // The result is always true, because this form has only one button.
            finish(true);
        }
    };

    @Override
    protected void onCreateActivity(final Bundle savedInstanceState) throws Exception
    {
        setTheme(((PCC) getApplication()).getDialogTheme());
        setContentView(R.layout.showmessageform);
        String title = (String) args[0];
        String message = (String) args[1];
        String button = (String) args[2];

        ((TextView) findViewById(R.id.caption)).setText(title);
        ((Button) findViewById(R.id.buttonAck)).setText(button);
        ((TextView) findViewById(R.id.message)).setText(message);
        ((Button) findViewById(R.id.buttonAck)).setOnClickListener(ackListener);
    }
}
