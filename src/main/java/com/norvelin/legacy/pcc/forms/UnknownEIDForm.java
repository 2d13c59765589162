/*
 * Links a scanned EID number to a cow ID typed on a keypad. onCreateActivity reads the EID from
 * args[0] and builds the screen. When the herd defines several EID items, it offers radio buttons
 * whose choice sets selectedEidItemNumber and enables the keypad. The keypad listener looks the
 * cow up and then stores the EID at once, adds the cow, or opens one of three dialogs built by
 * getDialog. Storing or adding ends with finish(cowId), while declining ends with finish(null).
 * The cowId field carries the entered ID from the listener to the dialogs and across saved state.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.block.ItemDef;
import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;
import com.norvelin.legacy.pcc.forms.panels.IDPadWidget;
import com.norvelin.legacy.pcc.forms.panels.KeyPadWidget;
import com.norvelin.legacy.pcc.utils.EIDExtKt;

import java.util.ArrayList;

/**
 * This Form lets users assign a scanned EID to a cow ID, adding the cow when it is not in the herd.
 * When the herd has more than one EID item, the user picks the item to store the EID in.
 */
public class UnknownEIDForm extends PCCServiceActivity {


    /**
     * Dialog kinds; getDialog receives their ordinal and maps it back through values().
     */
    private enum Dialogs {
        promptAdd, promptOverride, warnDeadCow
    }

    /**
     * Text size shared by the EID label and the EID value.
     */
    private static int EID_FONT_SZ = 18;

    private IDPadWidget keyPad;
    /**
     * ID last entered on the keypad, kept so the dialog button handlers and onSaveInstanceState
     * can read it after keyPadValueEntered has returned.
     */
    private int cowId;
    /**
     * Scanned EID from args[0]; it goes through EIDExtKt.normalizeEID before it is stored or
     * compared.
     */
    private long eid;
    private String itemName;
    /**
     * Item number (not list position) that receives the EID; stays 0 when the herd lists no EID
     * items.
     */
    private int selectedEidItemNumber;
    /**
     * Fraction of the screen width used as the keypad's minimum width.
     */
    private double keyPadOffset = 0.85;
    /**
     * Static, so the radio choice outlives this activity instance and onCreateActivity can
     * pre-check it the next time the form opens; -1 means nothing has been chosen yet.
     */
    private static int selectedEidItemPosition = -1;
    /**
     * EID item numbers of the herd; item number n has its definition at itemDefs[n - 1].
     */
    private ArrayList<Integer> eidItemNumbers;
    private PCC pcc;

    private static final LayoutParams defaultParams = new LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

    private RadioGroup buttonGroup;
    private RadioButton[] buttons;

    /**
     * Handles a confirmed keypad entry and chooses between cancelling, storing the EID, adding the
     * cow, asking to override, or warning about a dead cow.
     */
    private KeyPadWidget.KeyPadListener keyListener = new KeyPadWidget.KeyPadListener() {

        @Override
        public void keyPadValueEntered(double cowIdD) {
            // The cast truncates any fraction, so 12.7 becomes ID 12.
            int cowId = (int) cowIdD;
            ICow cow = null;
            boolean override = false;

            if (cowId <= 0) {
                // a non-positive value ends the entry without a result
                finish(null);
                return;
            }

            // A missing cow is signalled by the exception and leaves cow null, which the branch
            // below treats as an unknown ID.
            try {
                cow = pcc.getHerd().getCowFromID(cowId);
            } catch (CowNotFoundException e) {
            }

            if (cow != null) {
                String eidItemValue = cow.getItemValue(selectedEidItemNumber);
                // A conflict exists only when the item already holds a value longer than 10
                // characters that differs from the normalized scan; an empty or shorter stored
                // value is not treated as a conflict.
                if (eidItemValue.length() > 10 && !eidItemValue.equals(String.valueOf(EIDExtKt.normalizeEID(eid)))) {
                    override = true;
                }
            }

            // The adding path is taken for an unknown ID, for a dead cow, or whenever batch add is
            // active and there is no conflict, so with batch add an existing cow is also sent
            // through addCow.
            if (cow == null || pcc.getHerd().isDeadCow(cow.getId()) ||
                    (pcc.isAddBatchFeatureActive() && !override)) {
                // The dead check uses the typed ID; the warning leaves this form open so another
                // ID can be entered.
                if (pcc.getHerd().isDeadCow(cowId)) {
                    UnknownEIDForm.this.cowId = cowId;
                    showDialog(getDialog(Dialogs.warnDeadCow.ordinal()));
                } else {
                    UnknownEIDForm.this.cowId = cowId;
                    // In add mode the cow is added without asking; otherwise the user confirms
                    // through the promptAdd dialog.
                    if (pcc.isAddMode()) {
                        addCow(UnknownEIDForm.this.cowId, selectedEidItemNumber, eid);
                        finish(Integer.valueOf(cowId));
                    } else {
                        showDialog(getDialog(Dialogs.promptAdd.ordinal()));
                    }
                }
            } else {
                // Known living cow: a conflicting stored EID needs confirmation, otherwise the EID
                // goes into the chosen item straight away.
                if (override) {
                    UnknownEIDForm.this.cowId = cowId;
                    showDialog(getDialog(Dialogs.promptOverride.ordinal()));
                } else {
                    // add the new eid
                    pcc.getHerd().addEid(cowId, selectedEidItemNumber, EIDExtKt.normalizeEID(eid));
                    finish(Integer.valueOf(cowId));
                }
            }
        }
    };

    /**
     * All radio buttons share this listener. It finds the clicked one by scanning the buttons
     * array, and the matching index sets both the remembered position and the item number, then
     * enables the keypad. For example, with item numbers [3, 7], clicking the second button sets
     * position 1 and item number 7.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buttons != null && buttons.length > 0) {
                for (int i = 0; i < buttons.length; i++) {
                    if (buttons[i].equals(v)) {
                        selectedEidItemPosition = i;
                        selectedEidItemNumber = eidItemNumbers.get(selectedEidItemPosition).intValue();
                        keyPad.setEnabled(true);
                    }
                }
            }
        }

    };

    /**
     * The dialog is shown first because AlertDialog buttons exist only after show. The negative
     * button is then tinted red and the positive one green, both with white text.
     */
    private void showDialog(AlertDialog dialog) {
        dialog.show();
        Button btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.MULTIPLY);
        btn.setTextColor(getResources().getColor(R.color.white));
        btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.MULTIPLY);
        btn.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * In breeding grid mode the cow is added through addBGCow. Otherwise addCow also receives the
     * expert batch command, with null passed on as an empty string, and whether batch add is
     * active.
     */
    private void addCow(int cowId, int selectedEidItemNumber, long eid) {
        if (pcc.isBreedingGridFormMode()) {
            pcc.getHerd().addBGCow(cowId, selectedEidItemNumber, EIDExtKt.normalizeEID(eid));
        } else {
            String command = pcc.expertBatchCommand == null ? "" : pcc.expertBatchCommand;
            pcc.getHerd().addCow(cowId, selectedEidItemNumber, EIDExtKt.normalizeEID(eid), command,
                    pcc.isAddBatchFeatureActive());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back in onCreateActivity so a recreated form keeps the entered ID.
        savedInstanceState.putInt("cowId", cowId);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {

        // The theme is set before any view is created so that it applies to the whole layout.
        setTheme(((PCC) getApplication()).getDialogTheme());
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        if (savedInstanceState != null && savedInstanceState.containsKey("cowId")) {
            cowId = savedInstanceState.getInt("cowId");
        }

        this.pcc = (PCC) getApplicationContext();

        // args[0] must be a Long, or the cast fails.
        eid = (Long) args[0];

        eidItemNumbers = new ArrayList<>();
        ItemDef[] itemDefs = new ItemDef[0];
        // If the herd overhead cannot be read, the empty list and array stay in place, no radio
        // buttons appear and the item number stays 0.
        try {
            eidItemNumbers = pcc.getHerd().getOverhead().eidItemNumbers;
            itemDefs = pcc.getHerd().getOverhead().itemDefs;
        } catch (Exception e) {

        }

        LinearLayout landingLayout = new LinearLayout(this);
        landingLayout.setLayoutParams(defaultParams);
        landingLayout.setOrientation(LinearLayout.VERTICAL);

        keyPad = new IDPadWidget(this, keyListener);

        LinearLayout subLayout = new LinearLayout(this);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView eidTitle = new TextView(this);
        eidTitle.setText(getString(R.string.unknown_eid_form_rfid_label));
        eidTitle.setTextSize(EID_FONT_SZ);
        eidTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        subLayout.addView(eidTitle);

        TextView eidText = new TextView(this);
        eidText.setText(Long.toString(eid));
        eidText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        eidText.setGravity(Gravity.RIGHT);
        eidText.setTextSize(EID_FONT_SZ);
        subLayout.addView(eidText);

        landingLayout.addView(subLayout, defaultParams);
        // A single EID item is used directly with no choice shown; with none, neither branch runs
        // and the keypad keeps its default enabled state.
        if (eidItemNumbers.size() == 1) {
            selectedEidItemNumber = eidItemNumbers.get(0).intValue();
        } else if (eidItemNumbers.size() > 1) {
            buttons = new RadioButton[eidItemNumbers.size()];
            buttonGroup = new RadioGroup(this);
            buttonGroup.setOrientation(RadioGroup.HORIZONTAL);
            RadioButton temp;
            // Each label comes from the item definition at item number minus one; for example,
            // item 5 reads itemDefs[4].
            for (int i = 0; i < eidItemNumbers.size(); i++) {
                temp = new RadioButton(this);
                temp.setText(itemDefs[eidItemNumbers.get(i).intValue() - 1].getName());
                LayoutParams tempParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        1f);
                temp.setLayoutParams(tempParams);
                buttons[i] = temp;
                temp.setOnClickListener(buttonListener);
                buttonGroup.addView(temp);
            }
            landingLayout.addView(buttonGroup, defaultParams);
            // Pre-checks the remembered position when it still fits this herd's button count;
            // otherwise the keypad stays disabled until an item is picked.
            if (selectedEidItemPosition != -1 && selectedEidItemPosition < buttons.length) {
                buttons[selectedEidItemPosition].setChecked(true);
                selectedEidItemNumber = eidItemNumbers.get(selectedEidItemPosition).intValue();
                keyPad.setEnabled(true);
            } else {
                keyPad.setEnabled(false);
            }
        }
        setTitle(R.string.please_enter_an_id);

        landingLayout.addView(keyPad, defaultParams);

        setContentView(landingLayout);

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        // For example, a 1080-pixel-wide screen gives a minimum width of round(1080 × 0.85) = 918
        // pixels.
        keyPad.setMinimumWidth((int) Math.round(width * keyPadOffset));

    }

    /**
     * Builds, but does not show, the dialog for a Dialogs ordinal; the callers hand the result to
     * showDialog.
     */
    private AlertDialog getDialog(int index) {
        switch (Dialogs.values()[index]) {
            case promptAdd: {
                Builder builder = new Builder(this);
                builder.setTitle(getString(R.string._0_not_in_herd_, String.valueOf(cowId)));
                builder.setMessage(getString(R.string.do_you_want_to_add_0_, String.valueOf(cowId)));
                builder.setCancelable(false);
                // The negative button carries the yes label here; it adds the cow with the chosen
                // item and scanned EID, then ends the form with the cow ID.
                builder.setNegativeButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do add now
                                addCow(cowId, selectedEidItemNumber, eid);
                                finish(Integer.valueOf(cowId));
                            }
                        });
                // Declining ends the whole form with no result.
                builder.setPositiveButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish(null);
                            }
                        });
                builder.setIcon(R.drawable.ic_dialog_alert);
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface d) {
                        DialogUtils.configureButtons(dialog);
                    }
                });
                return dialog;
            }
            case promptOverride: {
                Builder builder = new Builder(this);
                // Reads the cow's current value of the selected item so that the message can show
                // the EID that would be replaced.
                ICow cow = null;
                try {
                    cow = this.pcc.getHerd().getCowFromID(cowId);
                } catch (Exception e) {
                }
                String itemName = cow.getItem(selectedEidItemNumber).getItemName();
                String oldEid = cow.getItemValue(selectedEidItemNumber);
                builder.setTitle(getString(R.string.override_0_, itemName));
                builder.setMessage(getString(R.string.cow_0_number_0_already_has_1_2_do_you_want_to_replace_it_,
                        String.valueOf(cowId), itemName, oldEid));
                builder.setCancelable(false);
                // Yes writes the new EID over the old one and ends the form with the cow ID.
                builder.setNegativeButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // add the eid
                                pcc.getHerd().addEid(cowId, selectedEidItemNumber, EIDExtKt.normalizeEID(eid));
                                finish(Integer.valueOf(cowId));
                            }
                        });
                // No only closes the dialog; the form stays open for another ID.
                builder.setPositiveButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            } // nothing to do
                        });
                builder.setIcon(R.drawable.ic_dialog_alert);
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface d) {
                        DialogUtils.configureButtons(dialog);
                    }
                });
                return dialog;
            }
            case warnDeadCow: {
                Builder builder = new Builder(this);
                builder.setTitle(getString(R.string.id_sold_or_died, cowId));
                builder.setMessage(getString(R.string.the_id_0_number_0_is_already_assigned_to_a_dead_cow_and_can_not_be_reused_, String.valueOf(cowId)));
                builder.setCancelable(false);
                // Acknowledging only dismisses the warning; no cow is added and the form stays
                // open.
                builder.setNegativeButton(R.string.acknowledge,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setIcon(R.drawable.ic_dialog_alert);
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface d) {
                        DialogUtils.configureButtons(dialog);
                    }
                });
                return dialog;
            }
        }

        // javac needs a result after this enum switch; an index outside the enum already fails at
        // values()[index].
        throw new RuntimeException("Dialog index out of range");
    }


    /**
     * This form has no service-driven state to refresh.
     */
    @Override
    protected void updateStateFromService() {

    }

    /**
     * Likewise, no service information is shown here.
     */
    @Override
    protected void updateInformationFromService() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A cow ID returned from another screen under SF_COW_ID_CODE is placed into the keypad
            // from its MESSAGE extra; a null intent leaves the keypad untouched.
            case Intents.SF_COW_ID_CODE: {
                if (data != null) {
                    keyPad.setTextValue(Integer.parseInt(data.getSerializableExtra("MESSAGE").toString()));
                }
                break;
            }
        }

    }
}
