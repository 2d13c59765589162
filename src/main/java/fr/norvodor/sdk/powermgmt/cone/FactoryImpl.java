/*
 * Maps the holder's peripheral type and manufacturer to a power-management object for this
 * platform through a nested switch: the outer switch picks the peripheral type, and the inner
 * switch picks a manufacturer allowed for that type. Any pair not listed, including either None
 * constant, leaves the result null. The holder's context is checked first, and its fields are read
 * as this package's enums, so the holder must hold matching values before this is called.
 */
package fr.norvodor.sdk.powermgmt.cone;

import fr.norvodor.sdk.powermgmt.api.FactoryBase;
import fr.norvodor.sdk.powermgmt.api.PowerMgmtBase;
import fr.norvodor.sdk.powermgmt.cone.identifiers.ManufacturersCone;
import fr.norvodor.sdk.powermgmt.cone.identifiers.PeripheralTypesCone;
import fr.norvodor.sdk.powermgmt.cone.peripherals.AccessIs;
import fr.norvodor.sdk.powermgmt.cone.peripherals.Agrident;
import fr.norvodor.sdk.powermgmt.cone.peripherals.Ask;
import fr.norvodor.sdk.powermgmt.cone.peripherals.BuiltIn;
import fr.norvodor.sdk.powermgmt.cone.peripherals.Caen;
import fr.norvodor.sdk.powermgmt.cone.peripherals.Elyctis;
import fr.norvodor.sdk.powermgmt.cone.peripherals.Gemalto;
import fr.norvodor.sdk.powermgmt.cone.peripherals.Hid;
import fr.norvodor.sdk.powermgmt.cone.peripherals.Honeywell;
import fr.norvodor.sdk.powermgmt.cone.peripherals.IntegratedBiometrics;
import fr.norvodor.sdk.powermgmt.cone.peripherals.Opticon;
import fr.norvodor.sdk.utils.util.Preconditions;

/**
 * Factory implementation
 *
 */
public class FactoryImpl extends FactoryBase {

    @Override
    protected PowerMgmtBase getPowerMgmtBase() {
        // Throws when no context is set, even for pairs that would yield null.
        Preconditions.checkNotNull(getHolder().context);

        PowerMgmtBase base = null;
        // The casts fail with ClassCastException if the holder carries enum values from another
        // platform package.
        PeripheralTypesCone peripheralTypes = (PeripheralTypesCone) getHolder().peripheralTypes;
        ManufacturersCone manufacturers = (ManufacturersCone) getHolder().manufacturers;

        // A null type or manufacturer would make the switch throw NullPointerException, so this
        // guard returns null instead.
        if (peripheralTypes != null && manufacturers != null) {
            switch (peripheralTypes) {
                case BarcodeReader:
                    switch (manufacturers) {
                        // Barcode readers accept two manufacturers; any other manufacturer reaches
                        // default and keeps base null.
                        case Opticon:
                            base = new Opticon();
                            break;
                        case Honeywell:
                            base = new Honeywell();
                            break;
                        default:
                            break;
                    }
                    break;

                case FingerPrintReader:
                    switch (manufacturers) {
                        case IntegratedBiometrics:
                            base = new IntegratedBiometrics();
                            break;
                        default:
                            break;
                    }
                    break;

                case OcrReader:
                    switch (manufacturers) {
                        case AccessIs:
                            base = new AccessIs();
                            break;
                        default:
                            break;
                    }
                    break;

                // This type offers the most choices, six manufacturers; for example, RfidSc with
                // BuiltIn finds no case and returns null.
                case RfidSc:
                    switch (manufacturers) {
                        case Agrident:
                            base = new Agrident();
                            break;
                        case Ask:
                            base = new Ask();
                            break;
                        case Elyctis:
                            base = new Elyctis();
                            break;
                        case Gemalto:
                            base = new Gemalto();
                            break;
                        case Hid:
                            base = new Hid();
                            break;
                        case Caen:
                            base = new Caen();
                            break;
                        default:
                            break;
                    }
                    break;

                // The same BuiltIn handler class serves both the expansion-port type and the LED
                // type, and each call creates a new instance.
                case ExpansionPort:
                    switch (manufacturers) {
                        case BuiltIn:
                            base = new BuiltIn();
                            break;
                        default:
                            break;

                    }
                    break;

                case Led:
                    switch (manufacturers) {
                        case BuiltIn:
                            base = new BuiltIn();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        // Null here means the pair has no handler on this platform.
        return base;
    }
}
