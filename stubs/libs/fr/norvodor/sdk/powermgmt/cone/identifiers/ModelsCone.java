// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the C-One peripheral
// models named by the power management (peripherals.Hid).
package fr.norvodor.sdk.powermgmt.cone.identifiers;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

public enum ModelsCone implements PowerMgmt.Models {
    None,
    IClassProx,
    MultiIso,
    Lfx10,
    Ok5127CkMini
}
