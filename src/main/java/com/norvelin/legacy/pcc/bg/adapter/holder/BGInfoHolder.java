package com.norvelin.legacy.pcc.bg.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.bg.adapter.BGTableAdapter;
import com.norvelin.pcc.R;

import java.util.List;

/**
 * {@link RecyclerView.ViewHolder} implementation to display info cells regarding row.
 */
public class BGInfoHolder extends BGAbstractHolder {

    private final TextView mView;   // View to display data;

    public BGInfoHolder(PCC pcc, View itemView) {
        super(pcc, itemView);
        this.mView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void onBind(int rowIndex, List<String> data, Object cb) {
        // String.valueOf takes any object, so a null value is shown as "null".
        mView.setText(String.valueOf(cb));

        // Hack: set shared width to WRAP_CONTENT.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is reset to WRAP_CONTENT on every bind so a reused view sizes to its new text.
        itemView.requestLayout();
    }

    @Override
    public void onAction(int rowIndex, List<String> data, BGTableAdapter.CellsCallback cb) {
        // We will not handle click events on this view.
    }

}
