// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): base of the C-One
// peripherals' power management, giving them the PowerUtils that drives their lines.
package fr.norvodor.sdk.powermgmt.cone;

import fr.norvodor.sdk.powermgmt.api.PowerMgmtBase;
import fr.norvodor.sdk.powermgmt.cone.utils.PowerUtils;

public abstract class PowerMgmtConeBase extends PowerMgmtBase {
    private PowerUtils powerUtils;

    protected synchronized PowerUtils getPowerUtils() {
        if (powerUtils == null) {
            powerUtils = new PowerUtils(holder);
        }
        return powerUtils;
    }
}
