/*
 * Asks the user to confirm erasing the transactions listed in args[0], showing their count in the
 * message. The dialog result is Boolean.TRUE only when Yes is pressed.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

import java.util.List;

public class EraseTransactionsForm extends DialogView {
    private Button yesButton;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Both buttons share this listener, so any click other than Yes, including No, returns
            // false.
            finish(Boolean.valueOf(yesButton.equals(v)));
        }
    };

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {
        PCC app = (PCC) getApplication();
        setTheme(app.getDialogTheme());
        setContentView(R.layout.erasetransactionsform);
        yesButton = (Button) findViewById(R.id.buttonYes);
        yesButton.setOnClickListener(clickListener);
        Button noButton = (Button) findViewById(R.id.buttonNo);
        noButton.setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.caption)).setText(R.string.erase_transactions_);
        List<?> ids = (List<?>) args[0];
        // A count of one uses the singular wording; any other count, zero included, uses the
        // plural string with the number filled in.
        String messageStr = getString(R.string.you_are_about_to_erase_0_erased_transactions_can_not_be_restored_do_you_want_to_erase_,
                ids.size() == 1 ? getString(R.string._1_transaction) : getString(R.string._0_transactions, ids.size()));
        TextView message = (TextView) findViewById(R.id.message);
        message.setText(messageStr);
    }
}
