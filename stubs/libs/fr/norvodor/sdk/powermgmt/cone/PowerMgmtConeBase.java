// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): base of the C-One
// peripherals' power management, giving them the PowerUtils that drives their lines; a peripheral on one port
// line is powered by switching that line.
package fr.norvodor.sdk.powermgmt.cone;

import fr.norvodor.sdk.powermgmt.PowerMgmt;
import fr.norvodor.sdk.powermgmt.api.PowerMgmtBase;
import fr.norvodor.sdk.powermgmt.cone.utils.PowerUtils;

public abstract class PowerMgmtConeBase extends PowerMgmtBase {
    private PowerUtils powerUtils;
    private final PowerMgmt.Interfaces port;
    private final PowerUtils.Gpio line;

    protected PowerMgmtConeBase() {
        this(null, null);
    }

    protected PowerMgmtConeBase(PowerMgmt.Interfaces port, PowerUtils.Gpio line) {
        this.port = port;
        this.line = line;
    }

    @Override
    public void setPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                         PowerMgmt.Models model, PowerMgmt.Interfaces intf, boolean enable) {
        if (intf == port) {
            getPowerUtils().powerGpio(line, enable);
        } else {
            invalidParams(type, manufacturer, model, intf, enable);
        }
    }

    @Override
    public boolean getPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                            PowerMgmt.Models model, PowerMgmt.Interfaces intf) {
        if (intf != port) {
            invalidParams(type, manufacturer, model, intf);
        }
        return getPowerUtils().isPowered(line);
    }

    protected synchronized PowerUtils getPowerUtils() {
        if (powerUtils == null) {
            powerUtils = new PowerUtils(holder);
        }
        return powerUtils;
    }
}
