/*
 * Banner that shows the license's expiration: a headline, the formatted expiration date and a hint
 * line beside a license icon. redraw picks the text and background from the license state, and
 * hides the banner when 31 or more days remain. The application object must be both a VasApp and a
 * PCC for the constructor's casts.
 */
package com.norvelin.legacy.pcc.forms.panels.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelin.legacy.android.Format;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.VasApp;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.license.strategy.IPermissionStrategy;

import java.util.Date;

class LicenseNoticeControl extends RelativeLayout {

    private final TextView line1;
    private final TextView line2;
    private final TextView line3;
    private final VasApp vasApp;

    public LicenseNoticeControl(Context context) {
        super(context);
        this.vasApp = (VasApp) context.getApplicationContext();
        PCC pcc = (PCC) vasApp;
        // The saved theme is applied to the context before the child views are created with it.
        context.setTheme(pcc.getSavedTheme());

        this.setPadding(5, 0, 5, 2);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        this.line1 = new TextView(context);
        // The headline color depends on night mode; the other two lines are always white.
        this.line1.setTextColor(pcc.isNightMode() ? Color.WHITE : Constants.COLOR_DARK_RED);
        this.line1.setGravity(Gravity.LEFT);
        this.line1.setTextSize(20);
        layout.addView(line1);

        this.line2 = new TextView(context);
        this.line2.setTextColor(Color.WHITE);
        this.line2.setGravity(Gravity.LEFT);
        this.line2.setTextSize(16);
        layout.addView(this.line2);

        this.line3 = new TextView(context);
        this.line3.setTextColor(Color.WHITE);
        this.line3.setGravity(Gravity.LEFT);
        this.line3.setTextSize(14);
        layout.addView(this.line3);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.license, pcc.getTheme()));


        RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconLayout.addRule(ALIGN_PARENT_RIGHT, icon.getId());
        iconLayout.addRule(ALIGN_PARENT_TOP, icon.getId());
        this.addView(icon, iconLayout);

        RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout1.addRule(LEFT_OF, icon.getId());
        layout1.addRule(CENTER_VERTICAL, layout.getId());
        this.addView(layout, layout1);
        // Fills the text at construction; HomeWidget.redraw calls this again.
        this.redraw();


    }

    /**
     * The date line is always set. An expired license gets the renewal hint, a hazard background
     * and an error log entry; otherwise whole days left are counted, and only fewer than 31 days
     * show a warning.
     */
    public void redraw() {
        IPermissionStrategy license = this.vasApp.getLicense();
        Date now = new Date(System.currentTimeMillis());
        String expirationDate = Format.formatDateLong(license.getExpireDate());
        String message;
        this.line2.setText(expirationDate);

        if (license.isExpired()) {
            message = getContext().getString(R.string.license_your_license_has_expired);
            VASLogger.e(LicenseNoticeControl.class, message + " " + expirationDate);
            this.line1.setText(message);
            this.line3.setText(getContext().getString(R.string.license_touch_here_for_renewal));
            this.setBackground(getResources().getDrawable(R.drawable.hazard_background, getContext().getTheme()));
        } else {
            // Integer division by the milliseconds in a day truncates: 30.6 days left gives 30 and
            // a warning, while 31.2 gives 31 and the banner is hidden. Less than a day left gives
            // 0 and the n-days text.
            long days = (license.getExpireDate().getTime() - now.getTime()) / 86400000;

            // Exactly one day uses the singular string.
            if (days == 1)
                message = getContext().getString(R.string.license_expires_in_one_day);
            else
                message = getContext().getString(R.string.license_expires_in_n_days, days);

            if (days < 31) {
                this.line1.setText(message);
                this.line3.setText(R.string.license_touch_here_to_dismiss);
                this.setBackground(getResources().getDrawable(R.drawable.warning_background, getContext().getTheme()));
            } else {
                // Nothing here sets the banner visible again, so once hidden it stays hidden even
                // if the days later fall below 31.
                this.setVisibility(GONE);
            }
        }


    }
}
