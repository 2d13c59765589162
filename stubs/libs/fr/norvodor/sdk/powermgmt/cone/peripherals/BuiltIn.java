// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): power management of the
// C-One's built-in lines: the expansion port's enable line and the LED line (see PowerUtils).
package fr.norvodor.sdk.powermgmt.cone.peripherals;

import fr.norvodor.sdk.powermgmt.PowerMgmt;
import fr.norvodor.sdk.powermgmt.cone.PowerMgmtConeBase;
import fr.norvodor.sdk.powermgmt.cone.identifiers.PeripheralTypesCone;
import fr.norvodor.sdk.powermgmt.cone.utils.PowerUtils;

public final class BuiltIn extends PowerMgmtConeBase {

    @Override
    public void setPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                         PowerMgmt.Models model, PowerMgmt.Interfaces intf, boolean enable) {
        PowerUtils.Gpio gpio = line(type);
        if (gpio != null) {
            getPowerUtils().powerGpio(gpio, enable);
        } else {
            invalidParams(type, manufacturer, model, intf, enable);
        }
    }

    @Override
    public boolean getPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                            PowerMgmt.Models model, PowerMgmt.Interfaces intf) {
        PowerUtils.Gpio gpio = line(type);
        if (gpio == null) {
            invalidParams(type, manufacturer, model, intf);
        }
        return getPowerUtils().isPowered(gpio);
    }

    private static PowerUtils.Gpio line(PowerMgmt.PeripheralTypes type) {
        if (type == PeripheralTypesCone.ExpansionPort) {
            return PowerUtils.Gpio.EXPANSION_PORT;
        } else if (type == PeripheralTypesCone.Led) {
            return PowerUtils.Gpio.LED;
        }
        return null;
    }
}
