// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): peripheral manufacturers
// of the C-Zi (powermgmt.cizi.FactoryImpl).
package fr.norvodor.sdk.powermgmt.cizi.identifiers;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

public enum ManufacturersCizi implements PowerMgmt.Manufacturers {
    None,
    Opticon
}
