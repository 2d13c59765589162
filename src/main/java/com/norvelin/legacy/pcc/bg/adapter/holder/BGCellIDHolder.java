package com.norvelin.legacy.pcc.bg.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.adapter.BGTableAdapter;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderIdValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidationHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidatorResultListener;
import com.norvelin.legacy.pcc.bg.dto.Result;
import com.norvelin.legacy.pcc.forms.EnterNumberDialog;

import java.util.List;

/**
 * {@link RecyclerView.ViewHolder} implementation for cow ID cell inside Breeding Grid activity.
 */
public class BGCellIDHolder extends BGAbstractHolder implements ValidationHolder {

    private final TextView mTextView;   // View to display cow ID.

    private final HolderIdValidator mValidator;

    public BGCellIDHolder(PCC pcc, View itemView) {
        super(pcc, itemView);

        this.mValidator = new HolderIdValidator(pcc);
        this.mTextView = itemView.findViewById(R.id.cellIdView);
    }

    @Override
    public void onBind(int rowIndex, List<String> data, Object cb) {
        String id = (String) cb;

        // Update validator value.
        mValidator.setValue(id);

        mTextView.setText(id);

        // Update activated state.
        mTextView.setActivated(isSelected());

        // Validate.
        mValidator.validate(data, new ValidatorResultListener() {
            @Override
            public void onResult(Result res) {
                handleValidationResult(res);
            }
        });
    }

    @Override
    public void onAction(int rowIndex, List<String> data, BGTableAdapter.CellsCallback cb) {
        final Context context = itemView.getContext();

        // Display number keyboard in response to click on view.
        String text = mTextView.getText().toString();
        // Empty text becomes -1 as the dialog's initial value. Non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        int id = (text.isEmpty()) ? -1 : Integer.valueOf(text);

        // Custom implementation of EnterNumberDialog is needed to obtain correct behavior.
        EnterNumberDialog dialog = new EnterNumberDialog(context,
                context.getString(R.string.enter_cow_id), true, id) {
            @Override
            protected void handleEnteredValue(double value) {
                // The fraction is dropped toward zero, so 12.7 becomes 12 and 0.5 becomes 0, which
                // removes the row.
                int intValue = (int) value; // Cast double to int for simplicity.

                if(intValue == 0){
                    cb.onRemoveRow(rowIndex);   // If id is 0 - remove row.
                    return;
                }

                try {
                    // A negative value maps to an empty string, so no lookup happens and the
                    // dialog just closes.
                    String entered = (intValue < 0) ? "" : String.valueOf(intValue);

                    if(!entered.isEmpty()){
                        // If entered id exists - find corresponding Cow object and process it.
                        getPCC().getCowFromID(intValue);
                        getPCC().processID(intValue);

                    }

                    dismiss(); // Dismiss dialog in all cases, except exception is thrown.
                } catch (CowNotFoundException e) {
                    // If cow does not exist - play corresponding message and add it.
                    getPCC().playSound(R.raw.nonotthisanimal);
                    // An unknown ID plays the sound and is then added as a new cow through the
                    // callback.
                    cb.addCow(intValue);

                    dismiss();
                }
            }
        };

        dialog.show();
    }

    @Override
    public void validate(List<String> data, int columnIndex, int rowIndex) {
        // Unlike the other holders, the value is not refreshed from the TextView; the one set in
        // the last onBind is validated.
        mValidator.validate(data, new ValidatorResultListener() {
            @Override
            public void onResult(Result res) {
                handleValidationResult(res);
            }
        });
    }

    // Handles validation result for cow ID cell.
    private void handleValidationResult(Result result){
        handleResult(mTextView, result);
    }

}
