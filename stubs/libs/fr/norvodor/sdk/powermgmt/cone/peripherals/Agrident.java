// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): power management of the
// Agrident RFID reader on the C-One: its ExpansionPort line (see PowerUtils).
package fr.norvodor.sdk.powermgmt.cone.peripherals;

import fr.norvodor.sdk.powermgmt.cone.PowerMgmtConeBase;
import fr.norvodor.sdk.powermgmt.cone.identifiers.InterfacesCone;
import fr.norvodor.sdk.powermgmt.cone.utils.PowerUtils;

public final class Agrident extends PowerMgmtConeBase {

    public Agrident() {
        super(InterfacesCone.ExpansionPort, PowerUtils.Gpio.AGRIDENT);
    }
}
