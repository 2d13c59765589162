/*
 * Lists the id-platform peripherals, each bound to one GenericDescriptor for its device type with
 * after-on and after-off sleeps in milliseconds. on and off hand the constant itself to the
 * PowerManager singleton. The setters change the shared descriptor and return the constant for
 * chaining. Enum constants live for the whole process, so a changed delay stays in effect for
 * every caller of that constant.
 */
package fr.norvodor.sdk.power.impl.idplatform;

import android.content.Context;

import fr.norvodor.sdk.hdk.idplatform.DeviceType;
import fr.norvodor.sdk.power.PowerManager;
import fr.norvodor.sdk.power.api.peripheral.Descriptor;
import fr.norvodor.sdk.power.api.peripheral.Peripheral;
import fr.norvodor.sdk.power.impl.idplatform.descriptors.GenericDescriptor;

/**
 * Implements {@link Peripheral} interface for IdPlatform devices
 */
public enum IdPlatformPeripheral implements Peripheral {
    /**
     * The two numbers are the after-on and after-off sleeps: BARCODE waits 300 ms after power-on
     * and 100 ms after power-off.
     */
    BARCODE(
            new GenericDescriptor(DeviceType.Barcode, 300, 100)
    ),
    RFID(
            new GenericDescriptor(DeviceType.Rfid, 300, 100)
    ),
    SMARTCARD(
            new GenericDescriptor(DeviceType.SmartCard, 200, 100)
    ),
    OCR(
            new GenericDescriptor(DeviceType.Ocr, 300, 100)
    ),
    FINGERPRINT(
            new GenericDescriptor(DeviceType.FingerPrint, 300, 100)
    ),
    /**
     * USB_HOST adds no sleep in either direction.
     */
    USB_HOST(
            new GenericDescriptor(DeviceType.Usb, 0, 0)
    ),;

    private final Descriptor descriptor;

    IdPlatformPeripheral(Descriptor descriptor) {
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
    public Peripheral setSleepAfterPowerOn(long time) {
        this.descriptor.setSleepAfterPowerOn(time);
        return this;
    }

    @Override
    public Peripheral setSleepAfterPowerOff(long time) {
        this.descriptor.setSleepAfterPowerOff(time);
        return this;
    }

    @Override
    public void close() {
        // Every constant holds a GenericDescriptor, so closing any of them makes the same
        // HalControllerManager.get().release() call.
        descriptor.release();
    }
}
