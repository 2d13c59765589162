/*
 * Builds a fixed quick-help panel of five rows, each an action bar icon beside a line of text
 * about that icon. help creates one row and tints its icon for day mode when the app is not in
 * night mode.
 */
package com.norvelin.legacy.pcc.forms.panels.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.developerlife.Utils.LayoutUtils;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

public class HelpWidget extends LinearLayout {

    private final PCC pcc;

    public HelpWidget(Context ctx) {
        super(ctx);
        pcc = (PCC) ctx.getApplicationContext();

        this.setOrientation(LinearLayout.VERTICAL);

        // Makes the panel fill both the width and height of its parent.
        LayoutUtils.Layout.WidthFill_HeightFill.applyLinearLayoutParams(this);

        this.addView(help(R.drawable.actionbar_settings, ctx.getString(R.string.quick_help_administration)));
        this.addView(help(R.drawable.actionbar_sort, ctx.getString(R.string.quick_help_sort_order)));
        this.addView(help(R.drawable.actionbar_edit, ctx.getString(R.string.quick_help_edit_list)));
        this.addView(help(R.drawable.actionbar_home, ctx.getString(R.string.quick_help_back)));
        this.addView(help(R.drawable.actionbar_help, ctx.getString(R.string.quick_help_show_help)));

    }

    private LinearLayout help(int drawableId, String string) {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        ImageView image = new ImageView(getContext());
        // mutate gives each drawable its own state, so tinting here does not change the same icon
        // wherever else the resource is drawn.
        Drawable iconDay = getResources().getDrawable(drawableId).mutate();
        Drawable iconNight = getResources().getDrawable(drawableId).mutate();

        iconDay.setBounds(0, 0, iconDay.getIntrinsicWidth(), iconDay.getIntrinsicHeight());

        // In night mode the shown icon keeps the drawable's own colors.
        if(!pcc.isNightMode())
            DrawableCompat.setTint(iconDay, getResources().getColor(R.color.tab_selected_end_day));

        DrawableCompat.setTint(iconNight, getResources().getColor(R.color.white));

        image.setImageDrawable(iconDay);
        line.addView(image);

        TextView text = new TextView(getContext());
        text.setText(string);

        // The text takes the remaining width, with a 10 pixel gap after the icon.
        LayoutParams textWeight = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textWeight.leftMargin = 10;
        line.addView(text, textWeight);

        LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 1 pixel gap between consecutive rows.
        lineParams.bottomMargin = 1;
        line.setLayoutParams(lineParams);

        return line;
    }
}
