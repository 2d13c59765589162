/*
 * Describes a power peripheral without driving any hardware. power returns a Single that emits OK
 * after the on-delay or the off-delay in milliseconds, chosen by the requested direction. Both
 * delays start at the constructor values, and the setters change them for later calls. release
 * still closes the GPIO manager from GpioPort.GpioManager.get().
 */
package fr.norvodor.sdk.power.impl.dummy.descriptors;

import android.content.Context;

import fr.norvodor.sdk.hdk.cone.GpioPort;
import fr.norvodor.sdk.power.api.peripheral.Descriptor;
import fr.norvodor.sdk.utils.core.CpcResult;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

/**
 * No operation power descriptor
 */
public class NoOpDescriptor implements Descriptor {
    private static final String TAG = "NoOpDescriptor";
    private long sleepAfterOn = 0;
    private long sleepAfterOff = 0;

    /**
     * Constructor
     *
     * @param sleepAfterOn  Time to sleep in ms after power on
     * @param sleepAfterOff Time to sleep in ms after power off
     */
    public NoOpDescriptor(long sleepAfterOn, long sleepAfterOff) {
        this.sleepAfterOn = sleepAfterOn;
        this.sleepAfterOff = sleepAfterOff;
    }

    /**
     * Constructor
     */
    public NoOpDescriptor() {
        // Both delays are zero, so power emits OK with no added wait.
        this(0, 0);
    }

    @Override
    public final Single<CpcResult.RESULT> power(final Context ignoredContext, final boolean powerOn) {
        // Nothing runs until subscription. For example, with sleepAfterOn set to 300, power(ctx,
        // true) emits OK 300 ms after subscribing, and the delay runs on RxJava's default
        // computation scheduler.
        return Single.just(CpcResult.RESULT.OK)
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
        GpioPort.GpioManager.get().close();
    }
}
