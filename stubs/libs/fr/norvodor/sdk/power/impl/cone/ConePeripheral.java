// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the C-One's
// peripherals, each with the descriptor that powers it. Only the one the app uses is here: the
// Agrident ABR200 RFID reader on the expansion port, switched by a GPIO line (pin and delays are
// this stand-in's choice).
package fr.norvodor.sdk.power.impl.cone;

import android.content.Context;

import fr.norvodor.sdk.power.PowerManager;
import fr.norvodor.sdk.power.api.peripheral.Descriptor;
import fr.norvodor.sdk.power.api.peripheral.Peripheral;
import fr.norvodor.sdk.power.impl.cone.descriptors.GpioDescriptor;

public enum ConePeripheral implements Peripheral {
    RFID_AGRIDENT_ABR200_GPIO(new GpioDescriptor(GpioDescriptor.Pin.Pin_2, 300, 100));

    private final Descriptor descriptor;

    ConePeripheral(Descriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public void on(Context context) {
        PowerManager.get().powerOn(context, this);
    }

    @Override
    public void off(Context context) {
        PowerManager.get().powerOff(context, this);
    }

    @Override
    public Descriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public Peripheral setSleepAfterPowerOn(long millis) {
        descriptor.setSleepAfterPowerOn(millis);
        return this;
    }

    @Override
    public Peripheral setSleepAfterPowerOff(long millis) {
        descriptor.setSleepAfterPowerOff(millis);
        return this;
    }

    @Override
    public void close() {
        descriptor.release();
    }
}
