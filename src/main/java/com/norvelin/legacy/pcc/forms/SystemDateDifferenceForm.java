/*
 * Shows a warning that fills the first argument into the system date warning message, and finishes
 * with true when the user acknowledges it.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

public class SystemDateDifferenceForm extends DialogView {
    @Override protected void onCreateActivity(final Bundle savedInstanceState) throws Exception {
        setTheme(((PCC) getApplication()).getDialogTheme());
        // Any object is accepted here, because its toString is what gets filled into the message.
        String date = args[0].toString();
        setContentView(R.layout.systemdatedifference);
        ((TextView)findViewById(R.id.message)).setText(getString(R.string.systemDateWarningMessage, date));
        ((Button)findViewById(R.id.buttonAck)).setOnClickListener(ackListener);
    }

    /**
     * The field initializer runs when the instance is created, so the listener already exists when
     * onCreateActivity attaches it.
     */
    private View.OnClickListener ackListener = new View.OnClickListener() {

        @Override public void onClick(View view) {
            finish(true);
        }
    };
}
