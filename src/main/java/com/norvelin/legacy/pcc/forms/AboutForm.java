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
        set(views.releaseVersionView, "Version", BuildConfig.VERSION_NAME);
        set(views.releaseVersionCodeView, "Version code", String.valueOf(BuildConfig.VERSION_CODE));
        set(views.buildTypeView, "Build", BuildConfig.BUILD_TYPE + " " + BuildConfig.GIT_SHA);
        set(views.programExpireDate, "Build expires", Utils.getExpirationDateFormatted(this));
        set(views.webView, "Web", PCC.host);
        for (View unknown : new View[] {views.addressView, views.addressView2, views.phoneView, views.faxView,
                views.softwareLicenseView, views.firebaseInstanceID}) {
            unknown.setVisibility(View.GONE);
        }
        views.developmentToolsView.setVisibility(BuildConfig.DEBUG ? View.VISIBLE : View.GONE);

        IPermissionStrategy license = pcc.getLicense();
        if (license != null) {
            set(views.companyNameView, "Company", license.getCompany());
            set(views.accountView, "Account", license.getAccountNumber());
            set(views.licenseView, "Licence verified", String.valueOf(license.getVerified()));
            set(views.typeView, "Type", license.isPin() ? "PIN" : license.isPro() ? "Pro" : license.isTrial() ? "Trial" : "Standard");
            set(views.expirationView, "Expires", license.isPin() ? "" : CommonAndroid.formatJustDate(license.getExpireDate()));
            set(views.permissionsView, "Permissions", license.getPermissions(this));
            set(views.serialView, "Server serial", license.getDcSerialNumber());
        } else {
            views.companyNameView.setVisibility(View.GONE);
            views.accountView.setVisibility(View.GONE);
            set(views.licenseView, "Licence", getString(R.string.license_no_license_found_for_device));
        }
        if (pcc.getHerd() != null) {
            TextView herdView = new TextView(this);
            herdView.setText(pcc.getHerd().getHerdId() + " " + pcc.getHerd().getHerdname());
            views.herdPermissionsView.addView(herdView);
        } else {
            views.herdPermissionsView.setVisibility(View.GONE);
        }

        File folder = pcc.getPCCFolder();
        set(views.folderTitle, "Storage", "");
        set(views.sdCardFolderView, "Folder", folder == null ? "" : folder.getPath());
        set(views.sdCardFreeSpaceView, "Free", folder == null ? "" : (folder.getUsableSpace() / (1024 * 1024)) + " MB");
        set(views.sdCardStatusView, "Confirmed", String.valueOf(pcc.isConfirmedDataStorage()));
        set(views.sDCardIdView, "SD card", pcc.getSDCardSerialNumber());

        set(views.deviceIdView, "Device ID", pcc.getDeviceID(true));
        set(views.deviceModelView, "Model", Build.MANUFACTURER + " " + Build.MODEL);
        set(views.deviceAndroidView, "Android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        set(views.deviceBluetoothView, "Bluetooth", pcc.getBluetoothAddress());
        set(views.deviceLanguageView, "Language", Locale.getDefault().toString());
        ActivityManager.MemoryInfo memory = CommonAndroid.getMemoryInfo(this);
        set(views.deviceMemoryView, "Memory", memory == null ? "" : (memory.availMem / (1024 * 1024)) + " MB free");
        set(views.deviceNetworkView, "Network", pcc.hasNetworkConnection() ? CommonAndroid.getNetworkOperatorName(this) : "none");
        set(views.deviceUpTimeView, "Up time", (SystemClock.elapsedRealtime() / 60000) + " min");
        set(views.deviceAlternateEncodingView, "Alternate encoding", String.valueOf(BlockOverhead.isAlternateLanguage()));
    }

    private static void set(TextView view, String label, String value) {
        view.setText(label + ": " + (value == null ? "" : value));
    }
}
