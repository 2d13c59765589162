// Stand-in for the TableView library (com.evrencoskun.tableview): the holder of one cell, column
// header or row header view, with its selection state (also set on the view).
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

	public enum SelectionState {
		SELECTED, UNSELECTED
	}

	private SelectionState selectionState = SelectionState.UNSELECTED;

	public AbstractViewHolder(View itemView) {
		super(itemView);
	}

	public void setSelected(SelectionState selectionState) {
		this.selectionState = selectionState;
		itemView.setSelected(selectionState == SelectionState.SELECTED);
	}

	public boolean isSelected() {
		return selectionState == SelectionState.SELECTED;
	}
}
