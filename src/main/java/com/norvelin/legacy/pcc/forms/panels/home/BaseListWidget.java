/*
 * Provides a ListView base for home-screen panels that owns two notice banners and drives their
 * visibility from the update manager: one for an available app update and one for the preview
 * release channel. Subclasses place mUpdateNoticeView and mBetaReleaseNoticeView in their own
 * layout and implement redraw. refreshUpdateNoticeView calls redraw after every visibility change.
 * updateCheck fetches update info asynchronously, caches the availability and version code in
 * fields, then calls refreshUpdateNoticeView, so the banner reflects the last successful check.
 */
package com.norvelin.legacy.pcc.forms.panels.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvelin.inappupdates.IAppUpdateManager;
import com.norvelin.inappupdates.extension.EnumsExtKt;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.forms.INoticeWidgetListener;

public abstract class BaseListWidget extends ListView implements AdapterView.OnItemClickListener {

    private final String TAG = BaseListWidget.class.getSimpleName();

    /**
     * Holds the availability code from the last successful check. It stays 0 until a check
     * succeeds, so the update notice stays hidden before then.
     */
    private int updateAvailability = 0;
    /**
     * Holds the version code offered by the last check. A value of 0 makes the notice subtitle use
     * an empty string instead of a number.
     */
    private long versionCode = 0;
    private final boolean isBetaRelease = false;

    protected final PCC pcc;
    protected final NoticeWidget mUpdateNoticeView;
    protected final NoticeWidget mBetaReleaseNoticeView;

    private final IAppUpdateManager appUpdateManager;
    private final INoticeWidgetListener mUpdateNoticeWidgetListener;

    public BaseListWidget(Context context, INoticeWidgetListener updateNoticeWidgetListener, IAppUpdateManager appUpdateManager) {

        super(context);
        // Requires the application object to be PCC; any other application class fails this cast
        // with ClassCastException.
        pcc = (PCC) context.getApplicationContext();
        this.appUpdateManager = appUpdateManager;
        mUpdateNoticeWidgetListener = updateNoticeWidgetListener;


        mUpdateNoticeView = new NoticeWidget(context,
                R.drawable.notice_background, R.drawable.ic_baseline_system_update,
                context.getString(R.string.new_build_available), "",
                context.getString(R.string.touch_here_to_review_changes));
        // Both notices start GONE and only become visible through refreshUpdateNoticeView or the
        // beta check below.
        mUpdateNoticeView.setVisibility(View.GONE);
        mUpdateNoticeView.setOnClickListener(view -> mUpdateNoticeWidgetListener.onUserClickUpdateNotice());


        mBetaReleaseNoticeView = new NoticeWidget(context, R.drawable.beta_notice_background, R.drawable.beta, context.getString(R.string.release_channel, context.getString(R.string.release_channel_preview)),
                context.getString(R.string.release_channel_description),
                context.getString(R.string.touch_here_to_switch_to_stable_channel));
        mBetaReleaseNoticeView.setVisibility(View.GONE);

        // The beta notice gets its click handler only inside this branch. Clicking it exits the
        // beta channel on the update manager before telling the listener, so the listener sees the
        // channel already exited.
        if (isBetaRelease && this.appUpdateManager.isBetaChannelActive()) {

            mBetaReleaseNoticeView.setVisibility(View.VISIBLE);
            mBetaReleaseNoticeView.setOnClickListener(view -> {

                this.appUpdateManager.exitBetaChannel();
                mUpdateNoticeWidgetListener.onUserClickBetaNotice();
            });
        }
    }

    protected void updateCheck() {
        // The listener runs later, once the task succeeds; a failed task leaves the cached fields
        // and both notices unchanged.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            Log.d(TAG, "updateCheck: " + EnumsExtKt.updateAvailabilityName(appUpdateInfo.getAppUpdateAvailability()));

            updateAvailability = appUpdateInfo.updateAvailability();
            versionCode = appUpdateInfo.getVersionCode();

            refreshUpdateNoticeView();
        });
    }

    public void refreshUpdateNoticeView() {

        Log.d(TAG, "refreshUpdateNoticeView: isBetaChannelActive()=" + appUpdateManager.isBetaChannelActive() + " isBetaRelease=" + isBetaRelease);
        // The beta branch takes precedence and hides the update notice. Otherwise the update
        // notice shows only when availability is 2 and the app has neither pending changes nor
        // pending BG information. For example, availability 2 with pending changes keeps it
        // hidden.
        if (isBetaRelease && appUpdateManager.isBetaChannelActive()) {

            mBetaReleaseNoticeView.setVisibility(VISIBLE);
            mUpdateNoticeView.setVisibility(View.GONE);

        } else {

            // 2 = update available
            if (updateAvailability == 2 && !pcc.hasPendingChanges() && !pcc.hasPendingBGInformation()) {

                // A versionCode of 0 passes an empty string to the format string, while 1234
                // passes "1234".
                mUpdateNoticeView.setSubtitle(getContext().getString(R.string.update_notice_version_title, (versionCode == 0 ? "" : String.valueOf(versionCode))));
                mUpdateNoticeView.setVisibility(View.VISIBLE);

            } else {
                mUpdateNoticeView.setVisibility(View.GONE);
            }

            mBetaReleaseNoticeView.setVisibility(View.GONE);
        }
        // Runs on every path so the subclass can refresh its content after the banners change.
        redraw();
    }

    abstract void redraw();

    /**
     * Pairs an operation kind with its display label. toString returns the label because an
     * ArrayAdapter with a plain text row layout shows each item's toString.
     */
    static class Operation {
        Enum operationType;
        String name;
        Operation(Enum newType, String name) {
            operationType = newType;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
