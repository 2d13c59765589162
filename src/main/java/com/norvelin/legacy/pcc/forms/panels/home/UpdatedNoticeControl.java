/*
 * Banner announcing a new build: a fixed headline, a message line filled by redraw, and a fixed
 * hint to touch for the changes, beside a star icon on the notice background.
 */
package com.norvelin.legacy.pcc.forms.panels.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelin.legacy.pcc.R;

class UpdatedNoticeControl extends RelativeLayout {

    private TextView line1;
    private TextView line2;

    public UpdatedNoticeControl(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        this.setPadding(5, 0, 5, 2);
        // Unlike the license banner, this background is fixed and never changes.
        this.setBackground(getResources().getDrawable(R.drawable.notice_background, context.getTheme()));

        this.line1 = new TextView(context);
        this.line1.setTextColor(Color.WHITE);
        this.line1.setGravity(Gravity.LEFT);
        this.line1.setTextSize(20);
        this.line1.setText(R.string.new_build_available);
        layout.addView(line1);

        this.line2 = new TextView(context);
        this.line2.setTextColor(Color.WHITE);
        this.line2.setGravity(Gravity.LEFT);
        this.line2.setTextSize(18);
        // Starts empty; only redraw sets its text.
        layout.addView(this.line2);

        TextView line3 = new TextView(context);
        line3.setTextColor(Color.WHITE);
        line3.setGravity(Gravity.LEFT);
        line3.setTextSize(14);
        line3.setText(R.string.touch_here_to_review_changes);
        layout.addView(line3);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_star, context.getTheme()));

        RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconLayout.addRule(ALIGN_PARENT_RIGHT, icon.getId());
        iconLayout.addRule(ALIGN_PARENT_TOP, icon.getId());
        this.addView(icon, iconLayout);

        RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout1.addRule(LEFT_OF, icon.getId());
        layout1.addRule(CENTER_VERTICAL, layout.getId());
        this.addView(layout, layout1);
    }

    /**
     * Replaces just the middle line; the headline, hint, icon and background stay as built.
     */
    public void redraw(String message) {
        this.line2.setText(message);
    }
}
