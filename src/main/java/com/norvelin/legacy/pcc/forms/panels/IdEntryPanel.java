/*
 * Connects the ID entry buttons of the hosting activity's layout (tap, speak, scan, view) to the
 * application's PCC object. Buttons are found by id in the activity, so the activity must already
 * have set its content view before construction, or the casts and setBackground calls fail. Most
 * click handlers first check that a herd is loaded and otherwise show a refresh toast and stop.
 * update turns broadcast intents into the scan toggle state and the View button label, and entries
 * from the tap dialog go to processIdOrBname before the optional listener refreshes its list.
 */
package com.norvelin.legacy.pcc.forms.panels;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.ICow;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.PCCService;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.forms.EnterNumberDialog;
import com.norvelin.legacy.pcc.model.HospitalList;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.legacy.sequencer.ServiceActivity;

import java.util.List;

public class IdEntryPanel {

    /**
     * Optional; while null, numbers entered by tap are still processed but no list refresh
     * follows.
     */
    IdEntryListener listener;
    final Activity activityContext;
    final PCC pcc;

    public IdEntryPanel(Activity c) {
        super();
        activityContext = c;
        // Assumes the application object is a PCC; any other application class fails this cast.
        pcc = (PCC)c.getApplicationContext();

        Button btn = (Button)getView(R.id.buttonTap);
        btn.setBackground(Constants.newGenericButton());
        btn.setOnClickListener(tapButtonListener);

        btn = (Button)getView(R.id.buttonSpeak);
        btn.setBackground(Constants.newGenericButton());
        btn.setOnClickListener(speakButtonListener);

        ToggleButton tg = (ToggleButton)getView(R.id.buttonScan);
        tg.setOnClickListener(scanButtonListener);
        // The toggle starts from the application's scanning state rather than the layout default.
        tg.setChecked(pcc.isScanning());

        btn = (Button)getView(R.id.buttonView);
        btn.setBackground(Constants.newGenericButton());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pcc.getHerd() == null) {
                    Toast.makeText(activityContext,
                            R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Opens the herd's current cow, not the id shown on the button; if there is no
                // current cow, nothing happens.
                ICow cow = pcc.getHerd().getCow();
                if (cow != null) {
                    pcc.startViewCow(cow.getId());
                }
            }
        });
        // Truncating at the start keeps the end of a long barn name visible.
        btn.setEllipsize(TextUtils.TruncateAt.START);

        checkLicense();
    }

    
    public void setIdEntryListener(IdEntryListener listener){
    	this.listener = listener;
    }
    

    public void checkLicense() {
        // GONE removes the scan button from the layout instead of leaving an empty gap.
        getView(R.id.buttonScan).setVisibility(pcc.allowScan() ? View.VISIBLE : View.GONE);
    }

    private View getView(int id){
    	return this.activityContext.findViewById(id);
    }
    
    /**
     * The visibility argument applies to tap and view, and to speak only when a recognizer exists;
     * the scan button is always decided by checkLicense.
     */
    public void setVisibility(int visibility) {
        getView(R.id.buttonTap).setVisibility(visibility);

        getView(R.id.buttonView).setVisibility(visibility);

        // hide the speak button when no speech recognizer is installed
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        List<ResolveInfo> list = pcc.getPackageManager().queryIntentActivities(intent, 0);
        // With no activity able to handle speech recognition, speak stays INVISIBLE whatever
        // visibility was requested, so its space is kept.
        if (list.size() == 0) {
            getView(R.id.buttonSpeak).setVisibility(View.INVISIBLE);
        } else {
            getView(R.id.buttonSpeak).setVisibility(visibility);
        }

        // Runs after the others so a license check can override the visibility given for the scan
        // button.
        checkLicense();
    }


    /**
     * Actions other than the three shown are ignored.
     */
    public void update(Intent i) {
        String action = i.getAction();
        if ("com.norvelin.legacy.pcc.action.ScannerUp".equals(action)) {
            setChecked(true);
        } else if ("com.norvelin.legacy.pcc.action.ScannerDown".equals(action)) {
            setChecked(false);
        } else if ("com.norvelin.legacy.pcc.action.UpdateCow".equals(action)) {
            // A missing extra defaults to 0, which setViewCowId treats as no cow and so resets the
            // label to the view string.
            setViewCowId(i.getIntExtra("cowId", 0));
        }
    }


    public void setChecked(boolean value) {
        ((ToggleButton)getView(R.id.buttonScan)).setChecked(value);
    }
    public void setViewCowId(int cowId){
        // Any id of zero or less means no cow.
        if (cowId <= 0)
            ((Button)getView(R.id.buttonView)).setText(R.string.view);
        else {
        	String viewText = String.valueOf(cowId);
        	// For example, cow 1234 shows its barn name when the herd has barn names, otherwise
        	// the text "1234".
        	if(this.pcc.getHerd() != null && this.pcc.getHerd().hasBarnNames()){
        		viewText = this.pcc.getHerd().getBarnName(cowId);
        	}
            ((Button)getView(R.id.buttonView)).setText(viewText);
        }
    }
    
    
    
    private final View.OnClickListener tapButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (pcc.getHerd() == null) {
                Toast.makeText(activityContext,
                        R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                return;
            }

            EnterNumberDialog ed =
                new EnterNumberDialog(activityContext,
                		activityContext.getString(R.string.enter_cow_id), true, -1) {
                    @Override protected void handleEnteredValue(double value) {
                        // The dialog returns a double, which is truncated, so 12.7 becomes cow 12.
                        int id = (int) value;
                        boolean barn = false;

                        List<IFilter> filters = pcc.getHerd().getActiveFilters();
                        // Only the first active filter is checked. If it is a HospitalList, the
                        // number is treated as an id and hospital form mode may be set; otherwise
                        // it is treated as a barn name.
                        if (filters != null && pcc.getHerd().getActiveFilters().size() > 0 && pcc.getHerd().getActiveFilters().get(0) instanceof HospitalList) {
                            if (Settings.getBoolean(Setting.show_hospital_form)) {
                                pcc.setTapHospitalFormMode(true);
                            }
                        } else {
                            // A null or empty filter list also lands here, so the number is read
                            // as a barn name.
                            barn = true;
                        }


                        try {
                            // Only CowNotFoundException is handled here, with a sound; any other
                            // exception reaches the dialog.
                            pcc.processIdOrBname(id, barn);
                        } catch (CowNotFoundException e) {
                            pcc.playSound(R.raw.cownotfound);
                        }

                        // The refresh runs whether or not the cow was found.
                        if(listener != null){
                        	listener.refreshList();
                        }
                    }
                };
            ed.show();
        }
    };
    private final View.OnClickListener viewButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (pcc.getHerd() == null) {
                Toast.makeText(activityContext,
                        R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                String viewButtontValue = ((Button)getView(R.id.buttonView)).getText().toString();
                if (viewButtontValue.equalsIgnoreCase(activityContext.getString(R.string.view))) {
                    return;
                }

                if (pcc.getHerd().getActiveFilters().get(0) instanceof HospitalList) {
                    pcc.startViewCow(Integer.parseInt(viewButtontValue));
                    if (Settings.getBoolean(Setting.show_hospital_form)) {
                        pcc.setTapHospitalFormMode(true);
                    }
                } else {
                    pcc.processIdOrBname(viewButtontValue);
                }
            } catch (Throwable e) {
            	Toast.makeText(activityContext, R.string.you_must_enter_an_id_, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private final View.OnClickListener speakButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (pcc.getHerd() == null) {
                Toast.makeText(activityContext,
                        R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                return;
            }

            // Voice recognition is started on the hosting activity with this request code, so that
            // activity's result handling must expect it.
            pcc.startVoiceRecognition(activityContext, Intents.REQUEST_VOICE_RECOGNITION);
        }
    };
    private final View.OnClickListener reviewButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            pcc.manageTransactions();
        }
    };
    private final View.OnClickListener scanButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (pcc.getHerd() == null) {
                Toast.makeText(activityContext,
                        R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                return;
            }

            // Requires the hosting activity to be a ServiceActivity whose service is a PCCService.
            PCCService svc = (PCCService)((ServiceActivity)activityContext).getService();
            // A connected scanner is disabled and a disconnected one enabled, so each click
            // toggles.
            if (svc.isConnected()) {
            	svc.scanDisable();
            } else {
            	svc.scanEnable();
            }
            ((ToggleButton)v).setChecked(svc.isConnected());
        }
    };
    
    /**
     * Implemented by screens that show cow lists, so they can refresh after a tap entry.
     */
    public interface IdEntryListener{
    	public void refreshList();
    }
    
}
