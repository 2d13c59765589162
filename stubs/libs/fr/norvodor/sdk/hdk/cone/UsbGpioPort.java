// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the GPIO lines of
// the USB expansion board (powered by expansion-port pin 3). No board here: the stand-in keeps the
// lines in memory, and they all drop when the board loses power.
package fr.norvodor.sdk.hdk.cone;

import android.content.Context;

import fr.norvodor.sdk.utils.core.CpcResult;

import java.util.HashMap;
import java.util.Map;

public final class UsbGpioPort {
    private static final UsbGpioPort INSTANCE = new UsbGpioPort();
    private final Map<Byte, Boolean> pins = new HashMap<>();

    private UsbGpioPort() {
    }

    public static UsbGpioPort get() {
        return INSTANCE;
    }

    public synchronized CpcResult.RESULT setPin(Context context, byte pin, boolean on) {
        if (pin < 0) {
            return CpcResult.RESULT.INVALID_PARAM;
        }
        pins.put(pin, on);
        return CpcResult.RESULT.OK;
    }

    synchronized boolean getPin(byte pin) {
        Boolean on = pins.get(pin);
        return on != null && on;
    }

    /** The board lost its power: every line is low. */
    public synchronized void onPowerOff(Context context) {
        pins.clear();
    }
}
