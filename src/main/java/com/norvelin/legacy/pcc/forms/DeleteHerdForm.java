/*
 * Lets the user pick a herd file to delete from an array of Files passed in args[0], leaving out
 * the file whose name matches args[1]. The confirm button returns the chosen File as the dialog
 * result, or shows a toast if nothing is selected.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.developerlife.Utils.AppUtils;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

import java.io.File;

public class DeleteHerdForm extends DialogView {
    /**
     * Holds the files from args[0]; radio button ids index into this array.
     */
    private Object[] herdFiles;

    private static class HerdFile {
        final String name;
        final File file;

        HerdFile(String name, File file) {
            this.name = name;
            this.file = file;
        }

        @Override
        public String toString() {
            return name;
        }

    }

    private RadioGroup radioGroup;

    private View.OnClickListener ackListener = new View.OnClickListener() {
        public void onClick(View v) {
            int code = radioGroup.getCheckedRadioButtonId();
            // getCheckedRadioButtonId returns -1 when no button is checked.
            if (code != -1) {
                File herdFile = (File) herdFiles[code];
                finish(herdFile);
            } else
                AppUtils.showToastShort(DeleteHerdForm.this, getString(R.string.select_a_herd_));
        }
    };

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {
        PCC app = (PCC) getApplication();
        setTheme(app.getDialogTheme());
        setContentView(R.layout.deleteherdform);
        Button button = findViewById(R.id.buttonSelectServer);
        button.setOnClickListener(ackListener);
        button.setBackgroundDrawable(Constants.newCancelButton());
        radioGroup = findViewById(R.id.radioGroup1);
        herdFiles = (Object[]) args[0];
        String loadedFileName = (String) args[1];
        PCC pcc = (PCC) getApplication();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Radio button ids are indexes into herdFiles
        int order = 0;
        for (Object herdFile : herdFiles) {
            File file = (File) herdFile;
            // The loaded herd gets no button, but order still advances, so every id stays equal to
            // its file's array index: with files [a, b, c] and b loaded, a gets id 0 and c gets id
            // 2.
            if (!file.getName().equals(loadedFileName)) {
                String herdName = pcc.getHerdName(file);
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(herdName);
                radioButton.setLayoutParams(params);
                radioButton.setId(order);
                radioGroup.addView(radioButton);
            }
            order++;
        }
    }
}
