/*
 * Powers a peripheral by driving one or more of four GPIO pins, then optionally waits for listed
 * USB devices to appear or vanish before a settle delay. power() fetches the GPIO port, applies
 * the on or off function on the power scheduler, hands that Single to UsbUtils to chain the USB
 * waits, and finally delays the result. Pins, USB ids and delays are fixed at construction, though
 * the delays can be changed later through the setters.
 */
package fr.norvodor.sdk.power.impl.cone.descriptors;

import android.content.Context;

import fr.norvodor.sdk.hdk.cone.GpioPort;
import fr.norvodor.sdk.hdk.cone.GpioPort.GpioManager;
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

public class GpioDescriptor implements Descriptor {
    private final static String TAG = "GpioDescriptor";

    private final Function<GpioPort, RESULT> powerOnFunction = new Function<GpioPort, RESULT>() {
        @Override
        public RESULT apply(GpioPort port) throws Exception {
            // On Cone N devices the enable pin is set before the individual pins, in the same
            // direction as them.
            if (CpcOs.isConeN()) {
                Checker.check(port.setPinEn(true));
            }
            return powerPins(port, true);
        }
    };

    private final Function<GpioPort, RESULT> powerOffFunction = new Function<GpioPort, RESULT>() {
        @Override
        public RESULT apply(GpioPort port) throws Exception {
            if (CpcOs.isConeN()) {
                Checker.check(port.setPinEn(false));
            }
            return powerPins(port, false);
        }
    };

    public enum Pin {
        Pin_1,
        Pin_2,
        Pin_3,
        Pin_4
    }

    /**
     * Both lists are read-only views of the caller's lists; pins are switched in list order.
     */
    private final List<Pin> pins;
    private final List<UsbId> usbIds;

    private final UsbUtils usbUtils = new UsbUtils();

    private long sleepAfterOn = 0L;

    private long sleepAfterOff = 0L;

    public GpioDescriptor(Pin pin, long millisOn, long millisOff) {
        this(Collections.singletonList(pin), millisOn, millisOff);
    }

    public GpioDescriptor(List<Pin> pins, long millisOn, long millisOff) {
        this(pins, Collections.<UsbId>emptyList(), millisOn, millisOff);
    }

    /**
     * Delays are in milliseconds; an empty usbIds list means power() adds no USB wait.
     */
    public GpioDescriptor(List<Pin> pins, List<UsbId> usbIds, long millisOn, long millisOff) {
        this.sleepAfterOn = millisOn;
        this.sleepAfterOff = millisOff;
        this.pins = Collections.unmodifiableList(pins);
        this.usbIds = Collections.unmodifiableList(usbIds);
    }

    @Override
    public final Single<RESULT> power(final Context context, final boolean on) {
        Single<RESULT> result = GpioManager.get()
                // Get gpio
                .getGpioSingle(context)
                // Work on power scheduler
                .subscribeOn(PowerScheduler.powerScheduler())
                // Do the task
                .map(on ? powerOnFunction : powerOffFunction)
                // Continue on power scheduler
                .subscribeOn(PowerScheduler.powerScheduler());

        // Wait for the usb devices
        result = usbUtils.waitingForUsbDevice(context, on, usbIds, result);

        // The USB waits are chained after the pin switch, so the delay starts only once every
        // listed USB device has connected (on) or disconnected (off); with no USB ids the delay
        // follows the pin switch directly.
        return result
                // Work on power scheduler
                .subscribeOn(PowerScheduler.powerScheduler())
                // add delay
                .delay(on ? sleepAfterOn : sleepAfterOff, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void setSleepAfterPowerOn(long millis) {
        this.sleepAfterOn = millis;
    }

    @Override
    public final void setSleepAfterPowerOff(long millis) {
        this.sleepAfterOff = millis;
    }


    @Override
    public final void release() {
        GpioManager.get().close();
    }

    /**
     * Returns INVALID_PARAM when the pin list is empty, since the loop never runs; otherwise
     * returns the result of the last pin tried, stopping at the first pin whose result is not OK
     * so later pins stay untouched.
     */
    private RESULT powerPins(GpioPort port, boolean on) throws ResultException {
        // If have been called with Nothing, we returns INVALID_PARAM
        RESULT result = RESULT.INVALID_PARAM;
        // For all pins in list, power pins and break if error
        for (Pin pin : pins) {
            result = powerPin(port, pin, on);
            if (result != RESULT.OK) {
                break;
            }
        }

        return result;
    }

    /**
     * Package-visible; logs the pin and direction, then maps the enum to the matching port setter
     * and passes its result through Checker.check.
     */
    RESULT powerPin(GpioPort port, Pin pin, boolean on) throws ResultException {
        L.mt(TAG, false, " " + pin + " " + on);
        switch (pin) {
            case Pin_1:
                return Checker.check(port.setPin1(on));
            case Pin_2:
                return Checker.check(port.setPin2(on));
            case Pin_3:
                return Checker.check(port.setPin3(on));
            case Pin_4:
                return Checker.check(port.setPin4(on));
            default:
                return RESULT.INVALID_PARAM;
        }
    }

}
