package fr.norvodor.sdk.powermgmt.cone.peripherals;

import fr.norvodor.sdk.hdk.cone.ExpansionPort;
import fr.norvodor.sdk.powermgmt.PowerMgmt;
import fr.norvodor.sdk.powermgmt.api.PowerMgmtBase;
import fr.norvodor.sdk.powermgmt.cone.identifiers.InterfacesCone;

public final class Caen extends PowerMgmtBase {

    @Override
    public void setPower(PowerMgmt.PeripheralTypes type,
                         PowerMgmt.Manufacturers manufacturer,
                         PowerMgmt.Models model,
                         PowerMgmt.Interfaces intf,
                         boolean enable) {

        InterfacesCone intfc = (InterfacesCone) intf;
        switch (intfc) {

            case ExpansionPort:
                // The lines are switched in the order 2, 3, 4, and getPower reports on only when
                // all three are high, so a set that is only partly switched reads as off.
                ExpansionPort.sendIntentGpio2(getContext(), enable);
                ExpansionPort.sendIntentGpio3(getContext(), enable);
                ExpansionPort.sendIntentGpio4(getContext(), enable);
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
        boolean on = false;

        switch (intfc) {
            case ExpansionPort:
                // The short-circuit AND stops at the first low pin; for example, pin 2 low returns
                // false without reading pins 3 and 4.
                on = ExpansionPort.getPinState(holder.context, 2)
                        && ExpansionPort.getPinState(holder.context, 3)
                        && ExpansionPort.getPinState(holder.context, 4);
                break;

            default:
                invalidParams(type, manufacturer, model, intf);
                break;
        }
        return on;
    }
}
