// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): drives the C-One line that
// powers a peripheral: an expansion-port pin (hdk.cone.ExpansionPort), a line of the USB expansion
// board (active low) or the scanner port's power line, then waits the holder's delay. Which peripheral
// sits on which line is this stand-in's choice where the SDK's callers do not show it.
package fr.norvodor.sdk.powermgmt.cone.utils;

import android.content.Context;
import android.os.SystemClock;

import fr.norvodor.sdk.hdk.cone.ExpansionPort;
import fr.norvodor.sdk.hdk.cone.UsbGpioExpansionPort;
import fr.norvodor.sdk.hdk.cone.UsbGpioPort;
import fr.norvodor.sdk.hdk.system.Gpio;
import fr.norvodor.sdk.powermgmt.api.AttributeHolder;
import fr.norvodor.sdk.utils.usb.RxUsbHelper;

public final class PowerUtils {
    private static final String SCANNER_POWER = "/sys/kernel/debug/askey_gpio/barcode/barcode_power_gpio_output";

    private enum Line {EXPANSION, USB_BOARD, SCANNER}

    public enum Gpio {
        ACCESS_IS(Line.EXPANSION, ExpansionPort.EXTERNAL_GPIO_1),
        AGRIDENT(Line.EXPANSION, ExpansionPort.EXTERNAL_GPIO_2),
        ASK(Line.EXPANSION, ExpansionPort.EXTERNAL_GPIO_3),
        ELYCTIS(Line.EXPANSION, ExpansionPort.EXTERNAL_GPIO_1),
        GEMALTO(Line.EXPANSION, ExpansionPort.EXTERNAL_GPIO_1),
        INTEGRATED_BIOMETRICS(Line.EXPANSION, ExpansionPort.EXTERNAL_GPIO_1),
        EXPANSION_PORT(Line.EXPANSION, ExpansionPort.EXTERNAL_GPIO_EN),
        LED(Line.EXPANSION, ExpansionPort.EXTERNAL_GPIO_4),
        ICLASS(Line.USB_BOARD, 2),
        OK5127CKMINI(Line.EXPANSION, ExpansionPort.EXTERNAL_GPIO_3),
        SAMOK5127CKMINI(Line.EXPANSION, ExpansionPort.EXTERNAL_GPIO_4),
        BARCODE(Line.SCANNER, 0);

        private final Line line;
        private final int pin;

        Gpio(Line line, int pin) {
            this.line = line;
            this.pin = pin;
        }
    }

    private final AttributeHolder holder;

    public PowerUtils(AttributeHolder holder) {
        this.holder = holder;
    }

    /** Disables the system's "allow USB device" dialog (see RxUsbHelper). */
    public static void disableUsbDialog(Context context) {
        RxUsbHelper.disableUsbDialog(context);
    }

    public void powerGpio(Gpio gpio, boolean enable) {
        switch (gpio.line) {
            case EXPANSION:
                ExpansionPort.setPin(holder.context, gpio.pin, enable);
                break;
            case USB_BOARD:
                UsbGpioPort.get().setPin(holder.context, (byte) gpio.pin, !enable);
                break;
            default:
                new fr.norvodor.sdk.hdk.system.Gpio(holder.context).setPower(SCANNER_POWER, enable);
                break;
        }
        SystemClock.sleep(enable ? holder.timeToSleepAfterPowerOn : holder.timeToSleepAfterPowerOff);
    }

    public boolean isPowered(Gpio gpio) {
        switch (gpio.line) {
            case EXPANSION:
                return ExpansionPort.getPinState(holder.context, gpio.pin);
            case USB_BOARD:
                return !UsbGpioExpansionPort.getPinState(holder.context, (byte) gpio.pin);
            default:
                return new fr.norvodor.sdk.hdk.system.Gpio(holder.context).getPower(SCANNER_POWER);
        }
    }
}
