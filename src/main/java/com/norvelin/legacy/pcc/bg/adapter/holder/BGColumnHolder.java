/*
 * Shows a column title in the Breeding Grid header; the bound value is the title text, and taps on
 * the header do nothing.
 */
package com.norvelin.legacy.pcc.bg.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.bg.adapter.BGTableAdapter;
import com.norvelin.pcc.R;

import java.util.List;

/**
 * {@link RecyclerView.ViewHolder} for  displaying column names for table.
 */
public class BGColumnHolder extends BGAbstractHolder {

    public BGColumnHolder(PCC pcc, View itemView) {
        super(pcc, itemView);
    }

    @Override
    public void onBind(int rowIndex, List<String> data, Object cb) {
        // The title view is looked up on every bind instead of being kept in a field.
        TextView column = itemView.findViewById(R.id.tv_title);
        column.setText((String) cb);
    }

    @Override
    public void onAction(int rowIndex, List<String> data, BGTableAdapter.CellsCallback cb) {
    }

}
