/*
 * Builds a vertical layout in code that holds a HelpWidget and shows it with the application's
 * dialog theme.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.forms.panels.home.HelpWidget;

public class QuickHelpDialog extends DialogView
{
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception
    {
        setTheme(((PCC) getApplication()).getDialogTheme());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding and the minimum width are raw pixel values, not density-scaled.
        layout.setPadding(15, 15, 15, 15);
        layout.setMinimumWidth(450);

        layout.addView(new HelpWidget(this));

        setContentView(layout);
    }
}
