/*
 * Runs a cow batch-command screen: the user composes either a free-text expert command or, in
 * simple mode, an "item=value" command, locks it in with a lock switch, then supplies animal IDs
 * by typing them or by RFID scans. Tag broadcasts go to onTagReceived and the RFID processor,
 * while typed IDs and a shortcut-preselected cow go to the tap processor. Both processors call
 * back into listeners that classify the animal against the selected filter or the whole herd and
 * post it to the service. The tap callbacks also drive updateBatchForm, which colours a history of
 * recent IDs. The current command is shared through the PCC application object and the service,
 * and it is cleared again on finish, on back and on command changes.
 */
package com.norvelin.legacy.pcc.forms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.EIDNotFoundException;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.block.ItemDef;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.PCCService;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;
import com.norvelin.legacy.pcc.bg.utils.YesNoDialogType;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.legacy.pcc.model.IPCCHerd;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The screen has two modes, chosen by the IS_SIMPLE extra, and an optional shortcut mode that
 * submits a preselected command and cow and then closes itself.
 */
public class ExpertBatchForm extends PCCServiceActivity {
    EnterNumberDialog mEcDialog;

    public final static String EXPERT_BATCH_TAG = "EXPERT_BATCH_TAG";
    public static final String IS_IT_SIMPLE_PARAM = "IS_SIMPLE";
    public static final String IS_COMMAND_SHORTCUT_SELECTED = "IS_COMMAND_PRE_SELECTED";
    public static final String PRE_SELECTED_COMMAND = "PRE_SELECTED_COMMAND";
    public static final String SELECTED_COW_ID = "SELECTED_COW_ID";
    /**
     * Sentinel used both as the default tag ID when a broadcast carries no "tagId" and as the
     * initial value passed to the number dialog.
     */
    private static final int INVALID_TAG_ID = -1;
    /**
     * Makes the first updateStateFromService call skip updateBatchForm, so the history starts
     * empty; later calls refresh the form from the service's marked cow.
     */
    private boolean firstTime = true;
    private boolean isSimple = false;
    private boolean isExpertBatchCommandShortcutSelected = false;
    private int selectedCowId = INVALID_TAG_ID;
    /**
     * Set once the delayed shortcut submission has run; after that, the next onResume or service
     * state update clicks Exit, which closes the screen.
     */
    private boolean isPreSeclectedCommandProcessed = false;

    private Button buttonId;

    private ToggleButton buttonRFID;
    private Button buttonExit;
    private TextView countText;

    private Button buttonAccept;

    private Spinner simpleCommandSpinner;
    private TextView simpleCommandTextView;

    private int colorDarkGreen;
    private PCC pcc;

    /**
     * Classification of the last entered ID; updateBatchForm maps it to the history colour: theme
     * text colour for the two found cases, dark red for not found and red for not in list.
     */
    public enum ColorForId {
        COW_NOT_IN_LIST,
        COW_IN_LIST,
        COW_IN_HERD,
        COW_NOT_FOUND
    }

    /**
     * Written by the tap callbacks and by updateBatchForm, and read in updateBatchForm when it
     * colours the newest history entry.
     */
    private ColorForId colorForId = ColorForId.COW_IN_HERD;

    private int colorRed;
    private int colorDarkRed;

    private CheckBox validateCheckBox;
    private EditText editText;
    private Spinner filterSpinner;

    private Button buttonCommand;
    private Button buttonCowOnList;
    private TextView batchName;
    private TextView eidText;
    private TextView regText;
    private TextView eidLabelText;
    private TextView regLabelText;
    private TextView lastThreeCows;
    private TextView exampleTextView;
    private ImageView mSwitchView;

    /**
     * Text of the recent-ID line, rebuilt or prepended on each non-zero ID in updateBatchForm.
     */
    SpannableStringBuilder lastThreeScanned = new SpannableStringBuilder();
    /**
     * Every coloured ID entered so far, indexed by its scan number; entries are added and never
     * removed.
     */
    final Vector<SpannableString> lastIds = new Vector<>();
    /**
     * Index of the next history entry; it is advanced only when a non-zero ID is shown, so it
     * always equals lastIds.size().
     */
    private int scanCounter = 0;
    private int selectedItem = 0;

    /**
     * Builds the filter spinner labels, with the localized "all" label first, followed by each
     * herd filter name in herd order; getIFilter relies on that label to mean no filter.
     */
    private List<String> getTodoLists() {
        List<IFilter> filters = ((PCC) this.getApplication()).getHerd().getFilters();
        List<String> filterNames = new ArrayList<>();
        filterNames.add(this.getString(R.string.all));
        for (IFilter filter : filters) {
            filterNames.add(filter.getName());
        }

        return filterNames;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norvelin.legacy.pcc.action.ScannerOnTagReceived");
        // The receiver is registered on every resume and unregistered in onPause, so tag
        // broadcasts are handled only while the screen is in the foreground.
        if (android.os.Build.VERSION.SDK_INT >= 26) registerReceiver(mTagReceiver, filter, Context.RECEIVER_NOT_EXPORTED); else registerReceiver(mTagReceiver, filter);
        pcc.setExpertMode(true);
        // In shortcut mode, once the preselected command has been submitted, returning to this
        // screen closes it at once.
        if (isPreSeclectedCommandProcessed)
            if (buttonExit != null)
                buttonExit.callOnClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mTagReceiver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        pcc.setExpertMode(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the expert command list only when the herd, its overhead and its expert title list are
     * all present.
     */
    protected void buttonSelectCommand_Click() {
        IPCCHerd herd = pcc.getHerd();
        // Without predefined commands the toast shows and the command list is not opened.
        if(herd == null || herd.getOverhead()== null || herd.getOverhead().expertTitleList == null){
            Toast.makeText(this, R.string.there_are_no_pre_defined_expert_commands, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent selectCommand = new Intent(getApplicationContext(), ExpertBatchCommandList.class);
        startActivity(selectCommand);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstance) {
        // The extras are read before any view setup because configSimpleBatch and the click
        // handlers branch on isSimple.
        this.isSimple = getIntent().getBooleanExtra(IS_IT_SIMPLE_PARAM, false);
        this.isExpertBatchCommandShortcutSelected = getIntent().getBooleanExtra(IS_COMMAND_SHORTCUT_SELECTED, false);
        colorRed = getResources().getColor(R.color.red, this.getTheme());
        colorDarkRed = getResources().getColor(R.color.dark_red, this.getTheme());
        colorDarkGreen = getResources().getColor(R.color.dark_green, this.getTheme());
        pcc = (PCC) this.getApplication();
        setTheme(pcc.getSavedTheme());
        // The theme is applied from the saved setting before setContentView, which is when it can
        // still affect the inflated layout.
        this.setContentView(R.layout.expertbatchcommandform);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        scanCounter = 0;
        filterSpinner = findViewById(R.id.spinner1);
        validateCheckBox = findViewById(R.id.checkBox1);
        buttonId = findViewById(R.id.buttonId);
        final Button buttonView = findViewById(R.id.buttonView);
        buttonRFID = findViewById(R.id.buttonRFID);
        // The RFID toggle is shown only when the license allows scanning.
        buttonRFID.setVisibility(pcc.getLicense().canScan() ? View.VISIBLE : View.GONE);
        buttonExit = findViewById(R.id.buttonExit);
        final Button buttonReview = findViewById(R.id.buttonReview);
        editText = findViewById(R.id.EditText1);
        countText = findViewById(R.id.textViewCount);
        buttonAccept = findViewById(com.norvelin.pcc.R.id.buttonAccept);
        buttonCowOnList = findViewById(R.id.buttonCowOnList);

        // Accept starts disabled and blank; it is enabled only by a text watcher when there is
        // command text.
        buttonAccept.setEnabled(false);
        buttonAccept.setBackgroundColor(colorDarkGreen);
        buttonAccept.setText("");
        eidText = findViewById(R.id.textEid);
        regText = findViewById(R.id.textReg);
        eidLabelText = findViewById(R.id.textLabelEid);
        regLabelText = findViewById(R.id.textLabelReg);
        lastThreeCows = findViewById(R.id.textViewLastThree);
        exampleTextView = findViewById(R.id.example_text_view);
        batchName = findViewById(R.id.textBatchName);
        batchName.setText(R.string.expert_batch_command);


        buttonCommand = findViewById(R.id.buttonCommand);
        mSwitchView = findViewById(R.id.switchView);
        // Simple mode replaces the free-text editor with an item spinner and a value field. Expert
        // mode makes the command button open the predefined list, but only while unlocked, and it
        // first clears the marked cow and the batch state.
        if (isSimple) {
            configSimpleBatch();
        } else {
            buttonCommand.setOnClickListener(v -> {
                if (!mSwitchView.isActivated()) {
                    Toast.makeText(this, getString(R.string.unlock_to_enter_content), Toast.LENGTH_SHORT).show();
                    return;
                }
                getService().clearMarkedCow();
                resetBatchItems();
                buttonSelectCommand_Click();
            });
        }
        List<String> filterNames = getTodoLists();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, filterNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        filterSpinner.setAdapter(dataAdapter);
        // Mirrors the typed expert command into the application's batch command on every edit;
        // empty text clears it and disables Accept.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if (s != null && !Utils.isNullOrEmpty(s.toString())) {
                    buttonAccept.setEnabled(true);
                    buttonAccept.setText(R.string.accept_edited_command);
                    buttonAccept.setBackgroundColor(colorDarkGreen);
                    pcc.setExpertBatchCommand(ExpertBatchForm.this.editText.getText().toString());
                } else {
                    buttonAccept.setEnabled(false);
                    buttonAccept.setText("");
                    pcc.setExpertBatchCommand(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                IFilter f = ((PCC) ExpertBatchForm.this.getApplication()).getHerd().getFilter(filterSpinner.getSelectedItem().toString());
                // The validate checkbox is usable only when the "all" entry is selected, compared
                // without regard to case; any other selection disables it.
                validateCheckBox.setEnabled(filterSpinner.getSelectedItem().toString().equalsIgnoreCase(ExpertBatchForm.this.getString(R.string.all)));
                pcc.setExpertSelectedFilter(f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Toggles the scanner connection, but first refuses, and unchecks the button, unless a
        // command has been accepted and locked. The final checked state follows the service's
        // actual connection state, not the tap.
        buttonRFID.setOnClickListener(v -> {
            ToggleButton b = (ToggleButton) v;
            if (isPreselectedCommandEmpty()) {
                b.setChecked(false);
                return;
            }
            if (pcc.getHerd() == null) {
                Toast.makeText(this, R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                return;
            }

            PCCService service = getService();

            if (service.isConnected())
                service.scanDisable();
            else
                service.scanEnable();
            b.setChecked(service.isConnected());
        });

        buttonReview.setOnClickListener(v -> ((PCC) this.getApplication()).manageTransactions());

        // Exit clears the service's marked cow before finishing; finish() then clears the command
        // and resets the batch.
        buttonExit.setOnClickListener(v -> {
            getService().clearMarkedCow();
            this.finish();
        });

        buttonView.setOnClickListener(v -> {

            PCC app = (PCC) this.getApplication();
            // The view button reads the current cow from buttonId's label, which updateBatchForm
            // sets; an empty label only shows a toast.
            String sID = (String) buttonId.getText();
            if (sID.equals("")) {
                Toast.makeText(ExpertBatchForm.this, R.string.you_must_enter_an_id_, Toast.LENGTH_SHORT).show();
                return;
            } else
                app.startViewCow(Integer.parseInt(sID));
        });

        // handleSwitcher(false) runs while Accept is still enabled, so it already submits the
        // editor text and resets. This line then submits the mode-specific command: the
        // "item=value" string in simple mode, the editor text otherwise. The red background marks
        // it as submitted.
        buttonAccept.setOnClickListener(v -> {
            handleSwitcher(false);
            getService().putExpertCommand(isSimple ? simpleCommandSpinner.getSelectedItem() + "=" + simpleCommandTextView.getText().toString() : editText.getText().toString());
            buttonAccept.setBackgroundColor(colorRed);
            resetBatchItems();
        });


        final String enterCowID = getApplicationContext().getString(R.string.enter_cow_id);
        // Typed ID entry is blocked the same way as RFID until a command is accepted and locked
        // in.
        buttonId.setOnClickListener(v -> {
            if (isPreselectedCommandEmpty())
                return;

            mEcDialog = new EnterNumberDialog(this, enterCowID, true, INVALID_TAG_ID) {
                @Override
                protected void handleEnteredValue(double number) {
                    if (pcc.getHerd() == null) {
                        Toast.makeText(ExpertBatchForm.this, R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog returns a double; the cast to int truncates it before the tap
                    // processor checks it against the current filter (null for "all").
                    tapAnimalEntryProcessor.processAnimalId(getIFilter(), (int) number, pcc);
                }
            };
            mEcDialog.show();
        });
        mSwitchView.setOnClickListener(v -> handleSwitcher(!v.isActivated()));
        // The screen always starts locked, with inputs disabled.
        handleSwitcher(false);
        // Shortcut mode submits the command and the preselected cow 500 ms later on a Handler
        // created on this thread. A missing SELECTED_COW_ID extra yields cow 0.
        if (isExpertBatchCommandShortcutSelected) {
            String commandString = getIntent().getStringExtra(PRE_SELECTED_COMMAND);
            selectedCowId = getIntent().getIntExtra(SELECTED_COW_ID, 0);
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                getService().putExpertCommand(commandString);
                tapAnimalEntryProcessor.processAnimalId(getIFilter(), selectedCowId, pcc);
                isPreSeclectedCommandProcessed = true;
            }, 500);
        }
    }

    /**
     * Builds the simple-mode UI: an item spinner, a value field filled by the service, and a
     * command button that shows the lock state.
     */
    private void configSimpleBatch() {
        simpleCommandSpinner = findViewById(R.id.single_command_spinner);
        simpleCommandTextView = findViewById(R.id.single_command_text_view);
        ConstraintLayout cl = findViewById(R.id.simple_command_constraint);
        batchName.setText(R.string.simple_batch_command);
        editText.setVisibility(View.GONE);
        exampleTextView.setVisibility(View.GONE);
        cl.setVisibility(View.VISIBLE);
        buttonCommand.setText(R.string.unlock_to_enter_content);
        buttonCommand.setBackgroundColor(this.getColor(R.color.dark_red));
        // Tapping the simple-command area only shows a hint while locked; when unlocked the tap
        // does nothing.
        cl.setOnClickListener(v -> {
            if (!mSwitchView.isActivated()) {
                Toast.makeText(this, getString(R.string.unlock_to_enter_content), Toast.LENGTH_SHORT).show();
                return;
            }
        });

        List<String> commandsName = new ArrayList<>();
        ItemDef[] entryDefs = pcc.getHerd().getOverhead().itemDefs;
        List<ItemDef> entryDefsList = new ArrayList<>();
        List<Integer> entryItemsList = pcc.getHerd().getOverhead().entryItemsList;
        // Entry item IDs are 1-based positions in itemDefs: entry ID 5 gives itemDefs[4]. Names
        // and definitions are added in the same order, so a spinner position indexes entryDefsList
        // directly.
        for (Integer entryID : entryItemsList) {
            int defID = entryID - 1;
            commandsName.add(entryDefs[defID].getName());
            entryDefsList.add(entryDefs[defID]);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, commandsName);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        simpleCommandSpinner.setAdapter(dataAdapter);
        simpleCommandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a different item clears the value typed for the previous one; selecting
                // the same position again keeps it.
                if (selectedItem != position)
                    simpleCommandTextView.setText(null);
                selectedItem = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        simpleCommandSpinner.setSelection(0);
        // Tapping the value field clears the marked cow and the batch state. It then asks the
        // service for a value on its executor, off the UI thread, and posts the result back to the
        // field on the UI thread. With no entry items, nothing is requested.
        simpleCommandTextView.setOnClickListener(v -> {
            getService().clearMarkedCow();
            resetBatchItems();
            getService().getTypeValueExecuter().execute(() -> {
                if (!entryDefsList.isEmpty()) {
                    ItemDef def = entryDefsList.get(selectedItem);
                    String value = getService().typeSimpleCommandValue(def);
                    this.runOnUiThread(() -> simpleCommandTextView.setText(value));
                }
            });
        });
        simpleCommandTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if (s != null && !Utils.isNullOrEmpty(s.toString())) {
                    buttonAccept.setEnabled(true);
                    buttonAccept.setText(R.string.accept_edited_command);
                    buttonAccept.setBackgroundColor(colorDarkGreen);
                    // Builds the command as spinner label, "=", then value: item "ITEM" with value
                    // "12" gives "ITEM=12".
                    String command = simpleCommandSpinner.getSelectedItem() + "=" + s;
                    pcc.setExpertBatchCommand(command);
                } else {
                    buttonAccept.setEnabled(false);
                    buttonAccept.setText("");
                    pcc.setExpertBatchCommand(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The editor's setText fires its watcher, which enables Accept and stores the command in the
     * application. The next two lines then disable Accept again, so a command restored from the
     * service does not count as pending.
     */
    @Override
    protected void updateStateFromService() {
        getService().getExpertCommand();
        this.editText.setText(getService().getExpertCommand());
        this.buttonAccept.setEnabled(false);
        this.buttonAccept.setText("");
        this.buttonRFID.setChecked(getService().isConnected());
        if (!firstTime)
            updateBatchForm(null);
        firstTime = false;
        if (isPreSeclectedCommandProcessed)
            if (buttonExit != null)
                buttonExit.callOnClick();
    }

    @Override
    protected void updateInformationFromService() {
    }

    /**
     * Asks whether to add an unknown ID. The negative button adds the cow to the herd and posts it
     * as a tap. The positive button marks the ID as not found, shows it in the history and closes
     * the number dialog.
     */
    private void whenCowNotFound(int mNewCowId) {
        DialogInterface.OnClickListener msgListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    pcc.getHerd().addCow(mNewCowId);
                    ICow c1 = null;
                    try {
                        c1 = pcc.getHerd().getCowFromID(mNewCowId);
                        getService().postCow(c1, MarkType.TAP.getCode());
                    } catch (CowNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    colorForId = ColorForId.COW_NOT_FOUND;
                    updateBatchForm(mNewCowId);
                    dismissECDialog();
                }
                dialog.dismiss();
            }
        };
        DialogUtils.showYesNoDialog(ExpertBatchForm.this, getString(R.string._0_not_in_herd_, String.valueOf(mNewCowId)), getString(R.string.do_you_want_to_add_0_, String.valueOf(mNewCowId)), YesNoDialogType.ALERT, msgListener);
    }

    /**
     * Sets the classification and the button together, so the next history entry for this ID is
     * coloured dark red.
     */
    private void setCowNotFoundOnButtonCowOnList() {
        colorForId = ColorForId.COW_NOT_FOUND;
        this.buttonCowOnList.setBackgroundColor(colorDarkRed);
        this.buttonCowOnList.setText(R.string.cow_not_found);
    }

    private void updateButtonCowOnList(int bgColor, int labelID) {
        buttonCowOnList.setBackgroundColor(bgColor);
        buttonCowOnList.setText(labelID);
    }

    private void dismissECDialog() {
        if (mEcDialog != null)
            mEcDialog.dismiss();
    }

    /**
     * Locking or unlocking enables or disables the command inputs and the filter spinner. When
     * Accept is enabled, meaning there is unsubmitted editor text, that text is submitted and the
     * batch reset. In simple mode, locking with a non-empty value also submits "item=value".
     */
    private void handleSwitcher(boolean setAct) {
        mSwitchView.setActivated(setAct);
        editText.setEnabled(mSwitchView.isActivated());
        filterSpinner.setEnabled(mSwitchView.isActivated());
        if (isSimple) {
            simpleCommandSpinner.setEnabled(mSwitchView.isActivated());
            simpleCommandTextView.setEnabled(mSwitchView.isActivated());
        }
        if (buttonAccept.isEnabled()) {
            getService().putExpertCommand(editText.getText().toString());
            buttonAccept.setBackgroundColor(colorRed);
            resetBatchItems();
        }
        if (mSwitchView.isActivated()) {
            if (isSimple) {
                buttonCommand.setBackgroundColor(this.getColor(R.color.green));
                buttonCommand.setText(R.string.lock_to_confirm_content);
            }
            mSwitchView.setImageResource(R.drawable.vector_lock_open);
            mSwitchView.setBackgroundColor((ContextCompat.getColor(ExpertBatchForm.this, R.color.green)));
        } else {
            CharSequence simpleText;
            if (isSimple) {
                buttonCommand.setBackgroundColor(this.getColor(R.color.dark_red));
                buttonCommand.setText(R.string.unlock_to_enter_content);
                simpleText = simpleCommandTextView.getText();
                if (simpleText != null && !Utils.isNullOrEmpty(simpleText.toString()))
                    getService().putExpertCommand(simpleCommandSpinner.getSelectedItem() + "=" + simpleCommandTextView.getText().toString());
            }
            mSwitchView.setBackgroundColor(ContextCompat.getColor(ExpertBatchForm.this, R.color.dark_red));
            mSwitchView.setImageResource(R.drawable.vector_lock_closed);
        }
    }

    /**
     * Returns false only when a command exists, Accept is disabled (already submitted) and the
     * switch is locked. Otherwise it blocks input: empty input shows a toast if locked or a
     * warning if unlocked, and pending or unlocked input shows the warning.
     */
    private boolean isPreselectedCommandEmpty() {
        CharSequence input = isSimple ? simpleCommandTextView.getText() : editText.getText();
        int message = isSimple ? R.string.must_enter_simple_batch_command : R.string.must_enter_expert_batch_command;
        if (input == null || Utils.isNullOrEmpty(input.toString())) {
            if (!mSwitchView.isActivated())
                Toast.makeText(this, R.string.unlock_to_enter_content, Toast.LENGTH_SHORT).show();
            else
                pcc.showMessage(getString(R.string.warning), getString(message), getString(R.string.ok));
            return true;
        }
        if (!buttonAccept.isEnabled() && !mSwitchView.isActivated())
            return false;
        pcc.showMessage(getString(R.string.warning),
                getString(message), getString(R.string.ok));
        return true;
    }


    /**
     * A null ID means the cow the service has marked. ID 0 skips the classification and history
     * steps and blanks the EID and registration fields. The method always ends by clearing the
     * service's marked cow.
     */
    private synchronized void updateBatchForm(Integer aCowId) {

        if (aCowId == null)
            aCowId = getService().getMarkedCowId();

        dismissECDialog();

        this.countText.setText(String.valueOf(pcc.getExpertBatchIncrement()));
        if (!String.valueOf(aCowId).equals("0")) {
            IFilter f = ((PCC) this.getApplication()).getHerd().getFilter(filterSpinner.getSelectedItem().toString());
            if (f != null) {
                if (f.getTodoCows().contains(aCowId) || f.getDoneCows().containsKey(aCowId)) {
                    this.buttonCowOnList.setBackgroundColor(colorDarkGreen);
                    colorForId = ColorForId.COW_IN_LIST;
                    this.buttonCowOnList.setText(R.string.cow_in_selected_list);
                } else {
                    if (pcc.getHerd().hasId(aCowId)) {
                        this.buttonCowOnList.setBackgroundColor(colorRed);
                        colorForId = ColorForId.COW_NOT_IN_LIST;
                        this.buttonCowOnList.setText(R.string.cow_not_in_selected_list);
                        Toast.makeText(this, R.string.id_not_in_selected_list, Toast.LENGTH_SHORT).show();
                    } else {
                        this.buttonCowOnList.setBackgroundColor(colorDarkRed);
                        colorForId = ColorForId.COW_NOT_FOUND;
                        this.buttonCowOnList.setText(R.string.cow_not_found);
                        Toast.makeText(this, R.string.id_not_in_herd, Toast.LENGTH_SHORT).show();
                    }
                }
            }//end if an existing filter
            else {
                //herd selected
                if (pcc.getHerd().hasId(aCowId)) {
                    colorForId = ColorForId.COW_IN_HERD;
                    this.buttonCowOnList.setBackgroundColor(colorDarkGreen);
                    this.buttonCowOnList.setText(R.string.cow_in_herd);
                } else
                    setCowNotFoundOnButtonCowOnList();
            }

            // Colours the new entry by the classification just computed or set by the caller's
            // listener. The default case covers COW_NOT_IN_LIST.
            lastIds.add(scanCounter, new SpannableString(String.valueOf(aCowId)));
            int color;
            switch (colorForId) {
                case COW_IN_HERD:
                case COW_IN_LIST:
                    color = Utils.getColorsAccordingSelectedTheme(this, R.attr.BatchCommandContentTextColor);
                    break;
                case COW_NOT_FOUND:
                    color = colorDarkRed;
                    break;
                default: {
                    color = colorRed;
                }
            }
            lastIds.get(scanCounter).setSpan(new ForegroundColorSpan(color), 0, lastIds.get(scanCounter).length(), 0);

            // For the first four IDs the new one is prepended, giving for example "d, c, b, a".
            // From the fifth onward the line is rebuilt from the five newest: with scanCounter 6
            // it shows IDs 6, 5, 4, 3, 2, newest first.
            switch (scanCounter) {
                case 0:
                    lastThreeScanned.insert(0, lastIds.get(scanCounter));
                    break;
                case 1:
                case 2:
                case 3:
                    lastThreeScanned.insert(0, ", ");
                    lastThreeScanned.insert(0, lastIds.get(scanCounter));
                    break;
                default: {
                    lastThreeScanned = new SpannableStringBuilder();
                    for (int i = scanCounter; i >= scanCounter - 4; i--) {
                        lastThreeScanned.append(lastIds.get(i));
                        if (i != scanCounter - 4)
                            lastThreeScanned.append(", ");
                    }
                    break;
                }
            }

            scanCounter++;
            lastThreeCows.setText(lastThreeScanned);
            buttonId.setText(String.valueOf(aCowId));
        }//end tap in is not 0
        if (aCowId == 0) {
            eidText.setText("");
            regText.setText("");
        } else {
            try {
                // The two displayed values come from the herd's current cow, using the item names
                // configured in the expertbatch1 and expertbatch2 settings. Any failure blanks
                // both fields.
                eidText.setText(pcc.getHerd().getCow().getItemValue(Settings.getString(Setting.expertbatch1)));
                regText.setText(pcc.getHerd().getCow().getItemValue(Settings.getString(Setting.expertbatch2)));
            } catch (Exception ex) {
                eidText.setText("");
                regText.setText("");
            }
        }
        getService().clearMarkedCow();
        eidLabelText.setText(Settings.getString(Setting.expertbatch1) + ":");
        regLabelText.setText(Settings.getString(Setting.expertbatch2) + ":");
    }//end updateBatchForm

    /**
     * Resets the application's batch counter and clears its pending command; called after each
     * submit and on every way off the screen.
     */
    private void resetBatchItems() {
        pcc.setExpertBatchIncrement(0, 0);
        pcc.setExpertBatchCommand(null);
    }

    @Override
    public void finish() {
        // Leaving by any path clears the service's expert command so it does not stay active after
        // this screen closes.
        super.finish();
        getService().putExpertCommand(null);
        resetBatchItems();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getService().setExpertCommand(null);
        resetBatchItems();
    }

    /**
     * Passes only the scanner tag action to onTagReceived, with -1 when the intent has no "tagId"
     * extra.
     */
    private final BroadcastReceiver mTagReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.norvelin.legacy.pcc.action.ScannerOnTagReceived".equals(intent.getAction())) {
                ExpertBatchForm.this.onTagReceived(intent.getLongExtra("tagId", INVALID_TAG_ID));
            }
        }
    };

    private final IOnAnimalIDEntry rfidInputProcessorListener = new IOnAnimalIDEntry() {
        @Override
        public void animalExistsInHerd(int cowId, boolean notInSelectedList, boolean existsInHerd) {
            if ((!notInSelectedList) && existsInHerd)
                pcc.playSoundImmedeate(R.raw.cowfound);
        }

        @Override
        public void onAnimalIsOnTheSelectedListMarkedAsDone(int cowId) {
            pcc.playSound(R.raw.animalalreadydone);
            Log.e("expert", "animalalreadydone");
        }

        @Override
        public void onAnimalIsOnTheSelectedListMarkedAsTodo(int cowId) {
            pcc.playSoundImmedeate(R.raw.cowfound);
        }
    };
    /**
     * Typed-ID callbacks set the classification and the list button, post the found cow as a TAP
     * mark, and close the number dialog. A cow lookup that fails opens the add-cow prompt.
     */
    private final IOnAnimalIDEntry tapInputProcessorListener = new IOnAnimalIDEntry() {
        @Override
        public void animalExistsInHerd(int cowId, boolean notInSelectedList, boolean existsInHerd) {
            // A cow outside the selected list is still posted when it exists in the herd. Either
            // way the history is updated with this ID.
            if (notInSelectedList) {
                if (existsInHerd) {
                    dismissECDialog();
                    colorForId = ColorForId.COW_NOT_IN_LIST;
                    updateButtonCowOnList(colorRed, R.string.cow_not_in_selected_list);
                    ICow c1;
                    try {
                        c1 = pcc.getHerd().getCowFromID(cowId);
                        getService().postCow(c1, MarkType.TAP.getCode());
                    } catch (CowNotFoundException e) {
                        whenCowNotFound(cowId);
                    }
                } else {
                    dismissECDialog();
                    setCowNotFoundOnButtonCowOnList();
                    pcc.playSoundImmedeate(R.raw.nonotthisanimal);
                }
                updateBatchForm(cowId);
            } else {
                if (existsInHerd) {
                    colorForId = ColorForId.COW_IN_HERD;
                    updateButtonCowOnList(colorDarkGreen, R.string.cow_in_herd);
                    pcc.playSoundImmedeate(R.raw.cowfound);
                } else {
                    setCowNotFoundOnButtonCowOnList();
                }
                ICow c1;
                try {
                    c1 = pcc.getHerd().getCowFromID(cowId);
                    getService().postCow(c1, MarkType.TAP.getCode());
                    dismissECDialog();
                } catch (CowNotFoundException e) {
                    whenCowNotFound(cowId);
                }
            }
        }

        @Override
        public void onAnimalIsOnTheSelectedListMarkedAsDone(int cowId) {
            colorForId = ColorForId.COW_IN_HERD;
            updateBatchForm(cowId);
            ICow c1;
            try {
                c1 = pcc.getHerd().getCowFromID(cowId);
                getService().postCow(c1, MarkType.TAP.getCode());
                pcc.playSound(R.raw.animalalreadydone);
                Log.e("expert", "animalalreadydone");
                dismissECDialog();
            } catch (CowNotFoundException e) {
                whenCowNotFound(cowId);
            }
        }

        @Override
        public void onAnimalIsOnTheSelectedListMarkedAsTodo(int cowId) {
            try {
                pcc.playSoundImmedeate(R.raw.cowfound);
                getService().postCow(pcc.getHerd().getCowFromID(cowId), MarkType.TAP.getCode());
                dismissECDialog();
                colorForId = ColorForId.COW_IN_LIST;
                updateButtonCowOnList(colorDarkGreen, R.string.cow_in_selected_list);
            } catch (CowNotFoundException e) {
                whenCowNotFound(cowId);
            }
        }
    };

    /**
     * Returns null when the "all" label is selected, and otherwise looks up the herd filter whose
     * name matches the selected label.
     */
    final IFilter getIFilter() {
        return filterSpinner.getSelectedItem().toString().equals(this.getString(R.string.all)) ? null : ((PCC) this.getApplication()).getHerd().getFilter(filterSpinner.getSelectedItem().toString());
    }

    /**
     * Ignores the sentinel ID and any tag arriving while the scanner is disconnected. A tag with
     * no matching cow is only logged.
     */
    private void onTagReceived(long tagId) {
        if (tagId != INVALID_TAG_ID) {
            if (!getService().isConnected()) return;
            try {
                ICow c = pcc.getHerd().getCowFromEID(tagId);
                rfidAnimalEntryProcessor.processAnimalId(getIFilter(), c.getId(), pcc);
            } catch (EIDNotFoundException e) {
                String message = e.getMessage();
                VASLogger.e(ExpertBatchForm.class, "onTagReceived: " + message);
            }
        }
    }

    /**
     * Java runs instance field initializers in declaration order, so these processors must stay
     * below the listener fields; declared above them, they would receive null listeners.
     */
    private final ExpertBatchAnimalIDEntryProcessor rfidAnimalEntryProcessor = new ExpertBatchAnimalIDEntryProcessor(rfidInputProcessorListener);
    final ExpertBatchAnimalIDEntryProcessor tapAnimalEntryProcessor = new ExpertBatchAnimalIDEntryProcessor(tapInputProcessorListener);
}
