/*
 * Scrollable page shown for a license problem. It branches on whether the license is verified: a
 * verified license is treated as expired and shows the PCC id with renewal instructions, while an
 * unverified one says no license was found and shows the best hardware id with purchase
 * instructions. Below come a Refresh button, an optional SD card sync button, and buttons to fetch
 * a pro or trial license or to call by phone. Every text row goes through add, so the rows appear
 * in the order of the add calls.
 */
package com.norvelin.legacy.pcc.forms.panels.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.CommonAndroid;
import com.norvelin.legacy.android.VasApp;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.setup.PCCOptions;
import com.norvelin.pcc.view.activity.SdcardSyncActivity;

import java.util.List;

public class LicenseProblemWidget extends ScrollView {

    /**
     * Application object, cast to PCC wherever herd or license actions are needed.
     */
    VasApp vasApp;
    private final LinearLayout layout;
    /**
     * Public so owners can reach the Refresh button.
     */
    public Button refresh;
    private PCCOptions pccOptions = new PCCOptions();

    public LicenseProblemWidget(Context context) {
        super(context);
        this.vasApp = (VasApp) context.getApplicationContext();
        PCC pcc = (PCC) this.vasApp;
        // Read before setTheme below, so the color comes from the theme the context had on entry.
        int colorsAccordingSelectedTheme = Utils.getColorsAccordingSelectedTheme(context, R.attr.PrimaryTextColor);
        context.setTheme(pcc.getSavedTheme());
        // Inner column that add appends to; the ScrollView holds only this one child.
        this.layout = new LinearLayout(context);
        this.layout.setOrientation(LinearLayout.VERTICAL);
        this.layout.setPadding(0, 0, 5, 0);
        this.addView(this.layout);

        TextView instructions = this.add(context.getString(R.string.license_required));
        instructions.setTextColor(colorsAccordingSelectedTheme);
        instructions.setGravity(Gravity.CENTER);
        instructions.setPadding(0, 20, 0, 10);
        String hardwareId;
        TextView reason;

        // Decides every branch below: the message, which id is shown, and whether the instructions
        // speak of renewing or purchasing.
        boolean verified = pcc.getLicense().getVerified();
        if (verified) {
            reason = this.add(context.getString(R.string.license_expired));
            hardwareId = this.vasApp.getPccId();
            reason.setGravity(Gravity.CENTER);
            reason.setTextColor(pcc.isNightMode() ? Color.YELLOW : Constants.COLOR_DARK_RED);
        } else {
            reason = this.add(context.getString(R.string.license_no_license_found_for_device));

            hardwareId = this.vasApp.getBestHardwareID();
            reason.setGravity(Gravity.CENTER);
            reason.setTextColor(pcc.isNightMode() ? Color.YELLOW : Constants.COLOR_DARK_RED);

        }

        TextView hardwareIdView = this.add(hardwareId);
        hardwareIdView.setGravity(Gravity.CENTER);
        hardwareIdView.setTextColor(CommonAndroid.COLOR_MESSAGE);
        hardwareIdView.setPadding(0, 0, 0, 20);
        hardwareIdView.setTextSize(reason.getTextSize() + 1);

        String instr;

        // Two numbered steps follow the bold lead-in, indented by left padding.
        if (verified) {
            TextView warning = add(context.getString(R.string._b_if_you_have_already_renewed_your_license_b_));
            warning.setTextColor(colorsAccordingSelectedTheme);
            instr = context.getString(R.string._1_i_run_the_webupdater_u_on_your_dc305_pc_u_i_this_will_download_your_renewed_license_from_vas_);
            warning = add(instr);
            warning.setPadding(20, 0, 0, 20);
            instr = context.getString(R.string._2_i_refresh_i_your_android_device_u_from_your_dc305_pc_u_this_will_retrieve_your_renewed_license_from_your_dc305_pc_);
            warning = add(instr);
            warning.setPadding(20, 0, 0, 20);
        } else {
            TextView warning = add(context.getString(R.string._b_if_you_have_already_purchased_your_license_b_));
            warning.setTextColor(colorsAccordingSelectedTheme);
            instr = context.getString(R.string._1_i_run_the_webupdater_u_on_your_dc305_pc_u_i_this_will_download_your_purchased_license_from_vas_);
            warning = add(instr);
            warning.setPadding(20, 0, 0, 20);
            instr = context.getString(R.string._2_i_refresh_i_your_android_device_u_from_your_dc305_pc_u_this_will_retrieve_your_purchased_license_from_your_dc305_pc_);
            warning = add(instr);
            warning.setPadding(20, 0, 0, 20);

        }

        // Nested column for the buttons, inset by the margin on both sides.
        int margin = 40;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(margin, 5, margin, 20);
        this.layout.addView(layout);
        this.refresh = CommonAndroid.createButton(this.getContext(), context.getString(R.string.refresh));
        this.refresh.setPadding(10, 10, 10, 10);
        this.refresh.setOnClickListener(new OnClickListener() {
            // Runs the same herd refresh as the about-to-expire dialog in HomeWidget.
            public void onClick(View v) {
                ((PCC) vasApp).refreshHerd(false, false);
            }
        });

        layout.addView(this.refresh);

        // The SD card sync entry is offered only when the options say internal storage is used.
        if (pccOptions.getUseInternalStorage()) {
            Button sdcardSyncButton = CommonAndroid.createButton(this.getContext(), context.getString(R.string.sd_card_sync_home_button_title));
            sdcardSyncButton.setPadding(10, 10, 10, 10);
            sdcardSyncButton.setOnClickListener(view -> context.startActivity(new Intent(context, SdcardSyncActivity.class)));
            layout.addView(sdcardSyncButton);
        }


        // Lead-in for the license download buttons, worded for renewal or purchase like the text
        // above.
        String part1 = verified ? context.getString(R.string._b_if_you_have_not_renewed_your_license_b_) :
                context.getString(R.string._b_if_you_have_not_purchased_your_license_b_);

        TextView instructionsPart1 = this.add(part1);
        instructionsPart1.setTextColor(colorsAccordingSelectedTheme);

        // Each following group of buttons sits in its own padded column.
        margin = 40;
        LinearLayout layout2 = new LinearLayout(context);
        layout2.setOrientation(LinearLayout.VERTICAL);
        layout2.setPadding(margin, 20, margin, 20);
        this.layout.addView(layout2);


        Button downloadButton = CommonAndroid.createButton(this.getContext(), context.getString(R.string.download_pro_license));
        downloadButton.setPadding(10, 10, 10, 10);
        downloadButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ((PCC) vasApp).getProLicense();
            }
        });

        layout2.addView(downloadButton);

        LinearLayout layout3 = new LinearLayout(context);
        layout3.setOrientation(LinearLayout.VERTICAL);
        layout3.setPadding(margin, 20, margin, 20);
        this.layout.addView(layout3);

        Button button = CommonAndroid.createButton(this.getContext(), context.getString(R.string.download_trial_license));
        button.setPadding(10, 10, 10, 10);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ((PCC) vasApp).getTrialLicense();
            }
        });

        layout3.addView(button);
        // Both call buttons dial the same number resource.
        button = CommonAndroid.createButton(this.getContext(), context.getString(R.string.call_vas_us_canada));
        button.setPadding(10, 10, 10, 10);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                call(getContext().getString(R.string._1_888_225_6753));
            }
        });

        layout3.addView(button);
        button = CommonAndroid.createButton(this.getContext(), context.getString(R.string.call_vas_international));
        button.setPadding(10, 10, 10, 10);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                call(getContext().getString(R.string._1_888_225_6753));
            }
        });

        layout3.addView(button);
    }

    /**
     * Parses the string as HTML so markup in the string resources becomes styled spans, appends
     * the row to the inner column and returns it for further styling.
     */
    private TextView add(String text) {
        TextView result = new TextView(this.getContext());
        result.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        this.layout.addView(result);
        return result;
    }

    /**
     * Filters the number, then starts a CALL intent only if some activity can handle it; otherwise
     * the tap does nothing. The new-task flag is needed because the activity is started from the
     * application object, not from an Activity.
     */
    public void call(String phoneNumber) {
        String number = CommonAndroid.filterPhoneNumber(phoneNumber);
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
        List<ResolveInfo> list = this.vasApp.getPackageManager().queryIntentActivities(intent, 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (list.size() > 0) {
            this.vasApp.startActivity(intent);
        }

    }
}
