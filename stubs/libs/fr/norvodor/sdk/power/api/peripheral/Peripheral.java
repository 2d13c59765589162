// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): a peripheral that
// PowerManager switches through its Descriptor. Written from the SDK's implementations and callers.
package fr.norvodor.sdk.power.api.peripheral;

import android.content.Context;

public interface Peripheral {

    /** Asks PowerManager to power it on; listeners hear the result. */
    void on(Context context);

    /** Asks PowerManager to power it off; listeners hear the result. */
    void off(Context context);

    Descriptor getDescriptor();

    Peripheral setSleepAfterPowerOn(long millis);

    Peripheral setSleepAfterPowerOff(long millis);

    void close();
}
