/*
 * Shows a row number at the side of the Breeding Grid and offers to clear that row after a
 * confirmation dialog. A tap asks only for rows that hold data, while a long press asks for any
 * row. The scanner is switched off while the dialog is open, and either answer switches it back
 * on.
 */
package com.norvelin.legacy.pcc.bg.adapter.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.bg.adapter.BGTableAdapter;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;
import com.norvelin.pcc.R;

import java.util.List;

/**
 * {@link RecyclerView.ViewHolder} implementation to display row numbers in wide view.
 */
public class BGRowHolder extends BGAbstractHolder {

    private final BGTableAdapter.CellsCallback cellsCallback;

    public BGRowHolder(PCC pcc, View itemView, BGTableAdapter.CellsCallback cb) {
        super(pcc, itemView);
        this.cellsCallback = cb;
    }

    @Override
    public void onBind(int rowIndex, List<String> data, Object cb) {
        TextView row = itemView.findViewById(R.id.tv_title);
        row.setText((String) cb);

        // The listener is replaced on each bind so it captures the current rowIndex; returning
        // false leaves the long press unconsumed.
        itemView.setOnLongClickListener(v -> {

            if (cellsCallback != null){
                showRemoveRowDialog(rowIndex, cellsCallback);
            }
            return false;
        });
    }

    @Override
    public void onAction(int rowIndex, List<String> data, BGTableAdapter.CellsCallback cb) {
        // Check row on empty - do not allow removing empty rows.
        boolean isEmpty = true;
        // The row counts as empty only if every cell is an empty string; for example, ["", "", ""]
        // shows no dialog while ["123", "", ""] does.
        for(int i = 0; i < data.size(); i++){
            if(!data.get(i).isEmpty()){
                isEmpty = false;
                break;
            }
        }

        // Display remove dialog if row is not empty.
        if(!isEmpty){
            showRemoveRowDialog(rowIndex, cb);
        }
    }

    private void showRemoveRowDialog(int rowIndex, BGTableAdapter.CellsCallback cb){
        Context context = itemView.getContext();

        // Turns scanning off without clearing the buffer; toggleScanner(true) clears the buffer
        // before turning it back on.
        toggleScanner(false);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog ends only through a button, and both buttons re-enable the
        // scanner.
        dialog.setCancelable(false);

        // The index is zero-based, so row 0 is shown as 1.
        dialog.setTitle(context.getString(com.norvelin.legacy.pcc.R.string.bg_clear_row_index_confirmation,
                String.valueOf(rowIndex + 1)));

        dialog.setPositiveButton(com.norvelin.legacy.pcc.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toggleScanner(true);
            }
        });

        dialog.setNegativeButton(com.norvelin.legacy.pcc.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int whichButton) {
                cb.onRemoveRow(rowIndex);
                toggleScanner(true);
            }
        });

        DialogUtils.configureButtonsAndShow(dialog);
    }



}
