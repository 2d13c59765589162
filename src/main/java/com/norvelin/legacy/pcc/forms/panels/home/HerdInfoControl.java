/*
 * Displays the current herd's name, herd code, last refresh time, data versions, a warning date
 * and the device uptime in an info box. The box starts GONE, and refreshHerd fills the fields from
 * an IPCCHerd before making it visible. refreshHerd also starts a Handler loop that rewrites the
 * uptime text once a second. uptimeUpdater and updateUpTimeTextView reschedule each other, and the
 * removeCallbacks step keeps a single pending update however often refreshHerd is called.
 */
package com.norvelin.legacy.pcc.forms.panels.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.Format;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.model.IPCCHerd;

import java.text.DateFormat;
import java.util.Locale;

class HerdInfoControl extends LinearLayout {
    private TextView herdName;
    private TextView dcVersionView;
    private TextView herdCode;
    private TextView lastRefresh;
    private TextView dc305Date;
    private TextView deviceUptimeTextView;
    /**
     * Created lazily on the first refresh and bound to the looper of the thread that calls
     * refreshHerd.
     */
    private Handler uptimeHandler;
    /**
     * Each run writes the uptime text and then schedules the next run one second later.
     */
    private final Runnable uptimeUpdater = () -> {
        deviceUptimeTextView.setText(getContext().getString(R.string.uptime_home) + " " + Utils.getUpTimeMillisString());
        updateUpTimeTextView();
    };

    public HerdInfoControl(Context ctx) {
        super(ctx);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(5, 0, 5, 5);

        herdName = new TextView(ctx);
        herdName.setText(" ");
        herdName.setGravity(Gravity.LEFT);
        herdName.setTextSize(20);
        herdName.setTextColor(Color.WHITE);
        addView(herdName);

        dcVersionView = new TextView(ctx);
        dcVersionView.setTextColor(Color.YELLOW);
        // Set INVISIBLE rather than GONE so the slot beside the refresh time keeps its space until
        // a version is known.
        dcVersionView.setVisibility(View.INVISIBLE);
        dcVersionView.setPadding(50,0,0,0);

        herdCode = new TextView(ctx);
        herdCode.setText(" ");
        herdCode.setGravity(Gravity.LEFT);
        herdCode.setTextSize(18);
        herdCode.setTextColor(Color.WHITE);
        addView(herdCode);

        LinearLayout linearLayout = new LinearLayout(ctx);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        lastRefresh = new TextView(ctx);
        lastRefresh.setText(" ");
        lastRefresh.setGravity(Gravity.LEFT);
        lastRefresh.setTextSize(14);
        lastRefresh.setTextColor(Color.WHITE);
        linearLayout.addView(lastRefresh);
        linearLayout.addView(dcVersionView);
        addView(linearLayout);

        LinearLayout linearLayer = new LinearLayout(ctx);
        dc305Date = new TextView(ctx);
        dc305Date.setText(" ");
        dc305Date.setGravity(Gravity.LEFT);
        dc305Date.setTextSize(14);
        dc305Date.setTextColor(Color.WHITE);
        linearLayer.addView(dc305Date);
        addView(linearLayer);

        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_background));

        // Stays hidden until a call to refreshHerd reaches its last step without an exception.
        setVisibility(View.GONE);

        LinearLayout linearUptimeLayout = new LinearLayout(ctx);
        deviceUptimeTextView = new TextView(ctx);
        deviceUptimeTextView.setTextColor(Color.WHITE);
        deviceUptimeTextView.setVisibility(View.VISIBLE);
        deviceUptimeTextView.setPadding(0,0,0,0);
        deviceUptimeTextView.setTextSize(14);
        linearUptimeLayout.addView(deviceUptimeTextView);
        addView(linearUptimeLayout);

    }

    /**
     * Any exception, such as from a null herd or a null overhead, is swallowed and skips the
     * remaining steps. The box then keeps its previous visibility and partly updated text.
     */
    public void refreshHerd(IPCCHerd herd) {
        try {
            herdName.setText(herd.getHerdname());
            herdCode.setText("HERDCODE: " + herd.getHerdId());

            String refreshedString = getContext().getString(R.string.refreshed_timestamp, Format.formatTimestampLong(herd.getLastRefresh()));
            lastRefresh.setText(refreshedString);

            updateUpTimeTextView();

            // Version text is set only when dcVersion is present; otherwise the previous text and
            // visibility stay. With cowFileVersion A and dcVersion B the text reads "VA - B".
            // Without cowFileVersion it reads " B", with a leading space.
            if (herd.getOverhead().dcVersion != null) {
                StringBuilder sb = new StringBuilder();
                if (herd.getOverhead().cowFileVersion != null) {
                    sb.append("V");
                    sb.append(herd.getOverhead().cowFileVersion);
                    sb.append(" -");
                }

                sb.append(" ").append(herd.getOverhead().dcVersion);
                dcVersionView.setVisibility(View.VISIBLE);
                dcVersionView.setText(sb.toString());
            }

            // A zero difference hides the date line but keeps its space. Any other value shows
            // today's date from BlockOverhead, short-formatted in the default locale, on a red
            // background.
            int dateDiff = Utils.getSetDayDateDifference();
            if (dateDiff == 0) {
                dc305Date.setVisibility(View.INVISIBLE);
            } else {
                DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                String dcDate = df.format(
                        (new DcDate(BlockOverhead.getToday())).asDate());
                dc305Date.setText(getContext().getString(R.string.data_dated_timestamp, dcDate));
                dc305Date.setTextColor(Color.WHITE);
                dc305Date.setBackgroundColor(Constants.COLOR_RED);
                dc305Date.setVisibility(View.VISIBLE);
            }

            setVisibility(View.VISIBLE);
        } catch (Throwable th) {
            // ignore
        }
    }

    /**
     * Removing before posting keeps at most one pending uptimeUpdater, so repeated calls restart
     * the one-second countdown instead of stacking loops.
     */
    private void updateUpTimeTextView() {
        if (uptimeHandler == null) {
            uptimeHandler = new Handler();
        }
        uptimeHandler.removeCallbacks(uptimeUpdater);
        uptimeHandler.postDelayed(uptimeUpdater, 1000);
    }
}
