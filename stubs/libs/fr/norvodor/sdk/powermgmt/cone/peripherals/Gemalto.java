// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): power management of the
// Gemalto smart-card reader on the C-One: its ExpansionPort line (see PowerUtils).
package fr.norvodor.sdk.powermgmt.cone.peripherals;

import fr.norvodor.sdk.powermgmt.PowerMgmt;
import fr.norvodor.sdk.powermgmt.cone.PowerMgmtConeBase;
import fr.norvodor.sdk.powermgmt.cone.identifiers.InterfacesCone;
import fr.norvodor.sdk.powermgmt.cone.utils.PowerUtils;

public final class Gemalto extends PowerMgmtConeBase {

    @Override
    public void setPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                         PowerMgmt.Models model, PowerMgmt.Interfaces intf, boolean enable) {
        if (intf == InterfacesCone.ExpansionPort) {
            getPowerUtils().powerGpio(PowerUtils.Gpio.GEMALTO, enable);
        } else {
            invalidParams(type, manufacturer, model, intf, enable);
        }
    }

    @Override
    public boolean getPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                            PowerMgmt.Models model, PowerMgmt.Interfaces intf) {
        if (intf != InterfacesCone.ExpansionPort) {
            invalidParams(type, manufacturer, model, intf);
        }
        return getPowerUtils().isPowered(PowerUtils.Gpio.GEMALTO);
    }
}
