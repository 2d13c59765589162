// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): peripheral interfaces of
// the id platform (identifiers.Converter).
package fr.norvodor.sdk.powermgmt.idplatform.identifiers;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

public enum InterfacesIdPlatform implements PowerMgmt.Interfaces {
    None,
    Usb1,
    Usb2,
    Usb3,
    Spi
}
