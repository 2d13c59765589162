// Stand-in for the TableView library (com.evrencoskun.tableview): a table of column headers on top,
// a corner view, and a vertical RecyclerView of rows, each a row header followed by the cells; the
// adapter's holders make all these views. The whole table scrolls sideways. A column is as wide as
// its widest header or cell bound so far (remeasureColumnWidth starts a column over from its header);
// row headers and the corner share one width. Clicks, double clicks and long presses go to the
// listener.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.ArrayList;
import java.util.List;

public class TableView extends FrameLayout {

	private final LinearLayout header;
	private final RecyclerView rows;
	private final LinearLayoutManager layoutManager;
	private final RowsAdapter rowsAdapter = new RowsAdapter();
	private final List<AbstractViewHolder> columnHeaders = new ArrayList<>();
	private int[] columnHeaderFixedWidths = new int[0];
	private View corner;
	@SuppressWarnings("rawtypes")
	private AbstractTableAdapter adapter;
	private ITableViewListener listener;
	private boolean ignoreSelectionColors;

	private int[] columnWidths = new int[0];
	private int rowHeaderWidth;
	private View lastClicked;
	private long lastClickTime;

	public TableView(Context context) {
		this(context, null);
	}

	public TableView(Context context, AttributeSet attrs) {
		// attrs reaches only FrameLayout in this stub. The library's TableView also reads its own
		// attributes from it, such as row header width, column header height and colors, and none
		// of those are applied here.
		super(context, attrs);
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		scroll.setFillViewport(true);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(content, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		header = new LinearLayout(context);
		content.addView(header, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		rows = new RecyclerView(context);
		layoutManager = new LinearLayoutManager(context);
		rows.setLayoutManager(layoutManager);
		rows.setAdapter(rowsAdapter);
		content.addView(rows, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/**
	 * In this stub the flag is only stored and nothing reads it, and clicks select nothing. The
	 * library selects on clicks and checks this flag when it colors the selection.
	 */
	public void setIgnoreSelectionColors(boolean ignoreSelectionColors) {
		this.ignoreSelectionColors = ignoreSelectionColors;
	}

	public boolean isIgnoreSelectionColors() {
		return ignoreSelectionColors;
	}

	@SuppressWarnings("rawtypes")
	public void setAdapter(AbstractTableAdapter adapter) {
		this.adapter = adapter;
		adapter.setTableView(this);
		refresh();
	}

	@SuppressWarnings("rawtypes")
	public AbstractTableAdapter getAdapter() {
		return adapter;
	}

	public void setTableViewListener(ITableViewListener listener) {
		this.listener = listener;
	}

	/** Lays out the rows (row headers scroll with their cells). */
	public LinearLayoutManager getCellLayoutManager() {
		return layoutManager;
	}

	/** Lays out the rows (row headers scroll with their cells). */
	public LinearLayoutManager getRowHeaderLayoutManager() {
		// In this stub this is the same manager that getCellLayoutManager returns, because row
		// headers sit inside the cell rows. The library keeps separate layout managers for row
		// headers and cells.
		return layoutManager;
	}

	/** Sizes the column again from its header and the cells bound from now on. */
	public void remeasureColumnWidth(int column) {
		if (column < columnWidths.length) {
			columnWidths[column] = desiredWidth(columnHeaders.get(column).itemView, columnHeaderFixedWidths[column]);
			rowsAdapter.notifyDataSetChanged();
			post(this::applyWidths);
		}
	}

	/** Rebuilds the header row and rebinds the rows from the adapter's data. */
	@SuppressWarnings("unchecked")
	public void refresh() {
		header.removeAllViews();
		columnHeaders.clear();
		int columns = adapter.getColumnHeaderItems().size();
		if (columns != columnWidths.length) {
			// rows made for another column count are not reused
			columnWidths = new int[columns];
			rows.setAdapter(rowsAdapter);
		}
		columnHeaderFixedWidths = new int[columns];

		corner = adapter.onCreateCornerView(header);
		int cornerFixed = fixedWidth(corner);
		header.addView(corner, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		rowHeaderWidth = Math.max(rowHeaderWidth, desiredWidth(corner, cornerFixed));

		for (int c = 0; c < columns; c++) {
			final AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(header, adapter.getColumnHeaderItemViewType(c));
			adapter.onBindColumnHeaderViewHolder(holder, adapter.getColumnHeaderItems().get(c), c);
			final int column = c;
			holder.itemView.setOnClickListener(v -> {
				if (listener == null) return;
				if (isDoubleClick(v)) listener.onColumnHeaderDoubleClicked(holder, column);
				else listener.onColumnHeaderClicked(holder, column);
			});
			holder.itemView.setOnLongClickListener(v -> {
				if (listener != null) listener.onColumnHeaderLongPressed(holder, column);
				return listener != null;
			});
			columnHeaderFixedWidths[c] = fixedWidth(holder.itemView);
			header.addView(holder.itemView, matchHeight(holder.itemView));
			columnHeaders.add(holder);
			columnWidths[c] = Math.max(columnWidths[c], desiredWidth(holder.itemView, columnHeaderFixedWidths[c]));
		}
		rowsAdapter.notifyDataSetChanged();
		applyWidths();
	}

	private boolean isDoubleClick(View view) {
		long now = System.currentTimeMillis();
		boolean twice = view == lastClicked && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout();
		lastClicked = twice ? null : view;
		lastClickTime = now;
		return twice;
	}

	private static LinearLayout.LayoutParams matchHeight(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		return new LinearLayout.LayoutParams(lp != null ? lp.width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	/** A fixed width the view's layout gave it, else 0. */
	private static int fixedWidth(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		return lp != null && lp.width > 0 ? lp.width : 0;
	}

	/** The view's own width: its content, and at least its fixed width. */
	private static int desiredWidth(View view, int fixed) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		return Math.max(view.getMeasuredWidth(), fixed);
	}

	private static void setWidth(View view, int width) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null && lp.width != width) {
			lp.width = width;
			view.setLayoutParams(lp);
		}
	}

	/** Gives the header and every row on screen the current widths. */
	private void applyWidths() {
		if (corner != null) setWidth(corner, rowHeaderWidth);
		for (int c = 0; c < columnHeaders.size(); c++) {
			setWidth(columnHeaders.get(c).itemView, columnWidths[c]);
		}
		for (int i = 0; i < rows.getChildCount(); i++) {
			((RowHolder) rows.getChildViewHolder(rows.getChildAt(i))).applyWidths();
		}
	}

	private class RowHolder extends RecyclerView.ViewHolder {
		final AbstractViewHolder rowHeader;
		final AbstractViewHolder[] cells;
		final int rowHeaderFixedWidth;
		final int[] cellFixedWidths;

		RowHolder(LinearLayout row, AbstractViewHolder rowHeader, AbstractViewHolder[] cells) {
			super(row);
			this.rowHeader = rowHeader;
			this.cells = cells;
			rowHeaderFixedWidth = fixedWidth(rowHeader.itemView);
			cellFixedWidths = new int[cells.length];
			for (int c = 0; c < cells.length; c++) {
				cellFixedWidths[c] = fixedWidth(cells[c].itemView);
			}
		}

		void applyWidths() {
			setWidth(rowHeader.itemView, rowHeaderWidth);
			for (int c = 0; c < cells.length && c < columnWidths.length; c++) {
				setWidth(cells[c].itemView, columnWidths[c]);
			}
		}
	}

	private class RowsAdapter extends RecyclerView.Adapter<RowHolder> {

		@Override
		public int getItemCount() {
			return adapter == null ? 0 : adapter.getCellItems().size();
		}

		@Override
		public int getItemViewType(int row) {
			return adapter.getRowHeaderItemViewType(row);
		}

		@NonNull
		@Override
		public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			final AbstractViewHolder rowHeader = adapter.onCreateRowHeaderViewHolder(row, viewType);
			AbstractViewHolder[] cells = new AbstractViewHolder[columnWidths.length];
			for (int c = 0; c < cells.length; c++) {
				cells[c] = adapter.onCreateCellViewHolder(row, adapter.getCellItemViewType(c));
			}
			final RowHolder holder = new RowHolder(row, rowHeader, cells);
			row.addView(rowHeader.itemView, matchHeight(rowHeader.itemView));
			for (AbstractViewHolder cell : cells) {
				row.addView(cell.itemView, matchHeight(cell.itemView));
			}

			rowHeader.itemView.setOnClickListener(v -> {
				int r = holder.getBindingAdapterPosition();
				if (listener == null || r == RecyclerView.NO_POSITION) return;
				if (isDoubleClick(v)) listener.onRowHeaderDoubleClicked(rowHeader, r);
				else listener.onRowHeaderClicked(rowHeader, r);
			});
			rowHeader.itemView.setOnLongClickListener(v -> {
				int r = holder.getBindingAdapterPosition();
				if (listener == null || r == RecyclerView.NO_POSITION) return false;
				listener.onRowHeaderLongPressed(rowHeader, r);
				return true;
			});
			for (int c = 0; c < cells.length; c++) {
				final AbstractViewHolder cell = cells[c];
				final int column = c;
				cell.itemView.setOnClickListener(v -> {
					int r = holder.getBindingAdapterPosition();
					if (listener == null || r == RecyclerView.NO_POSITION) return;
					if (isDoubleClick(v)) listener.onCellDoubleClicked(cell, column, r);
					else listener.onCellClicked(cell, column, r);
				});
				cell.itemView.setOnLongClickListener(v -> {
					int r = holder.getBindingAdapterPosition();
					if (listener == null || r == RecyclerView.NO_POSITION) return false;
					listener.onCellLongPressed(cell, column, r);
					return true;
				});
			}
			return holder;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(@NonNull RowHolder holder, int row) {
			adapter.onBindRowHeaderViewHolder(holder.rowHeader, adapter.getRowHeaderItems().get(row), row);
			boolean wider = false;
			int w = desiredWidth(holder.rowHeader.itemView, holder.rowHeaderFixedWidth);
			if (w > rowHeaderWidth) {
				rowHeaderWidth = w;
				wider = true;
			}
			List<?> items = adapter.getCellRowItems(row);
			for (int c = 0; c < holder.cells.length && c < items.size(); c++) {
				adapter.onBindCellViewHolder(holder.cells[c], items.get(c), c, row);
				w = desiredWidth(holder.cells[c].itemView, holder.cellFixedWidths[c]);
				if (c < columnWidths.length && w > columnWidths[c]) {
					columnWidths[c] = w;
					wider = true;
				}
			}
			holder.applyWidths();
			if (wider) {
				post(TableView.this::applyWidths);
			}
		}
	}
}
