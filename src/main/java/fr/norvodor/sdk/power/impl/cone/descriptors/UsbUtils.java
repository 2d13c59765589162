/*
 * Builds RxJava waits on USB devices for the descriptors' power chains. Each method takes an
 * upstream Single and returns one that runs the wait after it succeeds, so several calls nest into
 * a sequence: connection waits ask RxUsbHelper for permission on a vendor and product id pair,
 * while disconnection waits block on UsbHelper with a fixed timeout.
 */
package fr.norvodor.sdk.power.impl.cone.descriptors;

import android.content.Context;

import fr.norvodor.sdk.power.impl.common.PowerScheduler;
import fr.norvodor.sdk.utils.Checker;
import fr.norvodor.sdk.utils.core.CpcResult.RESULT;
import fr.norvodor.sdk.utils.helpers.UsbHelper;
import fr.norvodor.sdk.utils.usb.RxUsbHelper;
import fr.norvodor.sdk.utils.usb.UsbId;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

class UsbUtils {
    /**
     * Timeouts in seconds: 20 for the permission request, 2 for connection and 5 for
     * disconnection.
     */
    private static final int PERMISSION_TIMEOUT = 20;
    private static final int CONNECTION_TIMEOUT = 2;
    private static final int DISCONNECTION_TIMEOUT = 5;

    private final RxUsbHelper rxUsbHelper = new RxUsbHelper();

    UsbUtils() {
        // Set helper timeout for connection
        rxUsbHelper.setConnectionTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        rxUsbHelper.setPermissionTimeout(PERMISSION_TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * Folds the ids into one chain in collection order, skipping ids whose isUsb() is false; with
     * two USB ids and on true the result is source, then permission for the first, then permission
     * for the second. An empty collection returns source unchanged.
     */
    Single<RESULT> waitingForUsbDevice(final Context context, final boolean on,
                                              final Collection<? extends UsbId> usbIds,
                                              Single<RESULT> source) {
        Single<RESULT> result = source;
        for (UsbId id : usbIds) {
            if (id.isUsb()) {
                if (on) {
                    result = waitingForUsbDeviceConnected(context, id, result);
                } else {
                    result = waitingForUsbDeviceDisconnected(context, id, result);
                }
            }
        }
        return result;
    }

    Single<RESULT> waitingForUsbDeviceConnected(final Context context,
                                                       final UsbId usbId,
                                                       Single<RESULT> source) {
        return source.flatMap(new Function<RESULT, SingleSource<? extends RESULT>>() {
            @Override
            public SingleSource<? extends RESULT> apply(RESULT result) throws Exception {
                // The upstream RESULT is dropped and the helper's permission result becomes the
                // emitted value.
                return rxUsbHelper.getUsbPermissionResult(context, usbId.getVid(), usbId.getPid())
                        .subscribeOn(PowerScheduler.powerScheduler())
                        .observeOn(PowerScheduler.powerScheduler());
            }
        });
    }

    private Single<RESULT> waitingForUsbDeviceDisconnected(final Context context,
                                                           final UsbId usbId,
                                                           Single<RESULT> source) {
        final long timeout = DISCONNECTION_TIMEOUT; // seconds

        return source.map(new Function<RESULT, RESULT>() {
            @Override
            public RESULT apply(RESULT result) throws Exception {
                // Blocking call on the power scheduler for up to five seconds; the checked result
                // is then replaced by OK.
                RESULT res = UsbHelper.waitingForDeviceDisconnected(context, usbId.getVid(),
                        usbId.getPid(), timeout, TimeUnit.SECONDS);

                Checker.check(res);
                return RESULT.OK;
            }
        }).subscribeOn(PowerScheduler.powerScheduler());

    }
}
