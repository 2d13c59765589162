/*
 * Switches power for a peripheral on the expansion port by driving a named GPIO through the shared
 * power utilities, and reads it back from an expansion-port pin. Any other interface is passed to
 * invalidParams with the same arguments.
 */
package fr.norvodor.sdk.powermgmt.cone.peripherals;

import fr.norvodor.sdk.hdk.cone.ExpansionPort;
import fr.norvodor.sdk.powermgmt.PowerMgmt;
import fr.norvodor.sdk.powermgmt.cone.PowerMgmtConeBase;
import fr.norvodor.sdk.powermgmt.cone.identifiers.InterfacesCone;
import fr.norvodor.sdk.powermgmt.cone.utils.PowerUtils;

public final class Ask extends PowerMgmtConeBase {

    @Override
    public void setPower(PowerMgmt.PeripheralTypes type,
                         PowerMgmt.Manufacturers manufacturer,
                         PowerMgmt.Models model,
                         PowerMgmt.Interfaces intf,
                         boolean enable) {

        // The cast expects this platform's interface enum, and a null interface makes the switch
        // throw NullPointerException.
        InterfacesCone intfc = (InterfacesCone) intf;
        switch (intfc) {
            case ExpansionPort:
                getPowerUtils().powerGpio(PowerUtils.Gpio.ASK, enable);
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
        // Starts false, so only a matching interface can report power on.
        boolean on = false;

        switch (intfc) {
            case ExpansionPort:
                // Pin 3 is read as the power state, while the write goes through the named GPIO
                // instead of a pin number.
                on = ExpansionPort.getPinState(holder.context, 3);
                break;
            default:
                invalidParams(type, manufacturer, model, intf);
                break;
        }

        return on;
    }
}
