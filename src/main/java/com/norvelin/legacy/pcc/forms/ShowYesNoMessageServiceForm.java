/*
 * Asks a yes/no question with caller-supplied texts and finishes with true for yes and false for
 * no, inside a PCCServiceActivity rather than a plain dialog. The arguments are, in order, the
 * title, the message, the yes label and the no label. Both service update hooks are empty, so this
 * form does not react to service updates.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

public class ShowYesNoMessageServiceForm extends PCCServiceActivity
{
    private View.OnClickListener yesListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            finish(true);
        }
    };

    private View.OnClickListener noListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            finish(false);
        }
    };

    @Override
    protected void onCreateActivity(final Bundle savedInstanceState) throws Exception
    {
        setTheme(((PCC) getApplication()).getDialogTheme());
        setContentView(R.layout.showyesnochoiceform);
        String title = (String) args[0];
        String message = (String) args[1];
        String yesButtonText = (String) args[2];
        String noButtonText = (String) args[3];

        ((TextView) findViewById(R.id.caption)).setText(title);

        Button yesButton = (Button) findViewById(R.id.buttonYes);
        yesButton.setText(yesButtonText);

        Button noButton = (Button) findViewById(R.id.buttonNo);
        noButton.setText(noButtonText);

        ((TextView) findViewById(R.id.message)).setText(message);

        yesButton.setOnClickListener(yesListener);
        noButton.setOnClickListener(noListener);
    }

    /**
     * The form shows only fixed texts, so there is nothing to refresh from the service.
     */
    @Override
    protected void updateInformationFromService() {

    }

    @Override
    protected void updateStateFromService() {

    }
}
