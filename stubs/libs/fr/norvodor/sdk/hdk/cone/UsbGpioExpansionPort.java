// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): reads back a line
// of the USB expansion board (see UsbGpioPort).
package fr.norvodor.sdk.hdk.cone;

import android.content.Context;

public final class UsbGpioExpansionPort {

    private UsbGpioExpansionPort() {
    }

    public static boolean getPinState(Context context, byte pin) {
        return UsbGpioPort.get().getPin(pin);
    }
}
