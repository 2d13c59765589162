// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the four identifiers of a
// peripheral (powermgmt.idplatform.identifiers.Converter).
package fr.norvodor.sdk.powermgmt.api;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

public final class IdsHolder {
    public final PowerMgmt.Manufacturers manufacturer;
    public final PowerMgmt.PeripheralTypes peripheralType;
    public final PowerMgmt.Models model;
    public final PowerMgmt.Interfaces interfaces;

    public IdsHolder(PowerMgmt.Manufacturers manufacturer, PowerMgmt.PeripheralTypes peripheralType,
                     PowerMgmt.Models model, PowerMgmt.Interfaces interfaces) {
        this.manufacturer = manufacturer;
        this.peripheralType = peripheralType;
        this.model = model;
        this.interfaces = interfaces;
    }
}
