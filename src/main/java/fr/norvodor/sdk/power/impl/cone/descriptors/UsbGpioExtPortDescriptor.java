/*
 * Powers USB devices that sit behind a USB GPIO extension port. power() first enables the
 * extension port through the main GPIO port, waits for permission on the port's own USB ids, then
 * switches each device's pin on the extension port in the requested direction, waits for those
 * devices to connect or disconnect, and delays the result. Each step runs only after the previous
 * one emits, so an error earlier in the chain skips the rest.
 */
package fr.norvodor.sdk.power.impl.cone.descriptors;

import android.content.Context;

import fr.norvodor.sdk.hdk.cone.GpioPort;
import fr.norvodor.sdk.hdk.cone.GpioPort.GpioManager;
import fr.norvodor.sdk.hdk.cone.UsbGpioPort;
import fr.norvodor.sdk.power.api.peripheral.Descriptor;
import fr.norvodor.sdk.power.impl.common.PowerScheduler;
import fr.norvodor.sdk.utils.Checker;
import fr.norvodor.sdk.utils.core.CpcResult.RESULT;
import fr.norvodor.sdk.utils.core.CpcResult.ResultException;
import fr.norvodor.sdk.utils.debug.L;
import fr.norvodor.sdk.utils.helpers.CpcOs;
import fr.norvodor.sdk.utils.usb.UsbId;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UsbGpioExtPortDescriptor implements Descriptor {
    private final static String TAG = "UsbGpioExtPortDesc";

    /**
     * Special use for slave usb device connected through the usb gpio extension port.
     */
    public final static class DeviceInfo extends UsbId {
        /**
         * Pin number on the extension port that powers this device, passed to UsbGpioPort.setPin.
         */
        private final byte usbPin;

        public DeviceInfo(byte usbPin, int vid, int pid) {
            super(vid, pid);
            this.usbPin = usbPin;
        }

        /**
         * Uses -1 for vid and pid; power() still switches the pin, and whether a USB wait is added
         * depends on isUsb() for these values.
         */
        public DeviceInfo(byte usbPin) {
            this(usbPin, -1, -1);
        }

        public byte getUsbPin() {
            return usbPin;
        }
    }

    private final UsbUtils usbUtils = new UsbUtils();
    /**
     * USB vendor and product ids of the extension port itself; power() waits for permission on
     * this device before touching any device pin.
     */
    private final UsbId expPort = new UsbId(0x0403, 0x6010);

    private long sleepAfterOn = 0L;

    private long sleepAfterOff = 0L;

    private final List<DeviceInfo> usbDevices;

    public UsbGpioExtPortDescriptor(DeviceInfo usbDevice, long millisOn, long millisOff) {
        this(Collections.singletonList(usbDevice), millisOn, millisOff);
    }

    public UsbGpioExtPortDescriptor(byte usbPin, long millisOn, long millisOff) {
        this(new DeviceInfo(usbPin), millisOn, millisOff);
    }

    public UsbGpioExtPortDescriptor(List<DeviceInfo> usbDevices, long millisOn, long millisOff) {
        this.usbDevices = Collections.unmodifiableList(usbDevices);
        this.sleepAfterOn = millisOn;
        this.sleepAfterOff = millisOff;
    }

    @Override
    public Single<RESULT> power(final Context context, final boolean on) {
        // Activate usb port on power on
        // Deactivate usb port on power off
        Single<RESULT> result = GpioManager.get().getGpioSingle(context)
                // Do the task
                .map(new Function<GpioPort, RESULT>() {
                    @Override
                    public RESULT apply(GpioPort port) throws Exception {
                        // This step ignores on: the extension port is always enabled and Pin3
                        // driven high, even when powering off, since the device pins are switched
                        // through that port afterwards.
                        if (CpcOs.isConeN()) {
                            Checker.check(port.setPinEn(true));
                            Checker.check(port.setPinUsbEn(true));
                            Checker.check(port.setPinUsbIdSw(true));
                        }
                        return Checker.check(port.setPin3(true));
                    }
                });

        // Wait for the usb exp port
        result = usbUtils.waitingForUsbDeviceConnected(context, expPort, result);

        // If usb exp port power usb pins
        Single<RESULT> powerUsbPins = result
                // Work on power scheduler
                .subscribeOn(PowerScheduler.powerScheduler())
                // Do the task
                .map(new Function<RESULT, RESULT>() {
                    @Override
                    public RESULT apply(RESULT result) throws Exception {
                        // The incoming permission result is ignored; the pins are switched
                        // whatever its value.
                        return powerUsb(context, on);
                    }
                })
                // Continue on power scheduler
                .subscribeOn(PowerScheduler.powerScheduler());


        // Wait for the usb devices
        result = usbUtils.waitingForUsbDevice(context, on, usbDevices, powerUsbPins);

        return result
                // add delay
                .delay(on ? sleepAfterOn : sleepAfterOff, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setSleepAfterPowerOn(long millis) {
        this.sleepAfterOn = millis;
    }

    @Override
    public void setSleepAfterPowerOff(long millis) {
        this.sleepAfterOff = millis;
    }

    @Override
    public void release() {
        GpioManager.get().close();
    }

    /**
     * Switches the listed device pins in list order and returns OK once all are set, including for
     * an empty list; each setPin result goes through Checker.check rather than being returned.
     */
    private RESULT powerUsb(Context context, boolean on) throws ResultException {
        for (DeviceInfo device : usbDevices) {
            L.mt(TAG, false, device.getUsbPin() + " " + on);
            Checker.check(UsbGpioPort.get().setPin(context, device.getUsbPin(), on));
        }

        return RESULT.OK;
    }

}
