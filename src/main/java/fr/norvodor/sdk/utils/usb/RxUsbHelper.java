/*
 * Wraps the Android USB permission request in an RxJava Single. getUsbPermission builds a
 * UsbPermissionGetter that copies the current timeouts. On subscription it registers a broadcast
 * receiver, arms a WatchDog with the permission timeout, then asks UsbHelper for permission using
 * the connection timeout. Whichever comes first of the permission broadcast, the watchdog timeout
 * or disposal calls release, which clears the watchdog and unregisters the receiver once; the
 * outcome then reaches the emitter only if it is still live.
 */
package fr.norvodor.sdk.utils.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.debug.L;
import fr.norvodor.sdk.utils.helpers.CpcOs;
import fr.norvodor.sdk.utils.helpers.UsbHelper;
import fr.norvodor.sdk.utils.time.WatchDog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Utilities class for USB access
 */
public final class RxUsbHelper {

    private static final String TAG = "RxUsbHelper";

    /**
     * Utility function that disable usb dialog on K devices.
     * NullPointerException is caught and ignored.
     *
     * @param context App context
     */
    public static void disableUsbDialog(Context context) {
        try {
            if (CpcOs.isConeK()) {
                // Runs only on K devices; a NullPointerException from the service lookup or from
                // openDevice(null) is swallowed by the catch below.
                UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                usbManager.openDevice(null);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Turns any emitted device into OK; errors bypass map, so failures still arrive as errors
     * rather than as a non-OK result.
     */
    private final Function<UsbDevice, CpcResult.RESULT> usbDeviceToResult = new Function<UsbDevice, CpcResult.RESULT>() {
        @Override
        public CpcResult.RESULT apply(UsbDevice usbDevice) throws Exception {
            return CpcResult.RESULT.OK;
        }
    };
    /**
     * Both timeouts are stored in milliseconds and default to zero; they are read when
     * getUsbPermission is called, so later setter calls do not affect Singles already created.
     */
    private long permissionTimeout = 0;
    private long connectionTimeout = 0;

    public void setPermissionTimeout(long permissionTimeout, TimeUnit unit) {
        this.permissionTimeout = unit.toMillis(permissionTimeout);
    }

    public void setConnectionTimeout(long connectionTimeout, TimeUnit unit) {
        this.connectionTimeout = unit.toMillis(connectionTimeout);
    }

    public Single<UsbDevice> getUsbPermission(final Context context, int vid, int pid) {
        // Every subscription to this Single reuses the same getter, so subscribe resets its
        // per-run state.
        return Single.create(new UsbPermissionGetter(context, vid, pid, permissionTimeout, connectionTimeout));
    }

    public Single<CpcResult.RESULT> getUsbPermissionResult(Context context, int vid, int pid) {
        return getUsbPermission(context, vid, pid).map(usbDeviceToResult);
    }

    private static final class UsbPermissionGetter implements SingleOnSubscribe<UsbDevice> {
        private final Context context;
        private final int vid;
        private final int pid;
        private final long permissionTimeout;
        private final long connectionTimeout;

        private UsbPermissionGetter(Context context, int vid, int pid, long permissionTimeout, long connectionTimeout) {
            this.context = context;
            this.vid = vid;
            this.pid = pid;
            this.permissionTimeout = permissionTimeout;
            this.connectionTimeout = connectionTimeout;
        }

        private SingleEmitter<UsbDevice> emitter;
        private WatchDog watchDog;
        private boolean released;

        private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Tear down first so the receiver and watchdog are gone before the result is
                // delivered, whether it is a grant or a refusal.
                release();
                if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    onError(new SecurityException("USB permission not granted"));
                    return;
                }
                // Only reached when the broadcast reports the permission as granted.
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onSuccess(usbDevice);
                }
            }
        };
        private final WatchDog.WatchDogListener watchDogListener = new WatchDog.WatchDogListener() {
            @Override
            public void onTimeout(WatchDog dog) {
                // Fires when no broadcast arrives within permissionTimeout, for example 5000 ms
                // after subscribe armed the watchdog.
                release();
                onError(new TimeoutException());
            }
        };

        @Override
        public void subscribe(SingleEmitter<UsbDevice> emitter) throws Exception {
            L.mt(TAG, false, String.format(Locale.US, "Get usb permission vid : %d, pid : %d", vid, pid));
            // Kept in a field so the receiver and watchdog callbacks, which run outside subscribe,
            // can deliver to it.
            this.emitter = emitter;
            released = false;
            UsbHelper.registerUsbReceiver(context, usbReceiver);
            watchDog = new WatchDog(TAG, watchDogListener);
            watchDog.set(permissionTimeout);
            // Disposing the subscriber releases the receiver and watchdog as well.
            emitter.setCancellable(new Cancellable() {
                @Override
                public void cancel() throws Exception {
                    release();
                }
            });

            // Disable default dialog on Coné K
            disableUsbDialog(context);

            // connectionTimeout is already in milliseconds from the setter, hence MILLISECONDS
            // here.
            CpcResult.RESULT res = UsbHelper.getUsbPermission(context, vid, pid, connectionTimeout, TimeUnit.MILLISECONDS);
            if (res != CpcResult.RESULT.OK) {
                onError(new CpcResult.ResultException(res));
            }
        }

        /**
         * Synchronized with the released flag so the receiver, watchdog and cancel paths, which
         * may race on different threads, tear down only once.
         */
        private synchronized void release() {
            if (released) {
                return;
            }
            released = true;
            watchDog.clear();
            watchDog.dispose();
            UsbHelper.unregisterUsbReceiver(context, usbReceiver);
        }

        private void onError(Exception e) {
            // Skips delivery when the subscriber disposed or a result was already emitted.
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }
}
