/*
 * Backs a display-only table for the TableView library. Every cell, column header and row header
 * is inflated from one fixed layout per kind and wrapped in a BG holder. Binding passes only the
 * item string and an index to the holder's onBind, with null for both the PCC and the row data, so
 * what a holder shows depends on that string alone. The constructor keeps nothing, and each layout
 * is inflated from its parent's context.
 */
package com.norvelin.legacy.pcc.bg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGAbstractHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGColumnHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGInfoHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGRowHolder;

public class BGInfoTableAdapter extends AbstractTableAdapter<String, String, String> {

    /**
     * The Context argument is not stored; each inflate call takes its context from the parent
     * ViewGroup instead.
     */
    public BGInfoTableAdapter(Context context) {
    }

    /********
     * CELL *
     ********/
    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int layoutRId) {
        // Inflates with the parent's layout params but does not attach, since the recycler
        // attaches the holder's view itself.
        final View layout = LayoutInflater.from(parent.getContext()).inflate(layoutRId, parent, false);
        return new BGInfoHolder(null, layout);
    }

    @Override
    public void onBindCellViewHolder(
            AbstractViewHolder holder, String value, int column, int row) {
        // Binding goes through the shared holder base, with no row data available to the holder.
        BGAbstractHolder bgHolder = (BGAbstractHolder) holder;
        bgHolder.onBind(row, null, value);
    }

    @Override
    public int getCellItemViewType(int column) {
        // The same layout is used for every column, and its id comes back as layoutRId in
        // onCreateCellViewHolder.
        return R.layout.holder_bg_cell;
    }

    /**************
     * COLUMN HEADER *
     **************/
    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(
            ViewGroup parent, int layoutrId) {
        final View layout = LayoutInflater.from(parent.getContext()).inflate(layoutrId, parent, false);

        return new BGColumnHolder(null, layout);
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, String item, int column) {
        BGAbstractHolder bgHolder = (BGAbstractHolder) holder;
        // Column headers have no row, so they are bound with row 0.
        bgHolder.onBind(0, null, item);
    }

    @Override
    public int getColumnHeaderItemViewType(int column) {
        return R.layout.holder_bg_header_column;
    }

    /***********
     * ROW HEADER *
     ***********/

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(
            ViewGroup parent, int layoutrId) {
        final View layout = LayoutInflater.from(parent.getContext()).inflate(layoutrId, parent, false);
        return new BGRowHolder(null, layout, null);
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, String item, int row) {
        BGAbstractHolder bgHolder = (BGAbstractHolder) holder;
        bgHolder.onBind(row, null, item);
    }

    @Override
    public int getRowHeaderItemViewType(int row) {
        return R.layout.holder_bg_header_row;
    }

    /************
     * CORNER VIEW *
     ************/
    @Override
    public View onCreateCornerView(ViewGroup parent) {
        // With a null root, the layout params declared on the XML root element are not applied to
        // the corner view.
        final View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_bg_corner_view, null);
        return layout;
    }

}
