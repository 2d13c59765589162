/*
 * Names the interfaces through which this platform's handlers switch or read power.
 */
package fr.norvodor.sdk.powermgmt.cone.identifiers;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

/**
 * Interface declaration
 */

public enum InterfacesCone implements PowerMgmt.Interfaces {
    None,
    ExpansionPort,
    ScannerPort,
    UsbGpioPort
}
