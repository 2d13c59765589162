// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): waits for USB
// devices through the platform's UsbManager and asks for access to them. Written from the SDK's
// callers (RxUsbHelper, UsbUtils, GenericDescriptor).
package fr.norvodor.sdk.utils.helpers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import fr.norvodor.sdk.utils.core.CpcResult;

import java.util.concurrent.TimeUnit;

public final class UsbHelper {
    /** Broadcast that carries the answer to a permission request. */
    public static final String ACTION_USB_PERMISSION = "fr.norvodor.sdk.USB_PERMISSION";
    private static final long POLL_MS = 100;

    private UsbHelper() {
    }

    public static void registerUsbReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ACTION_USB_PERMISSION), Context.RECEIVER_NOT_EXPORTED);
    }

    public static void unregisterUsbReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * Waits up to the timeout for the device, then asks for access to it; the answer comes as an
     * {@link #ACTION_USB_PERMISSION} broadcast carrying UsbManager.EXTRA_DEVICE.
     *
     * @return OK when asked, NOT_FOUND when the device did not appear
     */
    public static CpcResult.RESULT getUsbPermission(Context context, int vid, int pid, long timeout, TimeUnit unit) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = waitFor(manager, true, vid, pid, unit.toMillis(timeout));
        if (device == null) {
            return CpcResult.RESULT.NOT_FOUND;
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        manager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        return CpcResult.RESULT.OK;
    }

    /**
     * Waits until the device is present (present = true) or gone (present = false).
     *
     * @return OK, or NOT_FOUND when the timeout passed first
     */
    public static CpcResult.RESULT waitingForDevice(Context context, boolean present, int vid, int pid, long timeout, TimeUnit unit) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        boolean reached = present
                ? waitFor(manager, true, vid, pid, unit.toMillis(timeout)) != null
                : waitFor(manager, false, vid, pid, unit.toMillis(timeout)) == null;
        return reached ? CpcResult.RESULT.OK : CpcResult.RESULT.NOT_FOUND;
    }

    public static CpcResult.RESULT waitingForDeviceDisconnected(Context context, int vid, int pid, long timeout, TimeUnit unit) {
        return waitingForDevice(context, false, vid, pid, timeout, unit);
    }

    /** Polls the device list; returns the device when found (present) or null once gone (!present). */
    private static UsbDevice waitFor(UsbManager manager, boolean present, int vid, int pid, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            UsbDevice device = find(manager, vid, pid);
            if ((device != null) == present || System.currentTimeMillis() >= end) {
                return device;
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return device;
            }
        }
    }

    private static UsbDevice find(UsbManager manager, int vid, int pid) {
        if (manager == null) {
            return null;
        }
        for (UsbDevice d : manager.getDeviceList().values()) {
            if (d.getVendorId() == vid && d.getProductId() == pid) {
                return d;
            }
        }
        return null;
    }
}
