// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): power management of the
// Elyctis RFID / smart-card reader on the C-One: its ExpansionPort line (see PowerUtils).
package fr.norvodor.sdk.powermgmt.cone.peripherals;

import fr.norvodor.sdk.powermgmt.cone.PowerMgmtConeBase;
import fr.norvodor.sdk.powermgmt.cone.identifiers.InterfacesCone;
import fr.norvodor.sdk.powermgmt.cone.utils.PowerUtils;

public final class Elyctis extends PowerMgmtConeBase {

    public Elyctis() {
        super(InterfacesCone.ExpansionPort, PowerUtils.Gpio.ELYCTIS);
    }
}
