/*
 * Lists herd files as radio buttons labelled with their herd names, pre-checks the file whose name
 * matches the current selection, and finishes with the chosen File. The first argument is the
 * array of herd files and the second is the file name to pre-check. Each button's view id is its
 * index in that array, which the select listener uses to find the file again. Pressing select with
 * nothing checked shows a toast and keeps the form open.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.developerlife.Utils.AppUtils;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

import java.io.File;

public class SelectHerdsForm extends DialogView {
    private View.OnClickListener ackListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int checkedId = radioGroup.getCheckedRadioButtonId();
            if (checkedId != -1)
            {
                // The checked id is the array index given by setId in onCreateActivity.
                File selected = (File) herdFiles[checkedId];
                finish(selected);
            }
            else
            {
                AppUtils.showToastShort(SelectHerdsForm.this, getString(R.string.select_a_herd_));
            }
        }
    };
    private RadioGroup radioGroup;
    private Object[] herdFiles;

    @Override
    protected void onCreateActivity(final Bundle savedInstanceState) throws Exception {
        setTheme(((PCC) getApplication()).getDialogTheme());
        setContentView(R.layout.selectherdsform);

        ((Button) findViewById(R.id.buttonSelectServer)).setOnClickListener(ackListener);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);

        int i = 0;
        herdFiles = (Object[]) args[0];
        // This value is compared with File.getName(), so it must be a bare file name, not a path.
        final String selectedHerdFile = (String) args[1];

        PCC pcc = (PCC) getApplication();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for (Object _file : herdFiles) {
            RadioButton radioButton;
            File file = (File) _file;

            // The label comes from the application's herd-name lookup, not from the file name.
            String herdName = pcc.getHerdName(file);

            radioButton = new RadioButton(this);
            radioButton.setText(herdName);
            // When no file name matches, no button starts checked.
            if (file.getName().equals(selectedHerdFile)) {
                radioButton.setChecked(true);
            }

            radioButton.setLayoutParams(layoutParams);
            // Ids run from 0 in array order, matching the herdFiles indices.
            radioButton.setId(i);
            radioGroup.addView(radioButton);
            i++;
        }
    }

    /**
     * Pairs a herd file with its display name; toString returns the name.
     */
    private static class HerdFile {
        final File file;
        final String name;

        HerdFile(String name, File file) {
            this.name = name;
            this.file = file;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
