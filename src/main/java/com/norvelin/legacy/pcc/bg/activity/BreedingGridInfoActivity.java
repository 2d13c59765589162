/*
 * Shows a read-only table with one row per breeding grid slot, holding the cow ID and that cow's
 * current breeding item values. The caller passes a row position in the intent. onCreate builds
 * the table from getValues and getColumnHeaders, then scrolls both the row headers and the cells
 * to that position. Row data comes from the application's breeding grid entries that contain the
 * current herd's ID, with each cow looked up in the herd.
 */
package com.norvelin.legacy.pcc.bg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.tableview.TableView;
import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.bg.adapter.BGInfoTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class BreedingGridInfoActivity extends AppCompatActivity {


    /**
     * Intent key for the starting row; a missing extra defaults to row 0.
     */
    private static final String EXTRA_VERTICAL_POSITION = "EXTRA_VERTICAL_POSITION";

    private BGInfoTableAdapter mAdapter;

    private BlockOverhead mOverhead;

    private PCC mPCC;

    public static Intent getIntent(Context context, int verticalPosition) {
        Intent intent = new Intent(context, BreedingGridInfoActivity.class);
        intent.putExtra(EXTRA_VERTICAL_POSITION, verticalPosition);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPCC = (PCC) getApplication();

        setTheme(mPCC.getSavedTheme());
        setContentView(R.layout.activity_breeding_grid_info);

        mOverhead = mPCC.getHerd().getOverhead();

        TableView tableView = findViewById(R.id.tableView);

        List<List<String>> values = getValues();

        tableView.setIgnoreSelectionColors(true);

        mAdapter = new BGInfoTableAdapter(this);
        mAdapter.setTableView(tableView);
        mAdapter.setAllItems(getColumnHeaders(), getRowHeaders(values), values);
        tableView.setAdapter(mAdapter);

        int verticalPosition = getIntent().getIntExtra(EXTRA_VERTICAL_POSITION, 0);
        // Both layout managers are scrolled so the row numbers stay aligned with their cells.
        tableView.getRowHeaderLayoutManager().scrollToPosition(verticalPosition);
        tableView.getCellLayoutManager().scrollToPosition(verticalPosition);

        findViewById(R.id.buttonExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private List<List<String>> getValues() {

        int breedingGridSize = Integer.parseInt(Settings.getString(Setting.breeding_grid));
        ArrayList<String> breedingGridArray = new ArrayList<>();
        List<List<String>> listValues = new ArrayList<>();

        // Keeps only the entries whose text contains the current herd ID.
        for (String item : mPCC.getBreedingGridArray()) {
            if (item.contains(mPCC.getHerd().getHerdId())) {
                breedingGridArray.add(item);
            }
        }

        // Builds one row per slot in the breeding_grid setting; slots past the matching entries
        // use "", which produces a blank row. For example, a setting of 5 with 2 matching entries
        // gives 2 filled rows and 3 blank ones.
        for (int i = 0; i < breedingGridSize; i++) {
            String item = i < breedingGridArray.size() ? breedingGridArray.get(i) : "";

            try {

                String[] splittedLine = item.split(",");

                try {
                    List<String> values = new ArrayList<>();

                    // An entry with no second comma-separated field, or an empty one, gives a
                    // blank row: "" plus one "" per positive key, the same width as a filled row.
                    if (splittedLine.length < 2 || splittedLine[1].isEmpty()) {
                        values.add(0, "");

                        for (int key : mOverhead.breedingItems) {
                            if (key > 0) {
                                values.add("");
                            }
                        }
                    } else {
                        // The second comma-separated field is taken as the cow ID.
                        ICow cow = mPCC.getCowFromID(Integer.valueOf(splittedLine[1]));

                        values.add(0, String.valueOf(cow.getId()));

                        // Keys of 0 or less are skipped, so a row has 1 + (number of positive
                        // keys) columns.
                        for (int key : mOverhead.breedingItems) {
                            if (key > 0) {
                                values.add(cow.getItemValue(key));
                            }
                        }
                    }

                    listValues.add(values);
                } catch (CowNotFoundException e) {
                    VASLogger.showStacktrace("Error getting values", e);

                    // Keep an empty row so later rows stay in their grid slots.
                    List<String> emptyRow = new ArrayList<>();
                    emptyRow.add("");
                    for (int key : mOverhead.breedingItems) {
                        if (key > 0) {
                            emptyRow.add("");
                        }
                    }
                    listValues.add(emptyRow);
                }

            } catch (IndexOutOfBoundsException ignored) {
            }
        }

        return listValues;
    }

    private List<String> getRowHeaders(List<List<String>> values) {

        List<String> rowHeaders = new ArrayList<>();

        for (int i = 1; i <= values.size(); i++) {
            rowHeaders.add(String.valueOf(i));
        }

        return rowHeaders;
    }

    private List<String> getColumnHeaders() {
        List<String> headers = new ArrayList<>();

        // Items whose name is empty get no header.
        for (int key : mOverhead.breedingItems) {
            String name = mOverhead.getBreedingItemName(key);

            if (!name.isEmpty()) {
                headers.add(name);
            }
        }

        // The ID header is inserted first to match column 0 of every row.
        headers.add(0, getResources().getString(R.string.id));

        return headers;
    }
}
