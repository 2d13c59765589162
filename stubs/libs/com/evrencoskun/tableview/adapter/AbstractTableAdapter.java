// Stand-in for the TableView library (com.evrencoskun.tableview): the table's data (column headers
// CH, row headers RH, rows of cells C) and the subclass's holder factories and binders. View types
// are what the get*ItemViewType methods return (here: layout ids) and are handed to onCreate*.
package com.evrencoskun.tableview.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {

	private List<CH> columnHeaderItems = new ArrayList<>();
	private List<RH> rowHeaderItems = new ArrayList<>();
	private List<List<C>> cellItems = new ArrayList<>();
	private TableView tableView;

	public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindCellViewHolder(AbstractViewHolder holder, C item, int column, int row);

	public abstract int getCellItemViewType(int column);

	public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, CH item, int column);

	public abstract int getColumnHeaderItemViewType(int column);

	public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, RH item, int row);

	public abstract int getRowHeaderItemViewType(int row);

	public abstract View onCreateCornerView(ViewGroup parent);

	public void setTableView(TableView tableView) {
		this.tableView = tableView;
	}

	public TableView getTableView() {
		return tableView;
	}

	public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems, List<List<C>> cellItems) {
		this.columnHeaderItems = columnHeaderItems;
		this.rowHeaderItems = rowHeaderItems;
		this.cellItems = cellItems;
		notifyDataSetChanged();
	}

	public void setCellItems(List<List<C>> cellItems) {
		this.cellItems = cellItems;
		notifyDataSetChanged();
	}

	public List<CH> getColumnHeaderItems() {
		return columnHeaderItems;
	}

	public List<RH> getRowHeaderItems() {
		return rowHeaderItems;
	}

	public List<List<C>> getCellItems() {
		return cellItems;
	}

	public List<C> getCellRowItems(int row) {
		return cellItems.get(row);
	}

	/** Takes the row (its header and cells) out of the table. */
	public void removeRow(int row) {
		rowHeaderItems.remove(row);
		cellItems.remove(row);
		notifyDataSetChanged();
	}

	/** Redraws the table showing this adapter (binding happens on its next layout). */
	public void notifyDataSetChanged() {
		if (tableView != null && tableView.getAdapter() == this) {
			tableView.refresh();
		}
	}
}
