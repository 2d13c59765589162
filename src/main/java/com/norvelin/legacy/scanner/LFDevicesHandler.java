/*
 * Wraps the LF scanner driver picked by the scanning_device setting and stands between that driver
 * and an outer ScannerListener. The driver is built at construction and rebuilt by
 * onConfigurationChanged, and it is given this handler as its listener. Most driver callbacks are
 * logged as breadcrumbs and passed on to the outer listener. Connect and disconnect events also
 * send ScannerUp or ScannerDown broadcasts and play a sound. A driver error drops the driver, so
 * later calls see the device as unavailable until it is rebuilt.
 */
package com.norvelin.legacy.scanner;

import android.content.Context;
import android.content.Intent;

import com.norvelin.legacy.pcc.LFDevices.LFDevice;
import com.norvelin.legacy.pcc.LFDevices.ScannerListener;
import com.norvelin.legacy.pcc.LFDevices.norvodor.LFCOne2;
import com.norvelin.legacy.pcc.LFDevices.pac5000.LFPAC5000;
import com.norvelin.legacy.pcc.LFDevices.zebra.TC56Device;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.pcc.R;
import com.norvelin.pcc.firebasecrashlytics.BreadCrumbCategory;
import com.norvelin.pcc.firebasecrashlytics.FirebaseCrashlyticsUtilsKt;

import java.util.HashSet;
import java.util.Set;

public class LFDevicesHandler implements ScannerListener {
    /**
     * Each name here matches one branch of getLFDevice, so isLFSelected is true only for a setting
     * that getLFDevice will try to build a driver for.
     */
    public final static Set<String> DEVICES = new HashSet<>();

    static {
        DEVICES.add("C-One_v2");
        DEVICES.add("PAC-5000");
        DEVICES.add("TC-5x");
    }

    private final Context mContext;
    private final ScannerListener mScannerListener;
    /**
     * Null when the setting names no known device, when the driver constructor threw, or after the
     * driver called onLFError. The public checks go through isAvailable, which tests for null
     * first.
     */
    private LFDevice mDevice;

    public LFDevicesHandler(final Context context, final ScannerListener scannerListener) {
        mContext = context;
        mScannerListener = scannerListener;
        // The driver is created right away from the current setting; getLFDevice passes this
        // handler to the driver as its listener.
        mDevice = getLFDevice(getSelectedDevice());
    }

    public final boolean isLFSelected() {
        return LFDevicesHandler.DEVICES.contains(getSelectedDevice());
    }

    private String getSelectedDevice() {
        return Settings.getString(Setting.scanning_device);
    }

    public void startScanning() {
        // Only a device that is not yet connected is started. A null or unavailable device is
        // reported to the outer listener through onLFUnavailable.
        if (isAvailable()) {
            if (!mDevice.isConnected()) {
                mDevice.startScanning();
            }
        } else {
            onLFUnavailable();
        }
    }

    /**
     * Only a connected driver is stopped. The ScannerDown broadcast and sound come from here, not
     * from the driver, so a device that is already down produces no second signal.
     */
    public void stopScanning() {
        if (isAvailable() && isConnected()) {
            mDevice.stopScanning();
            mContext.sendBroadcast(new Intent("com.norvelin.legacy.pcc.action.ScannerDown"));
            ((PCC) mContext.getApplicationContext()).playSound(R.raw.scannerdn);
        }
    }

    public boolean isConnected() {
        // Testing isAvailable first means a null mDevice yields false instead of a dereference.
        return isAvailable() && mDevice.isConnected();
    }

    public boolean isAvailable() {
        return mDevice != null && mDevice.isAvailable();
    }

    /**
     * Creates the LF device driver matching the selected scanner name, or null if none matches.
     */
    private LFDevice getLFDevice(final String device) {
        // Example: a setting of "TC-5x" returns a new TC56Device. A setting of "" or any other
        // unknown name matches no branch and returns null without any error callback.
        FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_EVENT.name(), "getLFDevice()", this.getClass().getSimpleName(), device);
        if ("PAC-5000".equals(device)) {
            try {
                return new LFPAC5000(mContext, this);
            } catch (Exception e) {
                // A driver constructor failure goes straight to the outer listener's onLFError,
                // not to this.onLFError, and null is returned so isAvailable reports false.
                mScannerListener.onLFError();
                return null;
            }
        } else if ("C-One_v2".equals(device)) {
            try {
                return new LFCOne2(mContext, this);
            } catch (Exception e) {
                mScannerListener.onLFError();
                return null;
            }
        } else if ("TC-5x".equals(device)) {
            try {
                return new TC56Device(mContext, this);
            } catch (Exception e) {
                mScannerListener.onLFError();
                return null;
            }
        }
        return null;

    }

    public void onConfigurationChanged() {
        // Re-reads the setting and replaces the current driver, so it should be called after
        // scanning_device changes.
        mDevice = getLFDevice(getSelectedDevice());
    }

    @Override
    public void onTagIdReceived(String code) {
        mScannerListener.onTagIdReceived(code);
    }

    @Override
    public void onLFError() {
        FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_EVENT.name(), "onLFError()", this.getClass().getSimpleName(), "");
        // Only the driver reference is cleared and the outer listener is not told. startScanning
        // then reports onLFUnavailable until onConfigurationChanged builds a new driver.
        mDevice = null;
    }

    @Override
    public void onConnectionSuccessful() {
        FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_EVENT.name(), "onConnectionSuccessful()", this.getClass().getSimpleName(), "");
        // The broadcast and sound are sent before the outer listener is notified. They pair with
        // the ScannerDown signals in stopScanning and onLFBecomeUnavailable.
        mContext.sendBroadcast(new Intent("com.norvelin.legacy.pcc.action.ScannerUp"));
        ((PCC) mContext.getApplicationContext()).playSound(R.raw.scannerup);
        mScannerListener.onConnectionSuccessful();
    }

    @Override
    public void onConnectionError() {
        FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_EVENT.name(), "onConnectionError()", this.getClass().getSimpleName(), "");
        mScannerListener.onConnectionError();
    }

    @Override
    public void handleException(Exception e) {
        FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_EVENT.name(), "handleException()", this.getClass().getSimpleName(), "");
        mScannerListener.handleException(e);
    }

    @Override
    public void onLFBecomeAvailable() {
        FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_EVENT.name(), "onLFBecomeAvailable()", this.getClass().getSimpleName(), "");
        mScannerListener.onLFBecomeAvailable();
    }

    @Override
    public void onLFBecomeUnavailable() {
        FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_EVENT.name(), "onLFBecomeUnavailable()", this.getClass().getSimpleName(), "");
        // Same ScannerDown broadcast and sound as stopScanning, because here the driver lost the
        // device on its own.
        mContext.sendBroadcast(new Intent("com.norvelin.legacy.pcc.action.ScannerDown"));
        ((PCC) mContext.getApplicationContext()).playSound(R.raw.scannerdn);
        mScannerListener.onLFBecomeUnavailable();
    }

    @Override
    public void onLFUnavailable() {
        FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_EVENT.name(), "onLFUnavailable()", this.getClass().getSimpleName(), "");
        mScannerListener.onLFUnavailable();
    }

}
