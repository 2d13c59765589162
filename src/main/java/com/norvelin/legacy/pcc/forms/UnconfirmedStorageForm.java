/*
 * Shows a dialog-themed notice with an acknowledge button that closes the form, and a checkbox
 * whose state is saved to the dontnag setting whenever it changes.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;

public class UnconfirmedStorageForm extends DialogView
{
    private View.OnClickListener ackListener = new View.OnClickListener() {
        @Override public void onClick(View v)
        {
            // Passes true to the DialogView finish overload on each click of the acknowledge
            // button.
            finish(true);
        }
    };

    @Override protected void onCreateActivity(final Bundle savedInstanceState) throws Exception
    {
        setTheme(((PCC) getApplication()).getDialogTheme());
        setContentView(R.layout.unconfirmedstorageform);

        Button ack = (Button) findViewById(R.id.buttonAck);
        ack.setOnClickListener(ackListener);

        CheckBox nag = (CheckBox) findViewById(R.id.checkBoxNag);
        nag.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the current checked state on every toggle, so unchecking stores false
                // again; nothing is saved if the box is never touched.
                Settings.setBoolean(Setting.dontnag, nag.isChecked()); }
        });

    }

}
