// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): peripheral types of the id
// platform (identifiers.Converter).
package fr.norvodor.sdk.powermgmt.idplatform.identifiers;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

public enum PeripheralTypesIdPlatform implements PowerMgmt.PeripheralTypes {
    None,
    FingerPrint,
    Ocr
}
