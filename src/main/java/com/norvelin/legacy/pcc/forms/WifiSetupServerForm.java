/*
 * Dialog that asks for the server address. An empty address in args[0] means none is set yet and
 * shows an info prompt. A non-empty one means no server was found at that address; the dialog then
 * shows an alert naming it, with the address pre-filled for editing. Each of the three buttons
 * hides the soft keyboard and ends the dialog: set returns the edited text, discover returns an
 * empty string and cancel returns null.
 */
package com.norvelin.legacy.pcc.forms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

public class WifiSetupServerForm extends DialogView {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {

        PCC pcc = (PCC) getApplication();
        setTheme(pcc.getDialogTheme());
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wifiserverform);

        TextView textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        final EditText editText = (EditText) findViewById(R.id.editTextAddrees);

        // args[0] must be a non-null String; whether it is empty chooses the dialog's wording and
        // icon.
        String serverAddress = (String) args[0];

        String message;
        String title;
        final int iconId;

        if (serverAddress.length() == 0) {
            title = getString(R.string.setup_server);
            message = getString(R.string.please_enter_a_server_address_);
            iconId = android.R.drawable.ic_dialog_info;
        } else {
            title = getString(R.string.server_not_found);
            message = getString(R.string.failed_to_find_a_server_at_0_please_confirm_dc305_is_running_not_busy_and_has_the_configured_address_, serverAddress);
            iconId = R.drawable.ic_dialog_alert;
        }

        Drawable img = getResources().getDrawable(iconId);
        // setCompoundDrawables uses the drawable's bounds as given, so they are first set to its
        // intrinsic size.
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());

        // Tinted only in day mode; in night mode the icon keeps its own colors.
        if (!pcc.isNightMode()) {
            DrawableCompat.setTint(img, getResources().getColor(R.color.tab_selected_end_day));
        }

        textViewTitle.setCompoundDrawables(img, null, null, null);
        textViewTitle.setText(title);

        textViewMessage.setText(message);
        textViewMessage.setTextSize(18);
        textViewMessage.setPadding(10, 10, 10, 10);

        editText.setText(serverAddress);

        (findViewById(R.id.buttonSetAddress)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden so that it closes together with the dialog.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // The text is returned as typed, which may be empty.
                finish(editText.getText().toString());
            }
        });

        (findViewById(com.norvelin.pcc.R.id.buttonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // A null result tells the caller that no address was chosen.
                finish(null);
            }
        });

        (findViewById(R.id.buttonDiscover)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // An empty string rather than null, so the caller can tell a discovery request
                // from a cancel.
                finish("");
            }
        });
    }
}
