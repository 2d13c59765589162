/*
 * Shows the given cow ids as a single-choice radio list and hands the chosen id back to the
 * caller. Each radio button's view id is the cow id itself, so the select listener reads the
 * answer straight from the RadioGroup, passes it to the application's processID and then finishes
 * with it. Button labels depend on the herd setting: either the raw number, or a split
 * "number.farm" form with the source farm's name appended when one is known. Cancel finishes with
 * -1.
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

import java.util.Iterator;
import java.util.List;

public class PickCowForm extends DialogView {
    private View.OnClickListener selectListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The checked button's view id equals the cow id (see setId in onCreateActivity), so
            // no lookup is needed; RadioGroup reports -1 when nothing is checked.
            int cowID_And_ButtonID = radioGroup.getCheckedRadioButtonId();
            if (cowID_And_ButtonID != -1)
            {
                // The cow is processed before the form closes, and the same id is then returned as
                // the form's result.
                pcc.processID(cowID_And_ButtonID);
                finish(cowID_And_ButtonID);
            }
            else
            {
                AppUtils.showToastShort(PickCowForm.this, getString(R.string.select_a_cow_));
            }
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            finish(-1);
        }
    };

    private RadioGroup radioGroup;

    private PCC pcc;
    private List<Integer> ids;

    @Override
    protected void onCreateActivity(final Bundle savedInstanceState) throws Exception
    {
        setTheme(((PCC) getApplication()).getDialogTheme());
        setContentView(R.layout.cowlistform);

        ((Button) findViewById(R.id.buttonSelect)).setOnClickListener(selectListener);
        ((Button) findViewById(com.norvelin.pcc.R.id.buttonCancel)).setOnClickListener(cancelListener);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);

        // The caller supplies the cow ids as a List<Integer> in the first argument.
        ids = (List<Integer>) args[0];

        pcc = (PCC) getApplication();

        // The split "number.farm" label is used only when the herd is not a source-farm-dot-cow
        // herd.
        boolean useDotForID = !pcc.getHerd().isSourceFarmDotCow();
        int idDotFillLength = pcc.getHerd().getOverhead().idDotFillLength;
        List<String> sourceFarmNames = pcc.getHerd().getOverhead().sourceFarmNames;

        for (Iterator iterator = ids.iterator(); iterator.hasNext();)
        {
            Integer _id = (Integer) iterator.next();
            RadioButton radioButton;

            radioButton = new RadioButton(this);

            String id = _id.toString();

            if (useDotForID)
            {
                // The last idDotFillLength digits form the trailing number, and the leading digits
                // give a one-based index into sourceFarmNames. For example, with id 205 and a fill
                // length of 2, idInt is 2 and midInt is 5 (the "05" loses its zero).
                int idInt = Integer.parseInt(id.substring(0, id.length() - idDotFillLength));
                int midInt = Integer.parseInt(
                        id.substring(id.length() - idDotFillLength));
                int numberOfFarms = sourceFarmNames.size();
                String farmName =  "";

                // An index past the end of the farm list leaves farmName empty, so the label gets
                // no " - name" suffix.
                if (idInt <= numberOfFarms)
                {
                    farmName = sourceFarmNames.get(idInt - 1);
                }

                // This gives "5.2 - <second farm name>" for the example above, or just "5.2" when
                // no farm name is found.
                radioButton.setText(midInt + "." + idInt + (farmName.length() != 0 ? " - " + farmName : ""));
            }
            else
            {
                radioButton.setText(id);
            }

            // Reusing the cow id as the view id is what lets the select listener recover the cow
            // without keeping a separate mapping.
            radioButton.setId(_id);

            radioGroup.addView(radioButton, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
