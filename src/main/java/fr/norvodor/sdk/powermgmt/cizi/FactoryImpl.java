/*
 * Picks the power-management object for the holder's peripheral type and manufacturer on this
 * platform, using a nested switch over the two enums. Only one pair has a handler here, and every
 * other pair leaves the result null.
 */
package fr.norvodor.sdk.powermgmt.cizi;

import fr.norvodor.sdk.powermgmt.api.FactoryBase;
import fr.norvodor.sdk.powermgmt.api.PowerMgmtBase;
import fr.norvodor.sdk.powermgmt.cizi.identifiers.ManufacturersCizi;
import fr.norvodor.sdk.powermgmt.cizi.identifiers.PeripheralTypesCizi;
import fr.norvodor.sdk.powermgmt.cizi.peripherals.Opticon;
import fr.norvodor.sdk.utils.util.Preconditions;

/**
 * Factory implementation
 *
 */
public class FactoryImpl extends FactoryBase {

    @Override
    protected PowerMgmtBase getPowerMgmtBase() {
        // The context must be set before a handler is chosen, and this check runs even when no
        // pair matches.
        Preconditions.checkNotNull(getHolder().context);

        PowerMgmtBase base = null;
        // These casts expect this package's enum values in the holder; an enum from another
        // platform throws ClassCastException.
        PeripheralTypesCizi peripheralTypes = (PeripheralTypesCizi) getHolder().peripheralTypes;
        ManufacturersCizi manufacturers = (ManufacturersCizi) getHolder().manufacturers;

        // Switching over a null enum throws NullPointerException, so a missing type or
        // manufacturer returns null instead.
        if (peripheralTypes != null && manufacturers != null) {
            switch (peripheralTypes) {
                case BarcodeReader:
                    switch (manufacturers) {
                        case Opticon:
                            base = new Opticon();
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }

        return base;
    }
}
