/*
 * Names the peripheral types the factory dispatches on; every constant except None has a case
 * there.
 */
package fr.norvodor.sdk.powermgmt.cone.identifiers;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

/**
 * Peripheral type declaration
 */

public enum PeripheralTypesCone implements PowerMgmt.PeripheralTypes {
    None,
    BarcodeReader,
    ExpansionPort,
    FingerPrintReader,
    Led,
    OcrReader,
    RfidSc
}
