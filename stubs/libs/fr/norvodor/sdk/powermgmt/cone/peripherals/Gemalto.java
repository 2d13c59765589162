// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): power management of the
// Gemalto smart-card reader on the C-One: its ExpansionPort line (see PowerUtils).
package fr.norvodor.sdk.powermgmt.cone.peripherals;

import fr.norvodor.sdk.powermgmt.cone.PowerMgmtConeBase;
import fr.norvodor.sdk.powermgmt.cone.identifiers.InterfacesCone;
import fr.norvodor.sdk.powermgmt.cone.utils.PowerUtils;

public final class Gemalto extends PowerMgmtConeBase {

    public Gemalto() {
        super(InterfacesCone.ExpansionPort, PowerUtils.Gpio.GEMALTO);
    }
}
