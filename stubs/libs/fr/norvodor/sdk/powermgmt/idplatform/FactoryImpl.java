// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the id platform's power
// management: the identifiers name a hal device (identifiers.Converter), which is switched through
// the hal service (hdk.idplatform.system.HalControllerManager).
package fr.norvodor.sdk.powermgmt.idplatform;

import fr.norvodor.sdk.hdk.idplatform.IdPlatformDevice;
import fr.norvodor.sdk.hdk.idplatform.system.HalController;
import fr.norvodor.sdk.hdk.idplatform.system.HalControllerManager;
import fr.norvodor.sdk.powermgmt.PowerMgmt;
import fr.norvodor.sdk.powermgmt.api.FactoryBase;
import fr.norvodor.sdk.powermgmt.api.PowerMgmtBase;
import fr.norvodor.sdk.powermgmt.idplatform.identifiers.Converter;
import fr.norvodor.sdk.powermgmt.idplatform.identifiers.InterfacesIdPlatform;
import fr.norvodor.sdk.powermgmt.idplatform.identifiers.ManufacturersIdPlatform;
import fr.norvodor.sdk.powermgmt.idplatform.identifiers.ModelsIdPlatform;
import fr.norvodor.sdk.powermgmt.idplatform.identifiers.PeripheralTypesIdPlatform;
import fr.norvodor.sdk.utils.util.Preconditions;

/**
 * Builds a PowerMgmtBase whose setPower and getPower cast the four generic identifiers to the
 * id-platform enums, turn them into a hal device through Converter, then wait on
 * HalControllerManager's Single for the hal controller and switch or query that device.
 */
public class FactoryImpl extends FactoryBase {

    @Override
    protected PowerMgmtBase getPowerMgmtBase() {
        Preconditions.checkNotNull(getHolder().context);
        return new PowerMgmtBase() {
            @Override
            public void setPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                                 PowerMgmt.Models model, PowerMgmt.Interfaces intf, boolean enable) {
                IdPlatformDevice device = device(type, manufacturer, model, intf);
                if (device == null) {
                    invalidParams(type, manufacturer, model, intf, enable);
                }
                controller().setPower(device, enable);
            }

            @Override
            public boolean getPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                                    PowerMgmt.Models model, PowerMgmt.Interfaces intf) {
                IdPlatformDevice device = device(type, manufacturer, model, intf);
                if (device == null) {
                    invalidParams(type, manufacturer, model, intf);
                }
                return controller().getPower(device);
            }

            private HalController controller() {
                return HalControllerManager.get().getHalControllerSingle(getContext()).blockingGet();
            }
        };
    }

    private static IdPlatformDevice device(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                                           PowerMgmt.Models model, PowerMgmt.Interfaces intf) {
        return Converter.peripheralIdsToIdPlatformDevice((PeripheralTypesIdPlatform) type,
                (ManufacturersIdPlatform) manufacturer, (ModelsIdPlatform) model, (InterfacesIdPlatform) intf);
    }
}
