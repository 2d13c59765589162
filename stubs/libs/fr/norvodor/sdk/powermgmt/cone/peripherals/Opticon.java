// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): power management of the
// Opticon barcode reader on the C-One: its ScannerPort line (see PowerUtils).
package fr.norvodor.sdk.powermgmt.cone.peripherals;

import fr.norvodor.sdk.powermgmt.cone.PowerMgmtConeBase;
import fr.norvodor.sdk.powermgmt.cone.identifiers.InterfacesCone;
import fr.norvodor.sdk.powermgmt.cone.utils.PowerUtils;

public final class Opticon extends PowerMgmtConeBase {

    public Opticon() {
        super(InterfacesCone.ScannerPort, PowerUtils.Gpio.BARCODE);
    }
}
