// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the factory of a device
// with no power management: its PowerMgmt switches nothing and reports every peripheral off.
package fr.norvodor.sdk.powermgmt.api;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

public final class FactoryDummy extends FactoryBase {

    @Override
    protected PowerMgmtBase getPowerMgmtBase() {
        return new PowerMgmtBase() {
            @Override
            public void setPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                                 PowerMgmt.Models model, PowerMgmt.Interfaces intf, boolean enable) {
            }

            @Override
            public boolean getPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                                    PowerMgmt.Models model, PowerMgmt.Interfaces intf) {
                return false;
            }
        };
    }
}
