/*
 * Builds the home screen as a list: two non-selectable header rows (herd info, notice views from
 * the base class, release version and license notice, then an operations caption) sit above a list
 * of operations that is rebuilt on each redraw. The operations list is the adapter's backing list,
 * so rebuildOperations changes it in place and then notifies the adapter. A tap maps the row's id
 * back to an Operation and dispatches on its type to the herd object, the backup listener or a
 * local flow. Refresh is gated by an expiration check, and delivery first requests an automatic
 * backup.
 */
package com.norvelin.legacy.pcc.forms.panels.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.internal.Preconditions;
import com.norvelin.inappupdates.IAppUpdateManager;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.mvc.ProgressObserver;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.forms.INoticeWidgetListener;
import com.norvelin.legacy.pcc.model.IPCCHerd;
import com.norvelin.legacy.pcc.utils.FileUtil;
import com.norvelin.legacy.setup.PCCOptions;
import com.norvelin.pcc.viewmodel.BackUpViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeWidget extends BaseListWidget {

    /**
     * Feature switches consulted when deciding whether the backup operation is listed.
     */
    private final PCCOptions pccOptions = new PCCOptions();
    private final HerdInfoControl herdInfo;
    private final LinearLayout controls;
    private final LicenseNoticeControl licenseNotice;
    /**
     * Backing list of operationsAdapter; rebuildOperations clears and refills it, and onItemClick
     * indexes into it.
     */
    private final List<Operation> operations;
    private final ArrayAdapter<Operation> operationsAdapter;
    private final IBackUpClickListener backUpManager;
    private final BackUpViewModel backUpViewModel;

    public HomeWidget(
            final Context context,
            INoticeWidgetListener noticeListener,
            IBackUpClickListener backUpClickListener,
            IAppUpdateManager appUpdateManager,
            BackUpViewModel backUpViewModel
    ) {
        super(context, noticeListener, appUpdateManager);
        // Fails fast when no backup listener is given, since the BACKUP_TRANSACTIONS row calls it
        // without a null check.
        backUpManager = Preconditions.checkNotNull(backUpClickListener, "onBackupTransactionsClicked cannot be null!");

        this.controls = new LinearLayout(context);
        this.backUpViewModel = backUpViewModel;
        this.controls.setOrientation(LinearLayout.VERTICAL);
        this.controls.setPadding(0, 2, 0, 0);

        this.herdInfo = new HerdInfoControl(context);
        this.controls.addView(this.herdInfo);

        this.controls.addView(this.mUpdateNoticeView);

        // The release-version row is best effort: if the package lookup fails, the row is left out
        // and construction continues.
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            TextView releaseVersion = new TextView(context);
            releaseVersion.setBackgroundColor(getResources().getColor(R.color.tab_selected_end));
            releaseVersion.setTextColor(context.getResources().getColor(R.color.tab_highlight));
            releaseVersion.setText(context.getString(R.string.release_v, packageInfo.versionName));
            controls.addView(releaseVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.controls.addView(this.mBetaReleaseNoticeView);

        this.licenseNotice = new LicenseNoticeControl(context);
        // Tapping the license notice hides it for the life of this widget; redraw never makes it
        // visible again.
        this.licenseNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                licenseNotice.setVisibility(View.GONE);
            }
        });
        // Hidden from the start when the license reports isPin; otherwise its own redraw decides
        // what it shows.
        this.licenseNotice.setVisibility(this.pcc.getLicense().isPin()
                ? View.GONE
                : View.VISIBLE);
        this.controls.addView(this.licenseNotice);

        TextView operations = new TextView(context);
        operations.setBackgroundResource(R.drawable.actionbar_background);
        operations.setPadding(2, 2, 2, 2);
        operations.setTextSize(14);
        operations.setText(R.string.herd_operations);
        operations.setTextColor(Color.LTGRAY);
        operations.setFocusableInTouchMode(false);
        operations.setFocusable(false);
        operations.setClickable(false);

        // Headers go in before setAdapter, which older Android versions require, and are marked
        // non-selectable so they do not act as operations.
        this.addHeaderView(controls, null, false);
        this.addHeaderView(operations, null, false);

        this.operations = new ArrayList<>();
        // Overrides getView only to recolor each row's text from the theme's PrimaryTextColor
        // attribute, which also covers recycled rows.
        this.operationsAdapter = new ArrayAdapter<Operation>(
                context,
                android.R.layout.simple_list_item_1,
                this.operations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(Utils.getColorsAccordingSelectedTheme(context, R.attr.PrimaryTextColor));
                return textView;
            }
        };
        this.setAdapter(this.operationsAdapter);
        this.setOnItemClickListener(this);
        // Fills the operations list right away, so the list has rows before the first onResume.
        this.redraw();
    }

    /**
     * Does nothing until pcc is available; above Android O, meaning API 27 and later, it also runs
     * an update check before redrawing.
     */
    public void onResume() {
        if (pcc == null)
            return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            updateCheck();
        redraw();
    }

    @Override
    public void redraw() {
        rebuildOperations();
        licenseNotice.redraw();
    }

    /**
     * List order is the order of the adds: Refresh, Deliver only with write permission, Switch and
     * Delete only when more than one herd file exists, Review, Backup only when the feature is
     * enabled, then Help and Upload to support. Example: a read-only license, one herd file and
     * backup disabled give Refresh, Review, Help, Upload to support.
     */
    void rebuildOperations() {
        this.operations.clear();
        this.operations.add(new Operation(OperationType.REFRESH, getContext().getString(R.string.refresh_from_dc305)));
        if (this.pcc.getLicense().canWrite())
            this.operations.add(new Operation(OperationType.DELIVER, getContext().getString(R.string.send_to_dc305)));


        File[] files = pcc.listHerdFiles();
        // With a single herd file there is nothing to switch to, so Switch and Delete need at
        // least two.
        if (!com.developerlife.Utils.Utils.isNullOrEmpty(files) && files.length > 1) {
            this.operations.add(new Operation(OperationType.SWITCH, getContext().getString(R.string.switch_to_another_herd)));
            this.operations.add(new Operation(OperationType.DELETE, getContext().getString(R.string.delete_a_herd)));
        }
        this.operations.add(new Operation(OperationType.REVIEW, getContext().getString(R.string.review_transactions)));
        if (pccOptions.isFeatureEnabled(pcc, PCCOptions.Feature.BACKUP_FEATURE)) {
            this.operations.add(new Operation(OperationType.BACKUP_TRANSACTIONS, getContext().getString(R.string.backup_transactions)));
        }
        this.operations.add(new Operation(OperationType.HELP, getContext().getString(R.string.quick_help)));
        this.operations.add(new Operation(OperationType.TOSUPPORT, getContext().getString(R.string.upload_to_support)));
        // Required because the adapter holds this same list and is not told about the clear and
        // the adds otherwise.
        this.operationsAdapter.notifyDataSetChanged();
    }

    public void refreshHerd(IPCCHerd herd) {
        this.herdInfo.refreshHerd(herd);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            updateCheck();
    }

    /**
     * Runs only when backups are allowed in settings, the saved recovery tree URI resolves to a
     * file-system path, and the herd has pending changes. The directory is created if missing, and
     * the view model gets the original URI string, not the resolved path.
     */
    private void automaticBackUp() {
        boolean isBackupTransactionsEnabled = Settings.getBoolean(Setting.allow_backup_transactions);
        String recoveryDirectoryPathString = Settings.getString(Setting.pcc_recovery_location);

        if ((isBackupTransactionsEnabled
                && FileUtil.getFullPathFromTreeUri(Uri.parse(recoveryDirectoryPathString), getContext()) != null)
                && pcc.hasPendingChanges()) {
            File recoveryDirectory = new File(FileUtil.getFullPathFromTreeUri(Uri.parse(recoveryDirectoryPathString), getContext()));
            if (!recoveryDirectory.exists())
                recoveryDirectory.mkdirs();

            backUpViewModel.performBackUp(recoveryDirectoryPathString, true);
        }
    }

    /**
     * The progress text is set through a cast of pcc to ProgressObserver; any failure there,
     * including a failed cast, is printed and ignored so delivery still proceeds. The backup is
     * requested before sendChanges so it sees the pending changes that hasPendingChanges checks.
     */
    private void startTransactionDelivery() {

        try {
            ((ProgressObserver) this.pcc).updateProgress("Creating backup");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        automaticBackUp();
        pcc.sendChanges();
    }

    /**
     * Returns true only when more than 90 days remain. At 0 or fewer days a blocking dialog closes
     * the activity; from 1 to 90 days a dialog appears whose acknowledge button runs the refresh
     * itself, so the caller must not refresh. Example: 45 days gives the about-to-expire dialog
     * and false; 120 days gives true.
     */
    private boolean validateExpiration() {
        long daysUntilExpire = Utils.getDaysUntilExpire(getContext());
        if (daysUntilExpire <= 0) {
            showExpireAlert();
            return false;
        } else if (daysUntilExpire <= 90) {
            showAboutToExpireAlert();
            return false;
        }
        return true;
    }

    private void showExpireAlert() {
        // The dialog cannot be dismissed with back or an outside touch, so acknowledging, which
        // finishes the activity, is the only way out; getContext must be an Activity for that
        // cast.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle(getContext().getString(R.string.expiration_alert_title))
                .setMessage(getContext().getString(R.string.expiration_alert_message))
                .setPositiveButton(R.string.acknowledge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((Activity) getContext()).finish();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showAboutToExpireAlert() {
        new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.install_update_))
                .setMessage(getContext().getString(R.string.about_to_expire_alert_title, Utils.getExpirationDateFormatted(getContext())))
                .setPositiveButton(R.string.acknowledge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Performs the refresh that the REFRESH case skipped when
                        // validateExpiration returned false.
                        pcc.refreshHerd(false, false);
                    }
                })
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Uses id rather than position i, because i also counts the two header rows, while id
        // comes from the wrapped ArrayAdapter and matches the index into operations; any value out
        // of range is ignored.
        if (id < 0 || id >= this.operations.size())
            return;
        Operation operation = this.operations.get((int) id);
        switch ((OperationType) operation.operationType) {
            case HELP:
                pcc.showQuickHelp();
                break;
            case REFRESH:
                if (validateExpiration()) {
                    this.pcc.refreshHerd(false, false);
                }
                break;
            case DELIVER:
                startTransactionDelivery();
                break;
            case EMAIL:
                pcc.emailJournal();
                break;
            case TOSUPPORT:
                pcc.uploadToSupport();
                break;
            case SWITCH:
                pcc.switchHerd();
                break;
            case DELETE:
                pcc.deleteHerd();
                break;
            case REVIEW:
                // Reviewing needs a loaded herd; without one the user is told to refresh first.
                if (pcc.getHerd() == null) {
                    Toast.makeText(
                            getContext(),
                            R.string.you_must_refresh_from_dc305_,
                            Toast.LENGTH_SHORT).show();
                } else {
                    pcc.manageTransactions();
                }
                break;
            case BACKUP_TRANSACTIONS:
                backUpManager.onBackupTransactionsClicked();
                break;
        }
    }

    /**
     * Kinds of home operations; onItemClick switches on these.
     */
    private enum OperationType {
        HELP,
        REFRESH,
        DELIVER,
        EMAIL,
        SWITCH,
        TOSUPPORT,
        DELETE,
        REVIEW,
        BACKUP_TRANSACTIONS
    }

    /**
     * Receives taps on the backup operation; the owner of this widget supplies it, and it must be
     * non-null.
     */
    public interface IBackUpClickListener {
        void onBackupTransactionsClicked();
    }

}
