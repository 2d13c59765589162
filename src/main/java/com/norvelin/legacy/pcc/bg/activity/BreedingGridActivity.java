/*
 * Runs the breeding grid screen, an editable table in which each row collects a cow ID plus
 * breeding details that are later posted as herd events. Rows start from BGStorageUtils' persisted
 * data, padded to the breeding_grid setting, and are shown through BGTableAdapter, which calls
 * back into this activity when cells change, fill, validate or need a new cow. Cow IDs arrive
 * either typed into column 0 or as a marked cow taken from the service, and both pass a duplicate
 * check before HolderIdValidator. Posting runs in a fixed order: validateCells, then
 * onValidationSucceeded opens a date dialog, then onDateChanged stores the date, then
 * postTransactions writes the events and clears the grid. The form mode, screen mode and
 * shouldBreed flags on the PCC application object are set while the screen is open and reset in
 * onDestroy.
 */
package com.norvelin.legacy.pcc.bg.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.evrencoskun.tableview.TableView;
import com.norvelin.dsee.BredEvent;
import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.StandardEvent;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.MarkedCow;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.bg.adapter.BGTableAdapter;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.HolderIdValidator;
import com.norvelin.legacy.pcc.bg.adapter.holder.validation.ValidatorResultListener;
import com.norvelin.legacy.pcc.bg.dto.Result;
import com.norvelin.legacy.pcc.bg.storage.BGStorageUtils;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;
import com.norvelin.legacy.pcc.bg.utils.YesNoDialogType;
import com.norvelin.legacy.pcc.forms.PCCServiceActivity;
import com.norvelin.legacy.pcc.forms.dialogs.BreedingGridDateDialog;
import com.norvelin.legacy.pcc.utils.EIDExtKt;
import com.norvelin.pcc.firebasecrashlytics.FirebaseCrashlyticsUtilsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BreedingGridActivity extends PCCServiceActivity implements BreedingGridDateDialog.BreedingGridDateListener,
        BGTableAdapter.CellsCallback {

    /**
     * Holds the grid rows; every add, clear, fill and validation goes through it.
     */
    private BGTableAdapter mAdapter;

    /**
     * Supplies the event name for code 4 when a heat-only row is posted.
     */
    private BlockOverhead mOverhead;

    private PCC mPCC;

    private TableView mTableView;

    private ToggleButton mScanButton;

    /**
     * Last dialog opened by displayAlertDialog, kept so updateStateFromService can dismiss it when
     * shouldBreed has been cleared.
     */
    private AlertDialog mDialog;

    /**
     * Set only in onDateChanged, immediately before postTransactions reads it for every event.
     */
    private Date mDate;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {
        mPCC = (PCC) getApplication();
        // Form mode is cleared in onDestroy and set again in onResume.
        mPCC.setBreedingGridFormMode(true);
        mPCC.setShouldBreed(true);
        FirebaseCrashlyticsUtilsKt.setupCrashlyticsHerdKeys(mPCC.getHerd());
        setTheme(mPCC.getSavedTheme());
        setContentView(R.layout.activity_breeding_grid);

        mOverhead = mPCC.getHerd().getOverhead();

        // Rows are loaded before the adapter is built because the row header labels are derived
        // from the row count.
        List<List<String>> values = getValues();

        mTableView = findViewById(R.id.tableView);
        mTableView.setIgnoreSelectionColors(true);
        mAdapter = new BGTableAdapter(mPCC, this);
        mAdapter.setTableView(mTableView);
        mAdapter.setAllItems(getColumnHeaders(), getRowHeaders(values), values);
        mTableView.setAdapter(mAdapter);
        mTableView.setTableViewListener(mAdapter);

        initializeViews();
    }

    private void initializeViews() {
        findViewById(R.id.buttonExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mScanButton = findViewById(R.id.buttonRFID);

        // Only the visibility depends on the license; the click listener is still attached below.
        if (!mPCC.getLicense().canScan())
            mScanButton.setVisibility(View.GONE);

        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScanButton.isChecked()) {
                    getService().scanEnable();
                } else {
                    getService().scanDisable();
                }

                // After enabling or disabling scanning, the checked state is reset to the
                // service's connection state, so the toggle shows whether the reader is connected
                // rather than the last tap.
                mScanButton.setChecked(getService().isConnected());
            }
        });

        ((CheckBox) findViewById(R.id.screenCowCheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPCC.setBreedingGridScreenMode(isChecked);
            }
        });

        findViewById(R.id.buttonClearRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLastRow();
            }
        });

        findViewById(R.id.buttonPostTrans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateCells();
            }
        });

        findViewById(R.id.infoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the first visible row index so the info screen opens scrolled to the same
                // row.
                startActivity(BreedingGridInfoActivity.getIntent(BreedingGridActivity.this, mTableView.getCellLayoutManager().findFirstVisibleItemPosition()));
            }
        });
    }

    private void validateCells() {
        mAdapter.validateCells();
    }

    private void clearLastRow() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Acts only on the BUTTON_NEGATIVE id; through displayAlertDialog that id arrives
                // on the non-positive branch, while a positive click only clears the scan buffer.
                if (DialogInterface.BUTTON_NEGATIVE == which) {
                    mAdapter.clearLastRow();
                    getService().getBufferHandler().clearBuffer();
                }
                dialog.dismiss();
            }
        };

        displayAlertDialog(getString(R.string.bg_clear_row_confirmation), null, getString(R.string.yes), listener, getString(R.string.no), listener, false);
    }

    private List<List<String>> getValues() {
        List<List<String>> dataList = BGStorageUtils.getPersistedData(mPCC);

        // Pads with blank rows until the count reaches the breeding_grid setting, one empty string
        // per column header: a setting of "10" with 3 persisted rows adds 7 blank rows. Longer
        // persisted data is kept as is, and a non-numeric setting makes parseInt throw.
        while (dataList.size() < Integer.parseInt(Settings.getString(Setting.breeding_grid))) {
            List<String> row = new ArrayList<>();

            for (int i = 0; i < getColumnHeaders().size(); i++) {
                row.add("");
            }
            dataList.add(row);
        }

        return dataList;
    }

    private List<String> getColumnHeaders() {
        return Arrays.asList(getResources().getStringArray(R.array.breeding_grid_columns));
    }

    private List<String> getRowHeaders(List<List<String>> values) {
        List<String> rows = new ArrayList<>();

        // Labels are 1-based, so 3 rows produce "1", "2", "3".
        for (int i = 1; i <= values.size(); i++) {
            rows.add(String.valueOf(i));
        }

        return rows;
    }

    @Override
    protected void updateStateFromService() {
        if (mScanButton != null) {
            mScanButton.setChecked(getService().isConnected());
        }

        MarkedCow tag = getService().getMarkedCow();
        // The marked cow is cleared right after it is read, so a later call does not process the
        // same scan again.
        getService().clearMarkedCow();

        // When shouldBreed has been turned off, the open dialog, the scan buffer and the last
        // added cow are all dropped, and the flag is set back to true so this runs once per reset.
        if (!mPCC.isShouldBreed()) {
            if ((mDialog != null) && (mDialog.isShowing())) {
                mDialog.dismiss();
            }
            getService().getBufferHandler().clearBuffer();
            mAdapter.clearLastAddedCow();
            mPCC.setShouldBreed(true);
        }

        // Only tags flagged for breeding grid form mode are added here.
        if ((tag != null) && (tag.isBreedingGridFormMode)) {
            final String cowId = String.valueOf(tag.cowId);

            if (mAdapter.isDuplicatedCow(cowId)) {
                displayDuplicatedIdError();
            } else {
                addCowWithValidation(cowId);
            }
        }
    }

    private void startCowView(int cowId) {
        mPCC.setShouldBreed(true);
        mPCC.startViewCow(cowId);
    }

    /**
     * The cow is added to the grid even when validation fails. The dialog then decides: a
     * BUTTON_POSITIVE id removes the last added cow, and any other id opens the cow view in screen
     * mode.
     */
    private void addCowWithValidation(final String cowId) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    mAdapter.clearLastAddedCow();
                } else if (!cowId.isEmpty() && mPCC.isBreedingGridScreenMode()) {
                    startCowView(Integer.valueOf(cowId));
                }
            }
        };

        HolderIdValidator validator = new HolderIdValidator(mPCC);
        validator.setValue(cowId);


        validator.validate(Collections.EMPTY_LIST, new ValidatorResultListener() {
            @Override
            public void onResult(Result result) {
                // The duplicate check is repeated inside the callback so that it holds at the
                // moment the cow is actually added.
                if (mAdapter.isDuplicatedCow(cowId)) {
                    displayDuplicatedIdError();
                    return;
                }

                mAdapter.addCow(cowId);

                // On a non-OK result, the row stays filled until the user answers the dialog,
                // which also plays the warning sound.
                if (result.resultCode != Result.RESULT_OK) {
                    displayAlertDialog(result.title, result.message, getString(R.string.yes), listener, getString(R.string.no), listener, true);
                } else {
                    if (!cowId.isEmpty() && mPCC.isBreedingGridScreenMode()) {
                        // Requires a numeric ID because Integer.valueOf throws otherwise.
                        startCowView(Integer.valueOf(cowId));
                    }
                }
            }
        });
    }

    private void displayDuplicatedIdError() {
        Toast.makeText(this, getString(R.string.error_duplicated_cow), Toast.LENGTH_SHORT).show();
        mPCC.playSound(R.raw.nonotthisanimal);

    }

    @Override
    public void onDateChanged(Date date) {
        mDate = date;
        postTransactions();
    }

    private void postTransactions() {
        // Reads rows from BGStorageUtils rather than from the adapter.
        List<List<String>> persistedData = BGStorageUtils.getPersistedData(mPCC);

        for (List<String> row : persistedData) {
            StandardEvent event;

            // Rows without a cow ID are skipped.
            if (row.get(0).isEmpty()) continue;

            // If the sire column equals the heat-only label, the row becomes event code 4 with
            // column 3 as its number. Otherwise it becomes a BredEvent with column 1 as the sire
            // and column 3, using the comment's first character as the breeding code: "Xyz" gives
            // 'X', and an empty comment gives '-'.
            if (row.get(1).equals(getString(R.string.sire_heat_only))) {
                event = new StandardEvent(mDate, 4, "", mOverhead.getEvt(4).eName, Integer.parseInt(row.get(3)), 0);
            } else {
                String comment = row.get(2);
                char bcode = comment.isEmpty() ? '-' : comment.charAt(0);
                event = new BredEvent(mDate, row.get(1), Integer.parseInt(row.get(3)), bcode);
            }

            try {
                mPCC.getHerd().addEvent(Integer.parseInt(row.get(0)), event);
            } catch (CowNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The grid is cleared once all rows have been attempted, including rows whose cow was not
        // found.
        mAdapter.clearData();
    }

    /**
     * Routes the dialog's result: a BUTTON_POSITIVE id clears the scan buffer and goes to
     * negativeListener with that same id, and any other id goes to positiveListener. The dialog is
     * stored in mDialog.
     */
    private void displayAlertDialog(String title, String message, String positiveButtonLabel, final DialogInterface.OnClickListener positiveListener,
                                    String negativeButtonLabel, final DialogInterface.OnClickListener negativeListener, boolean playSound) {
        if (playSound) {
            mPCC.playSound(R.raw.nonotthisanimal);
        }

        mDialog = (AlertDialog) DialogUtils.showYesNoDialog(this, title, message, YesNoDialogType.ALERT, (dialog, id) -> {
            if (id == AlertDialog.BUTTON_POSITIVE) {
                getService().getBufferHandler().clearBuffer();
                negativeListener.onClick(dialog, id);
            } else {
                positiveListener.onClick(dialog, id);
            }
        });
    }

    @Override
    public void onValidationFailed() {
        mPCC.playSound(R.raw.nonotthisanimal);
    }

    @Override
    public void onValidationSucceeded() {
        // Opens the date picker at today's date from BlockOverhead; the chosen date returns
        // through onDateChanged.
        BreedingGridDateDialog
                .getInstance(new DcDate(BlockOverhead.getToday()).asDate())
                .show(getFragmentManager(), BreedingGridDateDialog.TAG);
    }

    @Override
    public void onValueChanged(int column, String value) {
        // Column 0 holds the cow ID, so it gets the duplicate check and validation. Other columns
        // are written straight to the selected cell.
        if (column == 0) {
            if (mAdapter.isDuplicatedCow(value)) {
                displayDuplicatedIdError();
            } else {
                addCowWithValidation(value);
            }
        } else {
            mAdapter.setValueOnSelectedCell(column, value);
        }
    }

    @Override
    public void onValueFill(final int column, final String value) {
        // An empty value clears the whole column, so it needs confirmation first; a non-empty
        // value fills without asking.
        if (value.isEmpty()) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        mAdapter.fillColumn(column, value);
                    }
                }
            };

            displayAlertDialog(getString(R.string.dialog_bg_title_clear_column, getColumnHeaders().get(column)), null, getString(R.string.ok), listener, getString(R.string.cancel), listener, false);
        } else {
            mAdapter.fillColumn(column, value);
        }
    }

    @Override
    public void onRemoveRow(int row) {
        mAdapter.removeRow(row);
    }

    /**
     * Offers to add a cow that is not in the herd. "yes" sits on the negative button, so
     * BUTTON_NEGATIVE means the user accepted.
     */
    @Override
    public void addCow(final int cowId) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    try {
                        dialog.dismiss();
                        // Adds the cow to the herd, reads it back and posts it to the service with
                        // the TAP mark code.
                        mPCC.getHerd().addBGCow(cowId);
                        ICow cow = mPCC.getCowFromID(cowId);
                        getService().postCow(cow, MarkType.TAP.getCode());
                    } catch (CowNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        };

        AlertDialog builder = new AlertDialog.Builder(this).setTitle(getString(R.string._0_not_in_herd_, String.valueOf(cowId)))
                .setMessage(getString(R.string.do_you_want_to_add_0_, String.valueOf(cowId)))
                .setNegativeButton(R.string.yes, listener)
                .setPositiveButton(R.string.no, listener)
                .setCancelable(false)
                .setIcon(R.drawable.ic_dialog_alert)
                .create();


        // AlertDialog buttons exist only once the dialog is showing, so they are configured from
        // the show listener.
        builder.setOnShowListener(dialog -> DialogUtils.configureButtons(builder));
        DialogUtils.showDialog(builder, this);
    }

    private void addCow(int cowId, long eidNumber) {
        // The EID is normalized before it is mapped to the cow ID, then the ID is added as a grid
        // row.
        mPCC.getHerd().addCow(EIDExtKt.normalizeEID(eidNumber), cowId);
        mAdapter.addCow(Integer.toString(cowId));
    }

    @Override
    public void updateValue(int row, int column, String value) {
        mAdapter.updateValue(row, column, value);
    }

    @Override
    protected void updateInformationFromService() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Grid data is saved on every pause, so it survives leaving the screen.
        BGStorageUtils.savePersistedData(mPCC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets every breeding grid flag and saves the data again as the screen goes away.
        mPCC.setShouldBreed(true);
        mPCC.setBreedingGridScreenMode(false);
        mPCC.setBreedingGridFormMode(false);
        BGStorageUtils.savePersistedData(mPCC);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the flag on every resume keeps form mode on whenever this screen is in the
        // foreground.
        mPCC.setBreedingGridFormMode(true);
    }

}
