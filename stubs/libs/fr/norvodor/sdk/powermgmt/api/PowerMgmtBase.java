// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): base of a peripheral's
// power management, holding the factory's settings.
package fr.norvodor.sdk.powermgmt.api;

import android.content.Context;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

import java.security.InvalidParameterException;

public abstract class PowerMgmtBase implements PowerMgmt {
    /** Set by the factory that built this instance. */
    protected AttributeHolder holder = new AttributeHolder();

    protected Context getContext() {
        return holder.context;
    }

    /** @throws InvalidParameterException the identifiers name nothing this peripheral can power */
    protected void invalidParams(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                                 PowerMgmt.Models model, PowerMgmt.Interfaces intf) {
        throw new InvalidParameterException("Invalid parameters : " + type + ", " + manufacturer + ", " + model + ", " + intf);
    }

    protected void invalidParams(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                                 PowerMgmt.Models model, PowerMgmt.Interfaces intf, boolean enable) {
        throw new InvalidParameterException("Invalid parameters : " + type + ", " + manufacturer + ", " + model + ", " + intf + ", " + enable);
    }
}
