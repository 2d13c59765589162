/*
 * Drives an editable four-column grid (ID, SIRE, BC, TC) built on the TableView library, and also
 * handles that table's clicks. mData holds the cell rows and is edited in place. Each setCellItems
 * or setAllItems call reassigns mData and saves it through BGStorageUtils, and setCellItems also
 * moves the selection to the next row with an empty ID. mSelectedCell holds the current row and
 * column; binding highlights that cell, and addCow and setValueOnSelectedCell write into it.
 * validateCells runs one validator per column over every row and reports the overall outcome
 * through CellsCallback. setAllItems has to run before any method that reads mData, because mData
 * starts out null.
 */
package com.norvelin.legacy.pcc.bg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGAbstractHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGCellBCHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGCellIDHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGCellSireHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGCellTCHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGColumnHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.BGRowHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderBCValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderIdValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderSireValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderTCValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidationHolder;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidatorResultListener;
import com.norvelin.legacy.pcc.bg.dto.Result;
import com.norvelin.legacy.pcc.bg.storage.BGStorageUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BGTableAdapter extends AbstractTableAdapter<String, String, String> implements ITableViewListener {

    /**
     * Column positions inside each row list; they also choose the cell layout in
     * getCellItemViewType and the validator in validateCells.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_SIRE = 1;
    public static final int COLUMN_BC = 2;
    public static final int COLUMN_TC = 3;

    private final PCC mPCC;
    private final CellsCallback mCellsCallback;
    /**
     * validateCells resets this to true, and any failing validator result sets it to false.
     */
    private boolean isValid = true;
    /**
     * Technician choices handed to every TC cell holder.
     */
    private final List<String> mTechs;
    /**
     * Index 0 is the selected row and index 1 the selected column.
     */
    private final int[] mSelectedCell = new int[2];
    private List<List<String>> mData;
    /**
     * The ID most recently passed to addCow, recorded even when it is rejected as a duplicate;
     * clearLastAddedCow uses it.
     */
    private String mLastCow;

    public BGTableAdapter(PCC pcc, CellsCallback callback) {

        mCellsCallback = callback;
        mPCC = pcc;

        // Uses getEventTechs(5, 0) when eventTechs is set, and falls back to techList otherwise.
        if(pcc.getHerd().getOverhead().eventTechs != null)
            mTechs = pcc.getHerd().getOverhead().getEventTechs(5, 0);
        else
            mTechs = pcc.getHerd().getOverhead().techList;
    }

    /**
     * Writes value into selectedColumn on every row that has an ID and either an empty cell in
     * that column or is the selected row. An empty value clears that column on every row. BC is
     * never written on a row whose SIRE is the sire_heat_only string. Example: with rows [A, "",
     * ...], [B, X, ...], ["", ...], the selected row at 1 and SIRE set to Y, rows 0 and 1 get Y
     * and row 2 is skipped because it has no ID.
     */
    public void fillColumn(@Column int selectedColumn, String value) {
        int selectedRow = mSelectedCell[0];
        for (int i = 0; i < mData.size(); i++) {
            if((!mData.get(i).get(0).isEmpty() && (mData.get(i).get(selectedColumn).isEmpty() || selectedRow == i)) || value.isEmpty()) {
                if (selectedColumn == COLUMN_BC) {
                    if (!mData.get(i).get(COLUMN_SIRE).equals(mPCC.getString(R.string.sire_heat_only)))
                        mData.get(i).set(selectedColumn, value);
                } else {
                    mData.get(i).set(selectedColumn, value);
                }
            }
        }
        // Redraws and saves the grid, then resizes the column to fit the new text.
        setCellItems(mData);
        getTableView().remeasureColumnWidth(selectedColumn);
    }

    @Override
    public void removeRow(int removedRow) {
        // Blanks the row instead of deleting it, so the grid keeps its row count.
        clearRow(mData.get(removedRow));
    }

    /********
     * CELL * 
     ********/
    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int layoutRId) {
        AbstractViewHolder holder;

        final View layout = LayoutInflater.from(parent.getContext())
                .inflate(layoutRId, parent, false);
        // The view type is the layout id from getCellItemViewType, so it also picks the holder
        // class. BC holders get the callback and TC holders get the technician list.
        switch (layoutRId) {
            case R.layout.holder_bg_cell_id:
                holder = new BGCellIDHolder(mPCC, layout);
                break;

            case R.layout.holder_bg_cell_sire:
                holder = new BGCellSireHolder(mPCC, layout);
                break;

            case R.layout.holder_bg_cell_bc:
                holder = new BGCellBCHolder(mPCC, layout, mCellsCallback);
                break;

            case R.layout.holder_bg_cell_tc:
                holder = new BGCellTCHolder(mPCC, layout, mTechs);
                break;

            default:
                return null;

        }
        return holder;
    }

    @Override
    public void onBindCellViewHolder(
            AbstractViewHolder holder, String item, int column, int row) {
        // The highlight is recomputed from mSelectedCell on every bind, so calling setSelection
        // and then notifyDataSetChanged moves it.
        if(row == mSelectedCell[0] && column == mSelectedCell[1])
            holder.setSelected(AbstractViewHolder.SelectionState.SELECTED);
        else
            holder.setSelected(AbstractViewHolder.SelectionState.UNSELECTED);

        BGAbstractHolder bgHolder = (BGAbstractHolder) holder;
        // The holder receives the whole row, so it can render using the row's other cells.
        bgHolder.onBind(row, mData.get(row), item);

        if(holder instanceof ValidationHolder || item.equals(mLastCow)) {
            ValidationHolder validationHolder = (ValidationHolder) holder;
            // Validation reads the row through the library's getCellRowItems, not through mData.
            validationHolder.validate(getCellRowItems(row), row, column);
        }
    }

    @Override
    public int getCellItemViewType(int column) {

        switch (column) {
            case COLUMN_ID:
                return R.layout.holder_bg_cell_id;
            case COLUMN_SIRE:
                return R.layout.holder_bg_cell_sire;
            case COLUMN_BC:
                return R.layout.holder_bg_cell_bc;
            case COLUMN_TC:
                return R.layout.holder_bg_cell_tc;
            default:
                // Any column past TC uses the generic cell layout.
                return R.layout.holder_bg_cell;
        }
    }

    /**************
     * COLUMN HEADER *
     **************/
    @NonNull
    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(
            ViewGroup parent, int layoutrId) {
        final View layout = LayoutInflater.from(parent.getContext()).inflate(layoutrId, parent, false);

        return new BGColumnHolder(null, layout);
    }

    @Override
    public void onBindColumnHeaderViewHolder(@NonNull AbstractViewHolder holder, String item, int column) {

        BGColumnHolder bgHolder = (BGColumnHolder) holder;
        // Column headers are bound with row 0 and no row data.
        bgHolder.onBind(0, null, item);
    }

    @Override
    public int getColumnHeaderItemViewType(int column) {
        return R.layout.holder_bg_header_column;
    }

    /**
     * Clicks on column headers are ignored.
     */
    @Override
    public void onColumnHeaderClicked(@NonNull RecyclerView.ViewHolder holder, int column) {
    }

    @Override
    public void onColumnHeaderDoubleClicked(
            @NonNull RecyclerView.ViewHolder columnHeaderView, int column) {
    }

    @Override
    public void onColumnHeaderLongPressed(
            @NonNull RecyclerView.ViewHolder holder, int column) {
    }
    /***********
     * ROW HEADER *
     ***********/

    @NonNull
    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(
            ViewGroup parent, int layoutrId) {
        final View layout = LayoutInflater.from(parent.getContext()).inflate(layoutrId, parent, false);
        // Row holders get the PCC and the callback so they can act when their row header is
        // long-pressed.
        return new BGRowHolder(mPCC, layout, mCellsCallback);
    }

    @Override
    public void onBindRowHeaderViewHolder(
            @NonNull AbstractViewHolder holder, String item, int row) {
        final BGRowHolder bgHolder = (BGRowHolder) holder;
        bgHolder.onBind(row, mData.get(row), item);
    }

    @Override
    public int getRowHeaderItemViewType(int row) {
        return R.layout.holder_bg_header_row;
    }


    @Override
    public void onRowHeaderClicked(@NonNull RecyclerView.ViewHolder holder, int row) {
    }

    @Override
    public void onRowHeaderDoubleClicked(
            @NonNull RecyclerView.ViewHolder rowHeaderView, int row) {
    }

    @Override
    public void onRowHeaderLongPressed(RecyclerView.ViewHolder holder, int position) {
        BGAbstractHolder bgHolder = (BGAbstractHolder) holder;
        // A long press on a row header hands that row's data and the callback to the holder's
        // onAction.
        bgHolder.onAction(position, mData.get(position), mCellsCallback);
    }

    /************
     * CORNER VIEW *
     ************/

    @NonNull
    @Override
    public View onCreateCornerView(ViewGroup parent) {
        final View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_bg_corner_view, parent, false);
        return layout;
    }

    public void clearLastRow() {
        // Clears the bottom-most row that holds any value, and does nothing when every cell is
        // empty.
        int lastFilledRow = getLastFilledRow();
        if(lastFilledRow >= 0)
            clearRow(mData.get(lastFilledRow));
    }

    private int getLastFilledRow() {
        // Scans rows from the bottom up and returns the first row with a non-empty cell, or -1
        // when all cells are empty.
        for (int i = mData.size() - 1; i >= 0; i--) {
            for (int j = 0; j < mData.get(i).size(); j++) {
                if(!mData.get(i).get(j).isEmpty())
                    return i;
            }
        }
        return -1;
    }

    public List<List<String>> getData() {
        return mData;
    }

    @Override
    public void onCellClicked(@NonNull RecyclerView.ViewHolder holder, int column, int row) {
        // Selection changes and the grid redraws before the holder acts, so the clicked cell is
        // highlighted first.
        setSelection(row, column, true);
        BGAbstractHolder bgHolder = (BGAbstractHolder) holder;
        bgHolder.onAction(row, mData.get(row), mCellsCallback);
    }

    private void updateSelection() {
        // Searches from the selected row downward and selects column 0 of the first row with an
        // empty ID; if no such row exists, the selection stays. No redraw is requested here.
        // Example: with row 2 selected, rows 2 and 3 filled and row 4 empty, the selection becomes
        // (4, 0).
        for (int i = mSelectedCell[0]; i < mData.size(); i++) {
            if (mData.get(i).get(0).isEmpty()) {
                setSelection(i, 0, false);
                break;
            }
        }
    }

    private void setSelection(int row, int column, boolean notify) {
        mSelectedCell[0] = row;
        mSelectedCell[1] = column;
        if (notify)
            notifyDataSetChanged();
    }

    public void addCow(String value) {
        // mLastCow is set before the duplicate check. A duplicate is dropped silently; otherwise
        // the ID goes into the selected row, and setCellItems then moves the selection to the next
        // empty-ID row.
        mLastCow = value;
        if(!isDuplicatedCow(value))
        setValue(COLUMN_ID, mSelectedCell[0], value, true);
    }

    public void clearLastAddedCow() {
        // Clears only the first row whose ID equals mLastCow.
        for (List<String> rowData : mData) {
            if(rowData.get(0).equals(mLastCow)) {
                clearRow(rowData);
                break;
            }
        }
    }

    @Override
    public void onCellLongPressed(@NonNull RecyclerView.ViewHolder holder, int column, int row) {
    }

    @Override
    public void onCellDoubleClicked(@NonNull RecyclerView.ViewHolder holder, int column, int row) {
    }

    public void clearData() {
        // Each clearRow call saves the blanked rows, and BGStorageUtils.clearData then removes the
        // stored data. The selection returns to the first cell.
        for (List<String> rowData : mData) {
            clearRow(rowData);
        }

        BGStorageUtils.clearData(mPCC);
        setSelection(0, 0, false);
        notifyDataSetChanged();
    }

    @Override
    public void setAllItems(List<String> columnHeaderItems, List<String> rowHeaderItems, List<List<String>> cellItems) {

        // The superclass is updated first so the library holds the new items; mData and storage
        // are updated after it.
        super.setAllItems(columnHeaderItems, rowHeaderItems, cellItems);
        updateCellsData(cellItems);
        // Selects the row after the last filled row, capped at the last row. Example: with 10 rows
        // and row 3 last filled, row 4 is selected; with all 10 filled, lastRow is 10, so row 9 is
        // selected; with an empty grid, row 0 is selected.
        int lastRow = getLastFilledRow() + 1;
        //noinspection SuspiciousNameCombination,SuspiciousNameCombination
        setSelection(lastRow < mData.size() ? lastRow : mData.size() - 1, 0, false);
    }

    @Override
    public void setCellItems(List<List<String>> cellItems) {
        super.setCellItems(cellItems);
        updateCellsData(cellItems);

        // Moves the selection past rows that already have an ID after each change.
        updateSelection();
    }

    private void updateCellsData(List<List<String>> cellItems) {
        // mData is the passed list itself, so editing mData's rows also edits cellItems.
        mData = cellItems;
        BGStorageUtils.persistData(mPCC, cellItems);
    }

    public void setValueOnSelectedCell(@Column int column, String value) {
        setValue(column, mSelectedCell[0], value, true);
    }

    private void setValue(@Column int column, int row, String value, boolean update) {
        // A row index at or past the end is ignored without any error.
        if(row < mData.size()) {
            mData.get(row).set(column, value);
            // With update false, as from updateValue, only the row list changes: there is no
            // redraw, no save and no selection move.
            if (update) {
                setCellItems(mData);
                notifyDataSetChanged();
                getTableView().remeasureColumnWidth(column);
            }
        }
    }

    public void updateValue(int column, int row, String value) {
        // Takes the column before the row, which is the reverse of CellsCallback.updateValue.
        setValue(column, row, value, false);
    }

    public boolean isDuplicatedCow(String value) {
        // An empty ID never counts as a duplicate, so blank rows do not block adding a cow.
        if(value.isEmpty())
            return false;
        for (int i = 0; i < mData.size(); i++) {
            if(mData.get(i).get(COLUMN_ID).equals(value))
                return true;
        }
        return false;
    }

    private void clearRow(List<String> rowData) {
        // List.indexOf matches by element equality, so this finds the first row whose contents
        // equal rowData. That row also becomes the selected row, at column 0.
        int row = mData.indexOf(rowData);
        setSelection(row, 0, false);
        for (int j = 0; j < rowData.size(); j++) {
            // Cells are blanked in place, so the row list and its size stay the same.
            rowData.set(j, "");
        }
        setCellItems(mData);
        notifyDataSetChanged();
    }

    public void validateCells() {

        isValid = true;

        List<String> rowData;

        for (List<String> rowDatum : mData) {
            rowData = rowDatum;
            for (int i = 0; i < rowData.size(); i++) {

                HolderValidator holderValidator;
                // The validator is chosen by the cell's column position within the row.
                switch (i) {
                    case COLUMN_ID:
                        holderValidator = new HolderIdValidator(mPCC);
                        break;
                    case COLUMN_SIRE:
                        holderValidator = new HolderSireValidator(mPCC);
                        break;
                    case COLUMN_BC:
                        holderValidator = new HolderBCValidator(mPCC);
                        break;
                    case COLUMN_TC:
                        holderValidator = new HolderTCValidator(mPCC);
                        break;
                    default:
                        holderValidator = null;
                        break;
                }

                // The validator receives the cell's value here and the full row in validate.
                holderValidator.setValue(rowData.get(i));

                // The listener only ever sets isValid to false, so a single failing cell fails the
                // whole run.
                holderValidator.validate(rowData, new ValidatorResultListener() {
                    @Override
                    public void onResult(Result result) {
                        if(result.resultCode == Result.RESULT_FAIL)
                            isValid = false;
                    }
                });
            }
        }

        // The combined outcome is reported to the host through the callback.
        if(isValid)
            mCellsCallback.onValidationSucceeded();
        else
            mCellsCallback.onValidationFailed();

        // Redraws the grid, so visible validation holders check their cells again in
        // onBindCellViewHolder.
        notifyDataSetChanged();
    }

    /**
     * Source-retained IntDef lets lint check that each Column parameter receives one of the four
     * column constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COLUMN_ID, COLUMN_SIRE, COLUMN_BC, COLUMN_TC})
    public @interface Column {

    }

    /**
     * Host callbacks. The adapter calls only the two validation methods itself; the callback
     * object is also passed to BC cell holders and row holders, and to onAction.
     */
    public interface CellsCallback {
        void onRemoveRow(int rowIndex);

        void addCow(int column);

        void updateValue(int row, int column, String value);

        void onValueFill(int column, String extra);

        void onValueChanged(int column, String extra);

        void onValidationFailed();

        void onValidationSucceeded();
    }



}
