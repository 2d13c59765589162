// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): peripheral manufacturers
// of the id platform (identifiers.Converter).
package fr.norvodor.sdk.powermgmt.idplatform.identifiers;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

public enum ManufacturersIdPlatform implements PowerMgmt.Manufacturers {
    None,
    Morpho,
    Futronic,
    Dermalog,
    NextBiometrics
}
