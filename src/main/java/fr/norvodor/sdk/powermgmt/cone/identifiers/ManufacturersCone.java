/*
 * Names the manufacturers this platform's factory matches, plus None, which the factory never
 * pairs with a handler.
 */
package fr.norvodor.sdk.powermgmt.cone.identifiers;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

/**
 * Manufacturer declaration
 */

public enum ManufacturersCone implements PowerMgmt.Manufacturers {
    None,
    AccessIs,
    Agrident,
    Ask,
    BuiltIn,
    Caen,
    Elyctis,
    Gemalto,
    Hid,
    IntegratedBiometrics,
    Opticon,
    Honeywell
}
