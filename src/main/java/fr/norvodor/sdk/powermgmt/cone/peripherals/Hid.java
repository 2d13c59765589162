package fr.norvodor.sdk.powermgmt.cone.peripherals;

import fr.norvodor.sdk.hdk.cone.ExpansionPort;
import fr.norvodor.sdk.hdk.cone.UsbGpioExpansionPort;
import fr.norvodor.sdk.powermgmt.PowerMgmt;
import fr.norvodor.sdk.powermgmt.cone.PowerMgmtConeBase;
import fr.norvodor.sdk.powermgmt.cone.identifiers.InterfacesCone;
import fr.norvodor.sdk.powermgmt.cone.identifiers.ModelsCone;
import fr.norvodor.sdk.powermgmt.cone.utils.PowerUtils;

/**
 * HID power mgmt
 *
 */

public class Hid extends PowerMgmtConeBase {

    @Override
    public void setPower(PowerMgmt.PeripheralTypes type,
                         PowerMgmt.Manufacturers manufacturer,
                         PowerMgmt.Models model,
                         PowerMgmt.Interfaces intf,
                         boolean enable) {
        InterfacesCone intfc = (InterfacesCone) intf;
        // Both casts require this platform's enums, and a null model or interface throws
        // NullPointerException at the switch.
        ModelsCone mdl = (ModelsCone) model;

        switch (mdl) {
            case IClassProx:
            case MultiIso:
            case Lfx10:
                switch (intfc) {
                    case ExpansionPort:
                        ExpansionPort.sendIntentGpio1(getContext(), !enable);
                        ExpansionPort.sendIntentGpio3(getContext(), enable);
                        break;

                    case UsbGpioPort:
                        // The dialog is suppressed before each toggle, whether the call enables or
                        // disables power.
                        PowerUtils.disableUsbDialog(getContext());
                        getPowerUtils().powerGpio(PowerUtils.Gpio.ICLASS, enable);
                        break;

                    default:
                        invalidParams(type, manufacturer, model, intf, enable);
                        break;
                }
                break;

            case Ok5127CkMini:
                switch (intfc) {
                    case ExpansionPort:
                        PowerUtils.disableUsbDialog(getContext());
                        getPowerUtils().powerGpio(PowerUtils.Gpio.OK5127CKMINI, enable);
                        // Both named GPIOs receive the same value, so this model is always
                        // switched as a pair.
                        getPowerUtils().powerGpio(PowerUtils.Gpio.SAMOK5127CKMINI, enable);
                        break;
                    default:
                        invalidParams(type, manufacturer, model, intf, enable);
                        break;
                }
                break;
            default:
                invalidParams(type, manufacturer, model, intf, enable);
                break;
        }
    }

    @Override
    public boolean getPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                            PowerMgmt.Models model, PowerMgmt.Interfaces intf) {

        InterfacesCone intfc = (InterfacesCone) intf;
        ModelsCone mdl = (ModelsCone) model;
        // Stays false unless a supported model and interface set it.
        boolean on = false;

        switch (mdl) {
            case MultiIso:
            case Lfx10:
            case IClassProx:
                switch (intfc) {
                    case ExpansionPort:
                        on = !ExpansionPort.getPinState(holder.context, 1)
                                && ExpansionPort.getPinState(holder.context, 3);
                        break;

                    case UsbGpioPort:
                        // Pin 2 on the USB GPIO port is read inverted: a low pin counts as
                        // powered.
                        on = !UsbGpioExpansionPort.getPinState(getContext(), (byte) 2);
                        break;

                    default:
                        invalidParams(type, manufacturer, model, intf);
                        break;
                }
                break;
            case Ok5127CkMini:
                // For this model the read ignores the interface and checks only expansion pin 3,
                // while setPower accepts only the expansion port.
                on = ExpansionPort.getPinState(getContext(), 3);
                break;
            default:
                invalidParams(type, manufacturer, model, intf);
                break;
        }
        return on;
    }
}
