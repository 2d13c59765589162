/*
 * Powers one id-platform device through a HalController obtained asynchronously. The chain asks
 * the controller to switch the device, checks the result, then resolves the device for the
 * configured type. If that device reports a USB id, it waits for the USB device through UsbHelper.
 * Only a successful result is followed by the configured sleep. A missing device or an exception
 * in any step ends the Single with an error instead of a result.
 */
package fr.norvodor.sdk.power.impl.idplatform.descriptors;

import android.content.Context;

import fr.norvodor.sdk.hdk.idplatform.DeviceType;
import fr.norvodor.sdk.hdk.idplatform.IdPlatformDevice;
import fr.norvodor.sdk.hdk.idplatform.system.HalController;
import fr.norvodor.sdk.hdk.idplatform.system.HalControllerManager;
import fr.norvodor.sdk.power.api.peripheral.Descriptor;
import fr.norvodor.sdk.utils.Checker;
import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.helpers.UsbHelper;
import fr.norvodor.sdk.utils.usb.UsbId;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Power descriptor for idplatform devices
 */
public class GenericDescriptor implements Descriptor {
    private static final String TAG = "GpioDescriptor";
    private static final boolean DEBUG = false;
    private static final int CONNECTION_TIMEOUT = 5;
    private static final int DISCONNECTION_TIMEOUT = 5;
    private static final int PERMISSION_TIMEOUT = 20;
    /**
     * The device type selects both which device the HAL powers and which device is looked up
     * afterwards.
     */
    private final DeviceType type;

    private long sleepAfterOn = 0;
    private long sleepAfterOff = 0;

    /**
     * Constructor
     *
     * @param type          id platform device type
     * @param sleepAfterOn  Time to sleep in ms after power on
     * @param sleepAfterOff Time to sleep in ms after power off
     */
    public GenericDescriptor(DeviceType type, long sleepAfterOn, long sleepAfterOff) {

        this.sleepAfterOn = sleepAfterOn;
        this.sleepAfterOff = sleepAfterOff;
        this.type = type;
    }

    @Override
    public final Single<CpcResult.RESULT> power(final Context context, final boolean powerOn) {

        // The chain is cold: nothing touches the HAL until subscription. For example, SMARTCARD
        // powered on (sleepAfterOn 200) emits its result 200 ms after the HAL and USB steps
        // finish.
        return HalControllerManager.get().getHalControllerSingle(context)
                .map(new Function<HalController, HalController>() {
                    @Override
                    public HalController apply(HalController halController) throws Exception {

                        // The controller is returned unchanged so the next step looks up the
                        // device on the same instance.
                        Checker.check(halController.powerDevice(type, powerOn));
                        return halController;
                    }
                })
                .map(new Function<HalController, CpcResult.RESULT>() {
                    @Override
                    public CpcResult.RESULT apply(HalController halController) throws Exception {

                        IdPlatformDevice device = halController.getDeviceFromType(type);

                        // A type the HAL cannot resolve becomes a ResultException carrying
                        // NOT_FOUND, so no result is produced.
                        if (device == null) {
                            throw new CpcResult.ResultException("No device found", CpcResult.RESULT.NOT_FOUND);
                        }

                        UsbId usbId = device.getUsbId();
                        // For USB devices, UsbHelper.waitingForDevice gets the direction, the
                        // vid/pid and a 5-second limit, and its checked result becomes the emitted
                        // value. Non-USB devices report OK as soon as the power call succeeds.
                        if (usbId.isUsb()) {
                            return Checker.check(UsbHelper.waitingForDevice(
                                    context, powerOn, usbId.getVid(), usbId.getPid(), 5, TimeUnit.SECONDS));
                        } else {
                            return CpcResult.RESULT.OK;
                        }
                    }
                })
                .delay(powerOn ? sleepAfterOn : sleepAfterOff, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void setSleepAfterPowerOn(long time) {
        sleepAfterOn = time;
    }

    @Override
    public final void setSleepAfterPowerOff(long time) {
        sleepAfterOff = time;
    }

    @Override
    public final void release() {
        // This releases the shared controller manager, not anything tied to this descriptor's
        // type.
        HalControllerManager.get().release();
    }
}
