/*
 * Switches the barcode scanner's power through the GPIO port. power() gets the port as a Single,
 * drives the scanner lines in one step, then holds the OK result for a settle delay chosen by
 * direction. The setters change those delays for later power() calls, and release() closes the
 * GPIO manager.
 */
package fr.norvodor.sdk.power.impl.cone.descriptors;

import android.content.Context;

import fr.norvodor.sdk.hdk.cone.GpioPort;
import fr.norvodor.sdk.hdk.cone.GpioPort.GpioManager;
import fr.norvodor.sdk.power.api.peripheral.Descriptor;
import fr.norvodor.sdk.utils.Checker;
import fr.norvodor.sdk.utils.core.CpcResult.RESULT;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class BarcodeDescriptor implements Descriptor {
    /**
     * Default delays in milliseconds: 500 after switching on, 100 after switching off.
     */
    public static final int SLEEP_AFTER_ON = 500;
    public static final int SLEEP_AFTER_OFF = 100;
    private long sleepAfterOn = SLEEP_AFTER_ON;
    private long sleepAfterOff = SLEEP_AFTER_OFF;

    @Override
    public Single<RESULT> power(Context context, final boolean on) {
        return GpioManager.get().getGpioSingle(context)
                .map(new Function<GpioPort, RESULT>() {
                    @Override
                    public RESULT apply(GpioPort port) throws Exception {
                        // Trigger and wakeup are driven low in both directions; only the power
                        // line follows on.
                        Checker.check(port.setBarcodeScanTrigger(false));
                        Checker.check(port.setBarcodeScanWakeup(false));
                        Checker.check(port.setBarcodeScanPower(on));
                        return RESULT.OK;
                    }
                })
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

}
