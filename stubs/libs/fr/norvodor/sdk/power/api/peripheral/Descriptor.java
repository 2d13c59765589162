// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): how one peripheral is
// powered (implemented by the SDK's GpioDescriptor, GenericDescriptor, NoOpDescriptor, ...). Written
// from the SDK's implementations and callers.
package fr.norvodor.sdk.power.api.peripheral;

import android.content.Context;

import fr.norvodor.sdk.utils.core.CpcResult;

import io.reactivex.Single;

public interface Descriptor {

    /** Powers the peripheral on or off; the Single emits the result once it is ready. */
    Single<CpcResult.RESULT> power(Context context, boolean on);

    void setSleepAfterPowerOn(long millis);

    void setSleepAfterPowerOff(long millis);

    /** Frees what the descriptor holds (GPIO or hal connection). */
    void release();
}
