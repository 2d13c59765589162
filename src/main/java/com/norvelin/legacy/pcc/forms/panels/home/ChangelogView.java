/*
 * Shows a scrolling list of release notes. The constructor puts up a waiting message with an
 * indeterminate progress bar, and setChangelogs later replaces it with one dated, versioned entry
 * per changelog. Both build a single vertical LinearLayout that becomes the only child of the
 * ScrollView.
 */
package com.norvelin.legacy.pcc.forms.panels.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvelin.hd.AndroidChangelog;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class ChangelogView extends ScrollView {

    public ChangelogView(Context ctx) {
        super(ctx);
        setPadding(0, 0, 0, 0);
        // Applies the app's saved theme to the context before any child is built, so the theme
        // attribute lookups in setChangelogs resolve against it.
        getContext().setTheme(((PCC) getContext().getApplicationContext()).getSavedTheme());

        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setPadding(0, 0, 0, 0);

        TextView pleaseWait = new TextView(ctx);
        pleaseWait.setText(R.string.retrieving_please_wait);
        pleaseWait.setTextSize(20);
        pleaseWait.setTextColor(Constants.COLOR_CORNFLOWER);
        pleaseWait.setGravity(Gravity.CENTER);
        wrapper.addView(pleaseWait, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        ProgressBar progress = new ProgressBar(ctx, null,
                android.R.attr.progressBarStyleHorizontal);
        progress.setIndeterminate(true);
        progress.setPadding(10, 5, 10, 5);
        wrapper.addView(progress);
        addView(wrapper);
    }

    public void setChangelogs(List<AndroidChangelog> changelogs) {
        // A ScrollView accepts only one direct child, so the placeholder must be removed before
        // the new wrapper is added. Calling this again also replaces the previous list.
        removeAllViews();

        // Formats as year-month-day followed by 24-hour hours and minutes, in the default time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setPadding(0, 0, 0, 0);

        // An empty list leaves an empty wrapper, which still removes the waiting message.
        for (AndroidChangelog changelog : changelogs) {

            // The title bar puts the date on the left and the version, prefixed with v, after it.
            // The version view's MATCH_PARENT width with right gravity pushes its text to the
            // right edge.
            LinearLayout title = new LinearLayout(getContext());
            title.setBackgroundResource(R.drawable.actionbar_background);
            title.setPadding(2, 0, 2, 0);

            TextView version = new TextView(getContext());
            version.setText("v" + changelog.applicationVersion);
            version.setGravity(Gravity.RIGHT);
            version.setTextColor(Color.WHITE);
            version.setTextSize(14);
            version.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView date = new TextView(getContext());
            date.setText(simpleDateFormat.format(changelog.releaseDate));
            date.setGravity(Gravity.LEFT);
            date.setTextColor(Color.WHITE);
            date.setTextSize(14);
            title.addView(date);
            title.addView(version);
            wrapper.addView(title);

            TextView description = new TextView(getContext());
            description.setText(changelog.description);
            description.setPadding(5, 2, 5, 5);
            // Body text follows the theme's primary text color, while the title stays white on the
            // action bar background.
            description.setTextColor(Utils.getColorsAccordingSelectedTheme(getContext(), R.attr.PrimaryTextColor));
            description.setTextSize(14);
            wrapper.addView(description);
        }
        addView(wrapper);
    }
}
