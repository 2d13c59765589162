// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the connection a
// GPIO port uses to drive and read its lines; here it goes to the in-memory lines of the Gpio stand-in.
package fr.norvodor.sdk.hdk.system;

import android.content.Context;

import fr.norvodor.sdk.utils.core.CpcResult;

public final class GpioConnector {
    private final Gpio gpio;

    public GpioConnector(Context context) {
        gpio = new Gpio(context);
    }

    public CpcResult.RESULT setPower(String path, boolean on) {
        return gpio.setPower(path, on);
    }

    public boolean getPower(String path) {
        return gpio.getPower(path);
    }

    /** Like {@link #getPower(String)}, with the value given for a line that cannot be read. */
    public boolean getPower(String path, boolean unreadable) {
        int level = Gpio.getGpio(path);
        return level < 0 ? unreadable : level == 1;
    }

    public int getGpio(String path) {
        return Gpio.getGpio(path);
    }
}
