/*
 * Screen that adds cows to the herd under a typed batch command. The command box can be edited
 * only while the lock switch is open. Accepting stores the text on the PCCService; later
 * updateStateFromService reloads it and disables the accept button, which is what lets
 * isPreselectedCommandEmpty pass. Cow ids then arrive from the number dialog, or from the
 * service's marked cow through updateInformationFromService, and showExistentCowDialog posts, adds
 * or reports each one. updateBatchForm refreshes the counter, the recent-id list and two item
 * fields. The app's add mode stays on between onResume and onDestroy, and leaving the screen
 * clears the command and batch counters.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.ICow;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.PCCService;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.model.IPCCHerd;

import java.util.Vector;

public class AddBatchForm extends PCCServiceActivity {

    /**
     * Makes the first updateStateFromService call skip updateBatchForm; every later call refreshes
     * the form.
     */
    private boolean firstTime = true;

    private Button buttonId;
    private ToggleButton buttonRFID;
    private TextView countText;
    private EditText editText;
    private Button buttonAccept;
    private TextView eidText;
    private TextView regText;
    private TextView eidLabelText;
    private TextView regLabelText;
    private TextView batchName;
    private TextView lastThreeCows;
    private ImageView mSwitchView;
    /**
     * Current id-entry dialog, kept so later steps can dismiss it after posting or acknowledging a
     * cow.
     */
    EnterNumberDialog ecDialog;
    private PCC pcc;
    /**
     * Id of the last cow added through the not-found path of showExistentCowDialog. While it is
     * above zero, each edit of the command re-adds that cow with the new text.
     */
    private int mCowId;

    /**
     * Together with lastIds and scanCounter, these build the recent-id text shown in
     * lastThreeCows; updateBatchForm caps the list.
     */
    StringBuilder lastThreeScanned = new StringBuilder(100);
    Vector<String> lastIds = new Vector<>();
    private int scanCounter = 0;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onDestroy, so add mode stays set for as long as this screen exists.
        pcc.setAddMode(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pcc.setAddMode(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the command list only when the herd has an overhead with a title list; otherwise a
     * toast says there are no predefined commands.
     */
    protected void buttonSelectCommand_Click(@SuppressWarnings("unused") View v) {
        IPCCHerd herd = pcc.getHerd();
        if(herd == null || herd.getOverhead() == null || herd.getOverhead().expertTitleList == null)
        {
            Toast.makeText(AddBatchForm.this, R.string.there_are_no_pre_defined_add_commands, Toast.LENGTH_SHORT).show();
            return;
        }

        startActivity(new Intent( getApplicationContext(), AddBatchCommandList.class));
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {
        pcc = (PCC) getApplication();
        setTheme(pcc.getSavedTheme());
        setContentView(R.layout.expertbatchcommandform);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        scanCounter = 0;
        pcc.setNeedCowIdValidation(true);

        // Hides controls of the shared layout that this screen does not use; INVISIBLE keeps their
        // space, while GONE for linearLayout5 removes it.
        findViewById(R.id.spinner1).setVisibility(View.INVISIBLE);
        findViewById(R.id.textView0).setVisibility(View.INVISIBLE);
        findViewById(R.id.checkBox1).setVisibility(View.INVISIBLE);
        findViewById(R.id.buttonCowOnList).setVisibility(View.INVISIBLE);
        findViewById(R.id.linearLayout5).setVisibility(View.GONE);

        final Button buttonView = findViewById(R.id.buttonView);

        buttonView.setVisibility(View.INVISIBLE);
        buttonId = findViewById(R.id.buttonId);
        buttonRFID = findViewById(R.id.buttonRFID);
        // The scan toggle appears only when the license allows scanning.
        buttonRFID.setVisibility(pcc.getLicense().canScan() ? View.VISIBLE : View.GONE );
        Button buttonExit = findViewById(R.id.buttonExit);
        Button buttonReview = findViewById(R.id.buttonReview);
        editText = findViewById(R.id.EditText1);
        countText = findViewById(R.id.textViewCount);
        buttonAccept = findViewById(com.norvelin.pcc.R.id.buttonAccept);
        // Accept starts disabled and blank and becomes active only once the command box holds
        // text.
        buttonAccept.setEnabled(false);
        buttonAccept.setText("");

        eidText = findViewById(R.id.textEid);
        regText = findViewById(R.id.textReg);
        eidLabelText = findViewById(R.id.textLabelEid);
        regLabelText = findViewById(R.id.textLabelReg);

        lastThreeCows = findViewById(R.id.textViewLastThree);
        batchName = findViewById(R.id.textBatchName);
        batchName.setText(R.string.add_batch_command);

        final Button buttonCommand = findViewById(R.id.buttonCommand);
        // Switchers
        mSwitchView = findViewById(R.id.switchView);
        mSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSwitcher(!v.isActivated());
            }
        });
        // Starts locked; because accept is still disabled here, this call pushes no command to the
        // service.
        handleSwitcher(false);

        //
        // Set state before everything
        //
        buttonAccept.setBackgroundColor(getResources().getColor(R.color.dark_green));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text arms accept and registers the command with the app. The
                // callback re-adds the last not-found cow (mCowId) under the returned id, using an
                // empty string when that id is null. Clearing the text disarms accept and drops
                // the app command.
                if (s != null && !Utils.isNullOrEmpty(s.toString())) {
                    buttonAccept.setEnabled(true);
                    buttonAccept.setText(R.string.accept_edited_command);
                    buttonAccept.setBackgroundColor(getResources().getColor(R.color.dark_green));

                    pcc.setExpertBatchCommand(editText.getText().toString(), uniqueId -> {
                        String command = (uniqueId == null) ? "" : uniqueId;
                        if (mCowId > 0) {
                            pcc.getHerd().addCow(mCowId, command);
                        }
                    });
                }
                else {
                    buttonAccept.setEnabled(false);
                    buttonAccept.setText("");
                    pcc.setExpertBatchCommand(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        buttonRFID.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ToggleButton scanButton = (ToggleButton) v;
                // Scanning is refused until a command has been accepted and locked, and in that
                // case the toggle is forced back off.
                if(isPreselectedCommandEmpty()) {
                   scanButton.setChecked(false);
                } else if (pcc.getHerd() == null) {
                    Toast.makeText(AddBatchForm.this,
                            R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    PCCService service = getService();
                    // Flips the scanner on or off, then shows the service's connection state after
                    // the call on the toggle.
                    if (service.isConnected()) {
                        service.scanDisable();
                    } else {
                        service.scanEnable();
                    }
                    scanButton.setChecked(service.isConnected());
                }
            }
        });

        buttonCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a predefined command is allowed only while unlocked. It first clears
                // the marked cow and the batch counters, so the new command starts from zero.
                if (!mSwitchView.isActivated()) {
                    Toast.makeText(AddBatchForm.this, getString(R.string.unlock_to_enter_content), Toast.LENGTH_SHORT).show();
                    return;
                }
                pcc.setNeedCowIdValidation(true);
                PCCService service = getService();

                service.clearMarkedCow();
                resetBatchItems();
                buttonSelectCommand_Click(v);
            }
        });

        buttonReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@SuppressWarnings("unused") View v) {
                pcc.manageTransactions();
            }
        });

        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PCCService service = getService();
                service.clearMarkedCow();
                finish();
            }
        });

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@SuppressWarnings("unused") View v) {
                PCC app = (PCC) getApplication();
                String cowId = (String) buttonId.getText();

                // The id button holds the cow id as text; empty text means no cow yet, otherwise
                // the text is parsed as an integer.
                if (cowId.equals("")) {
                    Toast.makeText(AddBatchForm.this, R.string.you_must_enter_an_id_, Toast.LENGTH_SHORT).show();
                } else
                    app.startViewCow(Integer.parseInt(cowId));
            }});

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@SuppressWarnings("unused") View v) {
                // Locking first makes handleSwitcher push the typed command and reset the batch.
                // The same text is then set as the service's expert command, and accept turns red.
                handleSwitcher(false);
                // Accept new expert command
                //
                PCCService service = getService();
                service.setExpertCommand(editText.getText().toString());
                buttonAccept.setBackgroundColor(getResources().getColor(R.color.red));
            }
        });

        buttonId.setOnClickListener(new View.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") View v) {
                // Ids can be entered only once a command has been accepted and locked.
                if (isPreselectedCommandEmpty()) return;

                String message = getApplicationContext().getString(R.string.enter_cow_id);
                ecDialog = new EnterNumberDialog(AddBatchForm.this, message, true, -1) {
                    @Override
                    protected void handleEnteredValue(double value) {
                        // The cast truncates any fraction, so 12.7 becomes cow 12.
                        int val = (int) value;
                        if (pcc.getHerd() == null) {
                            Toast.makeText(AddBatchForm.this,
                                    R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only ids that the herd overhead accepts as valid go on; others are
                        // dropped without a message.
                        if (pcc.getHerd().getOverhead().isValidId(Integer.toString(val))) {
                            showExistentCowDialog(val);
                        }
                    }
                };
                ecDialog.show();
            }
        });
    } // End onCreateActivity

    /**
     * Locks (false) or unlocks (true) the command box. When a typed command is still pending
     * (accept enabled), it is pushed to the service with putExpertCommand and the batch counters
     * are cleared, so switching in the middle of an edit commits the text.
     */
    private void handleSwitcher(boolean status) {
        mSwitchView.setActivated(status);

        editText.setEnabled(mSwitchView.isActivated());

        if (buttonAccept.isEnabled()) {
            PCCService service = getService();
            service.putExpertCommand(editText.getText().toString());
            buttonAccept.setBackgroundColor(getResources().getColor(R.color.red));

            resetBatchItems();
        }
        if (mSwitchView.isActivated()) {
            mSwitchView.setImageResource(R.drawable.vector_lock_open);
            mSwitchView.setBackgroundColor(ContextCompat.getColor(this,R.color.green));
        }
        else {
            mSwitchView.setBackgroundColor(ContextCompat.getColor(this,R.color.dark_red));
            mSwitchView.setImageResource(R.drawable.vector_lock_closed);
        }
    }

    /**
     * Handles one cow id in three ways. An id already in the added list is posted with a TAP mark.
     * An id found in the herd shows a notice that cannot be cancelled, and acknowledging it
     * refreshes the form. An id that is not found makes getCowFromID throw, which lands in the
     * catch and adds the cow.
     */
    private void showExistentCowDialog(final int cowId) {

        try {
            //
            // Check first in the Add List (PendingCows List)
            //
            if (pcc.getHerd().getAddedCows().contains(cowId)) {
                // Id validation is switched off before posting; only the acknowledgement path
                // switches it back on.
                pcc.setNeedCowIdValidation(false);
                ICow cow = pcc.getHerd().getCowFromID(cowId);
                PCCService service = getService();

                service.postCow(cow, MarkType.TAP.getCode());
                if (ecDialog != null)
                    ecDialog.dismiss();

            } else {
                //
                // Check in global cow list
                //
                pcc.getHerd().getCowFromID(cowId);
                // Reached only if the lookup above did not throw, so the cow already exists in the
                // herd.
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(getString(R.string.cow_id_exists));
                adb.setMessage(getString(R.string.cow_already_existent_acknowledge_, cowId));
                adb.setCancelable(false);
                adb.setPositiveButton(R.string.acknowledged, (dialog, which) -> {
                    pcc.setNeedCowIdValidation(true);
                    updateBatchForm(cowId);

                    if (ecDialog != null) ecDialog.dismiss();
                });

                // The id button is reset to 0 before the notice shows; acknowledging it then
                // writes the real id through updateBatchForm.
                buttonId.setText("0");
                adb.setIcon(R.drawable.ic_dialog_alert);
                adb.show();
            }
        }
        //
        // The cow is not in the list.
        //
        catch (CowNotFoundException e) {
            // New cow: it is remembered in mCowId and added under the service's current command
            // (an empty string when there is none), then read back and posted with a TAP mark.
            mCowId = cowId;
            PCCService service = getService();
            String command = service.getExpertCommand();
            String uniqueId = (command == null) ? "" : command;
            pcc.getHerd().addCow(mCowId, uniqueId);

            try {
                pcc.setNeedCowIdValidation(false);
                ICow cow = pcc.getHerd().getCowFromID(cowId);
                service.postCow(cow, MarkType.TAP.getCode());
            } catch (CowNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns true, after telling the user why, when ids must not be taken yet. That happens when
     * the box is empty (a toast if locked, a warning if unlocked), or when text is present but the
     * switch is open or accept is still enabled. It returns false only for non-empty text that is
     * locked with accept disabled.
     */
    private boolean isPreselectedCommandEmpty() {
        // Verify that command exists
        //
        if (editText.getText() == null || Utils.isNullOrEmpty(editText.getText().toString())) {
            if (!mSwitchView.isActivated()) {
                Toast.makeText(AddBatchForm.this, R.string.unlock_to_enter_content, Toast.LENGTH_SHORT).show();
            }
            else {
                pcc.showMessage(getString(R.string.warning),
                        getString(R.string.must_enter_expert_batch_command),
                        getString(R.string.ok));
            }
            return true;
        }
        if (buttonAccept.isEnabled() || mSwitchView.isActivated()) {
            pcc.showMessage(getString(R.string.warning),
                    getString(R.string.must_enter_expert_batch_command),
                    getString(R.string.ok));
            return true;
        }
        return false;
    }

    /**
     * Refreshes the form for foundCowId, or for the service's marked cow when foundCowId is null.
     * It is synchronized on the activity, so calls cannot interleave their edits of the recent-id
     * list.
     */
    private synchronized void updateBatchForm(Integer foundCowId) {
        int currentCowId = foundCowId == null ? getService().getMarkedCowId() : foundCowId;
        if (ecDialog != null)
            ecDialog.dismiss();

        countText.setText(String.valueOf(pcc.getExpertBatchIncrement()));

        // A zero id adds nothing to the list and blanks the item fields.
        if (!String.valueOf(currentCowId).equals("0")) {
            lastIds.add(String.valueOf(currentCowId));
            // Keeps the five newest ids, newest first. Ids A to E build "E, D, C, B, A" by
            // inserting at the front. On the sixth id F, lastIds holds A to F; A is removed and
            // the text is rebuilt from index 4 down to 0 as "F, E, D, C, B".
            if (lastThreeScanned.length() > 0 && scanCounter > 4) {
                lastThreeScanned.delete(0,lastThreeScanned.length());
                lastIds.remove(0);
                for (int i = 4; i >= 0; i--) {
                    lastThreeScanned.append(lastIds.get(i));
                    if (i != 0) {
                        lastThreeScanned.append(", ");
                    }
                }
            }
            else {
                if (scanCounter > 0) {
                    lastThreeScanned.insert(0, ", ");
                }
                // Before the cap, lastIds holds scanCounter + 1 entries, so this index is the id
                // just added.
                lastThreeScanned.insert(0, lastIds.get(scanCounter));
            }
            lastThreeCows.setText(lastThreeScanned);
            scanCounter++;
            buttonId.setText(String.valueOf(currentCowId));
        }
        // Reset EidReg fields when cowID is 0
        if (currentCowId == 0) {
            eidText.setText("");
            regText.setText("");
        } else {
            try {
                // The two fields show the current cow's items named by the expertbatch1 and
                // expertbatch2 settings; any failure while reading them leaves both blank.
                eidText.setText(pcc.getHerd().getCow().getItemValue(Settings.getString(Setting.expertbatch1)));
                regText.setText(pcc.getHerd().getCow().getItemValue(Settings.getString(Setting.expertbatch2)));
            } catch (Exception e) {
                eidText.setText("");
                regText.setText("");
            }
        }
        // The marked cow on the service is cleared after every refresh, whichever id was shown.
        getService().clearMarkedCow();

        eidLabelText.setText(Settings.getString(Setting.expertbatch1) + ":");
        regLabelText.setText(Settings.getString(Setting.expertbatch2) + ":");
    }

    /**
     * Zeros the app's batch increment and removes its batch command.
     */
    private void resetBatchItems() {
        pcc.setExpertBatchIncrement(0, 0);
        pcc.setExpertBatchCommand(null);
    }

    @Override
    public void finish() {
        // Both finish and the back key clear the command observer, the service's expert command
        // and the batch state.
        unsetAddBatchForm();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        unsetAddBatchForm();
        super.onBackPressed();
    }

    private void unsetAddBatchForm() {
        pcc.resetCommandObserver();
        getService().setExpertCommand(null);
        resetBatchItems();
    }

    @Override
    protected void updateStateFromService() {
        PCCService service = getService();
        // Setting the text fires the watcher, which enables accept; the next lines disable it
        // again, so a reloaded command counts as accepted.
        editText.setText(service.getExpertCommand());
        buttonAccept.setEnabled(false);
        buttonAccept.setText("");
        // Scanner
        buttonRFID.setChecked(service.isConnected());
        if (!firstTime) {
            updateBatchForm(null);
        }
        firstTime = false;
    }

    @Override
    protected void updateInformationFromService() {
        // Each id the service reports goes through the same handling as a typed id.
        showExistentCowDialog(getService().getMarkedCowId());
    }
}
