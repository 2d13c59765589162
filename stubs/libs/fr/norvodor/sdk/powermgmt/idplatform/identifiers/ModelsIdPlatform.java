// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): peripheral models of the id
// platform (identifiers.Converter).
package fr.norvodor.sdk.powermgmt.idplatform.identifiers;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

public enum ModelsIdPlatform implements PowerMgmt.Models {
    None,
    CBM,
    FS81H,
    FS89H,
    LF1,
    MZR,
    Next,
    SCR,
    SFU_S21,
    TCE_Tx1
}
