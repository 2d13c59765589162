package com.norvelin.legacy.pcc.bg.adapter.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.adapter.BGTableAdapter;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderBCValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidationHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidatorResultListener;
import com.norvelin.legacy.pcc.bg.dto.Result;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * {@link RecyclerView.ViewHolder} implementation for BC cells in Breeding Grid columns.
 */
public class BGCellBCHolder extends BGAbstractHolder implements ValidationHolder {

    private String mSelectedValue;

    private final TextView mTextView;

    private final HolderBCValidator mValidator; // BC cell validator

    private final BGTableAdapter.CellsCallback mCallback;

    // Map between herd ID and its BC adapter.
    private final static HashMap<String, ArrayAdapter<String>> mAdapterMap = new HashMap<>();

    // List with all possible BC values between herd.
    private final static List<String> BCList = new ArrayList<>();

    // Dialog buttons listener, lazy-initializes when needed.
    private DialogInterface.OnClickListener mButtonsListener;

    /**
     * The adapter map and BCList are static and shared by every BC holder. They are rebuilt when
     * a new herd ID or a new context appears, and the map is cleared first, so it never holds
     * more than one herd.
     */
    public BGCellBCHolder(PCC pcc, View itemView, BGTableAdapter.CellsCallback cb) {
        super(pcc, itemView);

        this.mTextView = itemView.findViewById(R.id.bcView);
        this.mValidator = new HolderBCValidator(pcc);
        this.mCallback = cb;

        Context context = itemView.getContext();

        // If current herd is not registered in adapter yet - do it.
        if(!mAdapterMap.containsKey(pcc.getHerd().getHerdId())
                || mAdapterMap.get(pcc.getHerd().getHerdId()).getContext() != context){
            // Prepare list for the current herd to use in adapter constructor.
            BCList.clear();
            // BCList is the same list instance the adapter wraps, so clearing and refilling it
            // also changes what any existing adapter shows.
            BCList.addAll(pcc.getHerd().getOverhead().bredcodeList);

            // Add "Clear" to make possibility to clear cell in list view.
            BCList.add(0, context.getString(R.string.clear)); // Always add at the first position.

            // Cleanup adapter map to avoid duplicates.
            mAdapterMap.clear();
            // ArrayAdapter keeps BCList itself rather than a copy. Index 0 is "Clear", and the
            // herd's bred codes start at index 1.
            mAdapterMap.put(pcc.getHerd().getHerdId(), new ArrayAdapter<>(context,
                    android.R.layout.select_dialog_singlechoice, BCList));
        }
    }

    @Override
    public void onBind(int rowIndex, List<String> data, Object cb) {
        // The cell value must be a String or this cast throws.
        String bc = (String) cb;

        mTextView.setText(bc);
        mTextView.setActivated(isSelected());

        // Column 1 holds the sire. A heat-only sire blanks and disables the cell, while an empty
        // sire only blanks the text and leaves the cell enabled.
        if(data.get(1).equals(itemView.getContext().getString(R.string.sire_heat_only))){
            mTextView.setText("");
            mTextView.setEnabled(false);
        } else{
            mTextView.setEnabled(true);

            if(data.get(1).isEmpty()){
                mTextView.setText("");
            }
        }

        // Validation routine for BC cell.
        mValidator.setValue(bc);
        // Validation uses the bound value bc, not the displayed text, even when the display was
        // blanked above.
        mValidator.validate(data, new ValidatorResultListener() {
            @Override
            public void onResult(Result res) {
                handleResult(mTextView, res);
            }
        });
    }

    @Override
    public void onAction(int rowIndex, List<String> data, BGTableAdapter.CellsCallback cb) {
        // Checks run in order: cow ID in column 0, then sire in column 1, then the enabled state
        // set in onBind.
        Context context = itemView.getContext();

        // If cow ID is not filled - do nothing.
        if(data.get(0).isEmpty()){
            Toast.makeText(context,
                    context.getString(R.string.enter_cow_id),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        // If cell is disabled - inform user why it's disabled.
        if(data.get(1).isEmpty()){
            Toast.makeText(context, R.string.select_sire, Toast.LENGTH_SHORT).show();
            return;
        }

        if(!mTextView.isEnabled()){
            Toast.makeText(context,
                    context.getString(R.string.error_bc_heat_selected),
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

    // Displays single-choice dialog with all BCs from current herd.
    private void displayDialog(final BGTableAdapter.CellsCallback cb){
        final Context context = itemView.getContext();

        final ArrayAdapter<String> adapter = mAdapterMap.get(getPCC().getHerd().getHerdId());

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.select_bc));
        dialog.setCancelable(false);

        // -1 means no item is preselected. mSelectedValue is reset for every dialog, so a pick
        // from an earlier dialog does not carry over.
        mSelectedValue = null;
        dialog.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String val = adapter.getItem(which);
                        if (val.equals(context.getString(R.string.clear))) {
                            mSelectedValue = "";
                        }else {
                            // Only the first character of the chosen entry is stored, so an entry
                            // starting with "X" stores "X".
                            mSelectedValue = String.valueOf((adapter.getItem(which)).charAt(0));
                        }
                    }
                });

        // Use general click listener and check which button was pressed in it.
        final DialogInterface.OnClickListener listener = getButtonsListener(cb);

        // The negative button carries "pick" and the positive button "cancel". The shared listener
        // switches on these button constants, so a label and its case must move together.
        dialog.setNegativeButton(context.getString(R.string.pick), listener);
        dialog.setPositiveButton(context.getString(R.string.cancel), listener);
        dialog.setNeutralButton(context.getString(R.string.fill), listener);

        DialogUtils.configureOptionsButtonAndShow(dialog);
    }

    // Lazy-initializing method for dialog buttons listener.
    private DialogInterface.OnClickListener getButtonsListener(final BGTableAdapter.CellsCallback cb){
        // The listener is created once and captures the cb from the first call; cb values passed
        // on later calls are ignored.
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
                            // Index 2 is the BC column, used by both pick and fill.
                            cb.onValueChanged(2, mSelectedValue);

                            break;

                        // Fill - fill column with new value
                        case DialogInterface.BUTTON_NEUTRAL:
                            cb.onValueFill(2, mSelectedValue);
                            break;
                    }
                }
            };
        }

        return mButtonsListener;
    }

}
