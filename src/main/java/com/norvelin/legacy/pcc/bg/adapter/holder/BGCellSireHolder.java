/*
 * Shows the sire value of one Breeding Grid row and lets the user change it through a SirePicker
 * dialog. onAction stores the table callback and opens the picker for the row's cow. The picker
 * then calls back into onSirePicked, onCancel or onSireNotFound, and onSirePicked writes the
 * result to column 1, either for this cell only or for the whole column. Validation reads the
 * shown text through a validator that onBind creates.
 */
package com.norvelin.legacy.pcc.bg.adapter.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.bg.adapter.BGTableAdapter;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderSireValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidationHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidatorResultListener;
import com.norvelin.legacy.pcc.bg.dialog.SirePicker;
import com.norvelin.legacy.pcc.bg.dto.Result;
import com.norvelin.pcc.R;

import java.util.List;

/**
 * {@link RecyclerView.ViewHolder} implementation for sire cell inside Breeding Grid activity.
 */
public class BGCellSireHolder extends BGAbstractHolder implements ValidationHolder, SirePicker.OnSirePickListener {

    private TextView mTextView; // TextView to display text.
    /**
     * Created anew on every onBind, so validate needs at least one bind before it runs.
     */
    private HolderSireValidator mValidator;
    /**
     * Set only in onAction; until then onSirePicked ignores picks.
     */
    private BGTableAdapter.CellsCallback cellsCallback;

    public BGCellSireHolder(PCC pcc, View itemView) {
        super(pcc, itemView);
        this.mTextView = itemView.findViewById(R.id.sireView);
    }

    @Override
    public void onBind(int rowIndex, List<String> data, Object cb) {
        String sire = (String) cb;

        mTextView.setText(sire);

        // Update activated state.
        mTextView.setActivated(isSelected());

        // Create validator for this cell.
        mValidator = new HolderSireValidator(getPCC());
    }

    @Override
    public void onAction(int rowIndex, List<String> data, BGTableAdapter.CellsCallback cb) {
        final Context context = itemView.getContext();
        this.cellsCallback = cb;
        // If cow ID is not filled - show info and return.
        if(data.get(0).isEmpty()){
            Toast.makeText(context,
                    context.getString(com.norvelin.legacy.pcc.R.string.enter_cow_id),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        // The cow ID in column 0 must be numeric here, since Integer.valueOf throws for anything
        // else. This holder receives the picker's results.
        SirePicker sirePicker = new SirePicker(getPCC(),Integer.valueOf(data.get(0)),this);
        sirePicker.setNegativeAction(new SirePicker.PickerAction(context.getString(
                com.norvelin.legacy.pcc.R.string.cancel)));

        sirePicker.setPositiveAction(new SirePicker.PickerAction(context.getString(
                com.norvelin.legacy.pcc.R.string.pick)));

        sirePicker.setNeutralAction(new SirePicker.PickerAction(context.getString(
                com.norvelin.legacy.pcc.R.string.fill)));

        sirePicker.displaySiresDialog(context);
    }

    @Override
    public void validate(List<String> data, int columnIndex, int rowIndex) {
        // Trimmed so that surrounding spaces do not affect validation.
        mValidator.setValue(mTextView.getText().toString().trim());
        mValidator.validate(data, new ValidatorResultListener() {
            @Override
            public void onResult(Result res) {
                handleResult(mTextView, res);
            }
        });
    }

    @Override
    public void onSirePicked(String sire, int whichAction) {
        if(cellsCallback == null)
            return;

        // Fill sends the sire to the whole sire column (index 1) without setting this cell's text
        // directly; any other action sets this cell only.
        if(whichAction == DialogInterface.BUTTON_NEUTRAL){
            cellsCallback.onValueFill(1, sire);
        }else{
            mTextView.setText(sire);
            // An empty sire, as from a cleared cell, is not added to the herd's sire cache.
            if(!sire.isEmpty()){
                getPCC().getHerd().addSireToCache(sire);
            }
            cellsCallback.onValueChanged(1, sire);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSireNotFound(String sireID, int whichAction, SirePicker sirePicker) {
        // The picker shows its own warning and is passed the action, so the chosen button is kept.
        sirePicker.displaySireDoesNotExistWarning(itemView.getContext(), sireID, whichAction);
    }
}
