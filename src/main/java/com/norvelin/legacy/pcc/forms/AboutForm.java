/*
 * Fills a read-only screen of "label: value" lines in one pass of onCreateActivity, and nothing is
 * refreshed afterwards. Every line goes through set(), which puts the resource label before the
 * value. Licence lines come from pcc.getLicense() when it returns one; otherwise company and
 * account are hidden and the licence line says no licence was found. Herd, storage and device
 * lines follow. Each of them falls back to an empty value or a hidden view when its source is
 * null.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.CommonAndroid;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.BuildConfig;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.databinding.ActivityAboutFormBinding;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.license.strategy.IPermissionStrategy;

import java.io.File;
import java.util.Locale;

/**
 * The About tab of the administration screen: application build, licence, storage and device
 * facts. Facts this build has no source for are hidden.
 */
public class AboutForm extends DialogView {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {
        PCC pcc = (PCC) getApplication();
        setTheme(pcc.getSavedTheme());
        ActivityAboutFormBinding views = ActivityAboutFormBinding.inflate(getLayoutInflater());
        setContentView(views.getRoot());

        views.applicationNameView.setText(getString(R.string.app_name));
        set(views.releaseVersionView, R.string.about_version, BuildConfig.VERSION_NAME);
        set(views.releaseVersionCodeView, R.string.about_version_code, String.valueOf(BuildConfig.VERSION_CODE));
        set(views.buildTypeView, R.string.about_build, BuildConfig.BUILD_TYPE + " " + BuildConfig.GIT_SHA);
        set(views.programExpireDate, R.string.about_build_expires, Utils.getExpirationDateFormatted(this));
        set(views.webView, R.string.about_web, PCC.host);
        // These six views are hidden in every case.
        for (View unknown : new View[] {views.addressView, views.addressView2, views.phoneView, views.faxView,
                views.softwareLicenseView, views.firebaseInstanceID}) {
            unknown.setVisibility(View.GONE);
        }
        // The development tools view shows only in debug builds.
        views.developmentToolsView.setVisibility(BuildConfig.DEBUG ? View.VISIBLE : View.GONE);

        IPermissionStrategy license = pcc.getLicense();
        if (license != null) {
            set(views.companyNameView, R.string.about_company, license.getCompany());
            set(views.accountView, R.string.about_account, license.getAccountNumber());
            set(views.licenseView, R.string.about_licence_verified, String.valueOf(license.getVerified()));
            set(views.typeView, R.string.about_type, getString(license.isPin() ? R.string.about_type_pin : license.isPro() ? R.string.about_type_pro
                    : license.isTrial() ? R.string.about_type_trial : R.string.about_type_standard));
            set(views.expirationView, R.string.about_expires, license.isPin() ? "" : CommonAndroid.formatJustDate(license.getExpireDate()));
            set(views.permissionsView, R.string.about_permissions, license.getPermissions(this));
            set(views.serialView, R.string.about_server_serial, license.getDcSerialNumber());
        } else {
            views.companyNameView.setVisibility(View.GONE);
            views.accountView.setVisibility(View.GONE);
            set(views.licenseView, R.string.about_licence, getString(R.string.license_no_license_found_for_device));
        }
        if (pcc.getHerd() != null) {
            // One TextView holding the herd id and name is added to the herd container.
            TextView herdView = new TextView(this);
            herdView.setText(pcc.getHerd().getHerdId() + " " + pcc.getHerd().getHerdname());
            views.herdPermissionsView.addView(herdView);
        } else {
            views.herdPermissionsView.setVisibility(View.GONE);
        }

        File folder = pcc.getPCCFolder();
        set(views.folderTitle, R.string.about_storage, "");
        set(views.sdCardFolderView, R.string.about_folder, folder == null ? "" : folder.getPath());
        set(views.sdCardFreeSpaceView, R.string.about_free, folder == null ? "" : getString(R.string.about_megabytes, folder.getUsableSpace() / (1024 * 1024)));
        set(views.sdCardStatusView, R.string.about_confirmed, String.valueOf(pcc.isConfirmedDataStorage()));
        set(views.sDCardIdView, R.string.about_sd_card, pcc.getSDCardSerialNumber());

        set(views.deviceIdView, R.string.about_device_id, pcc.getDeviceID(true));
        set(views.deviceModelView, R.string.about_model, Build.MANUFACTURER + " " + Build.MODEL);
        set(views.deviceAndroidView, R.string.about_android, Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        set(views.deviceBluetoothView, R.string.about_bluetooth, pcc.getBluetoothAddress());
        set(views.deviceLanguageView, R.string.about_language, Locale.getDefault().toString());
        ActivityManager.MemoryInfo memory = CommonAndroid.getMemoryInfo(this);
        set(views.deviceMemoryView, R.string.about_memory, memory == null ? "" : getString(R.string.about_megabytes_free, memory.availMem / (1024 * 1024)));
        set(views.deviceNetworkView, R.string.about_network, pcc.hasNetworkConnection() ? CommonAndroid.getNetworkOperatorName(this) : getString(R.string.about_network_none));
        set(views.deviceUpTimeView, R.string.about_up_time, getString(R.string.about_minutes, SystemClock.elapsedRealtime() / 60000));
        set(views.deviceAlternateEncodingView, R.string.about_alternate_encoding, String.valueOf(BlockOverhead.isAlternateLanguage()));
    }

    /**
     * Writes the label, ": " and the value; a null value shows as the label alone, e.g. "Version:
     * ".
     */
    private static void set(TextView view, int label, String value) {
        view.setText(view.getContext().getString(label) + ": " + (value == null ? "" : value));
    }
}
