package com.norvelin.legacy.pcc.bg.adapter.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.adapter.BGTableAdapter;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderTCValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidationHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidatorResultListener;
import com.norvelin.legacy.pcc.bg.dto.Result;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.ViewHolder} implementation for cells in TC column inside Breeding Grid
 * activity.
 */
public class BGCellTCHolder extends BGAbstractHolder implements ValidationHolder {

    private String mSelectedValue;  // Current selected tech.

    private TextView mTextView; // Value view.

    private HolderTCValidator mValidator;   // TC cell validator.

    private DialogInterface.OnClickListener mButtonsListener; // Listener for dialog buttons.
    private ArrayAdapter<String> mAdapter;  // Techs adapter.

    /**
     * techs may be null. Each TC holder builds its own adapter, unlike the static shared BC
     * adapter.
     */
    public BGCellTCHolder(PCC pcc, View itemView, List<String> techs) {
        super(pcc, itemView);

        this.mSelectedValue = null;
        this.mTextView = itemView.findViewById(R.id.tcView);
        this.mValidator = new HolderTCValidator(pcc);

        initializeTechsAdapter(pcc, techs, itemView.getContext());
    }

    private void initializeTechsAdapter(PCC pcc, List<String> techs, Context context) {
        List<String> items = new ArrayList<>();

        if(techs != null){
            items.addAll(techs);
        }

        // Fixed entries come first, so techs [a, b] become [Clear, No tech, a, b].
        items.add(0, context.getString(R.string.clear));
        items.add(1, context.getString(R.string.bg_no_tech)); // Add "No tech" item at position 1.

        mAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_singlechoice, items);
    }

    @Override
    public void onBind(int rowIndex, List<String> data, Object cb) {
        String tech = (String) cb;

        mTextView.setText(tech);
        mTextView.setActivated(isSelected());

        // Hack: set shared width to WRAP_CONTENT.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Both views request layout so the WRAP_CONTENT width change is applied on this bind.
        mTextView.requestLayout();
        itemView.requestLayout();
    }

    /**
     * Only the cow ID is required here; unlike BC, the sire column is not checked.
     */
    @Override
    public void onAction(int rowIndex, List<String> data, BGTableAdapter.CellsCallback cb) {
        Context context = itemView.getContext();

        // If cow ID is not filled - do nothing.
        if(data.get(0).isEmpty()){
            Toast.makeText(context,
                    context.getString(R.string.enter_cow_id),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        displayDialog(cb);
    }

    @Override
    public void validate(List<String> data, int columnIndex, int rowIndex) {
        mValidator.setValue(mTextView.getText().toString());
        mValidator.validate(data, new ValidatorResultListener() {
            @Override
            public void onResult(Result res) {
                handleResult(mTextView, res);
            }
        });
    }

    // Displays single-choice dialog with all techs list.
    private void displayDialog(final BGTableAdapter.CellsCallback cb){
        final Context context = itemView.getContext();

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.select_tech_label));
        dialog.setCancelable(false);

        // No item is preselected. mSelectedValue is reset to null for each dialog.
        mSelectedValue = null;
        dialog.setSingleChoiceItems(mAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Process value to omit full tech description (tech id is enough).
                String val = mAdapter.getItem(which).split(" ")[0];

                // Entries are cut at the first space, so "12 Some Name" stores "12"; the "Clear"
                // label is compared after that cut.
                if(context.getString(R.string.clear).equals(val)){
                    // If clear is selected - write empty string.
                    mSelectedValue = "";
                } else{
                    mSelectedValue = val;
                }
            }
        });

        // Use general click listener and check which button was pressed in it.
        final DialogInterface.OnClickListener listener = getButtonsListener(cb);

        // Negative carries "pick" and positive "cancel", matching the cases in the shared listener
        // below.
        dialog.setNegativeButton(context.getString(R.string.pick), listener);
        dialog.setPositiveButton(context.getString(R.string.cancel), listener);
        dialog.setNeutralButton(context.getString(R.string.fill), listener);

        DialogUtils.configureOptionsButtonAndShow(dialog);
    }

    // Lazy-initializing method for dialog buttons listener.
    private DialogInterface.OnClickListener getButtonsListener(final BGTableAdapter.CellsCallback cb){
        // Built once, capturing the first cb; later cb arguments are ignored.
        if(mButtonsListener == null){
            // Initialize dialog buttons listener.
            mButtonsListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If cell is unavailable or position not specified - do nothing.
                    if(mSelectedValue == null){
                        return;
                    }

                    switch(which){
                        // Cancel - just dismiss dialog.
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            break;

                        // Pick - just change cell value.
                        case DialogInterface.BUTTON_NEGATIVE:
                            mTextView.setText(mSelectedValue);
                            // Index 3 is the TC column, used by both pick and fill.
                            cb.onValueChanged(3, mSelectedValue);

                            break;

                        // Fill - fill column with new value
                        case DialogInterface.BUTTON_NEUTRAL:
                            cb.onValueFill(3, mSelectedValue);
                            break;
                    }
                }
            };
        }

        return mButtonsListener;
    }

}
