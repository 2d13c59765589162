// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): power management of
// one peripheral, chosen by four identifiers (type, manufacturer, model, interface) whose enums each
// platform declares (powermgmt.cone.identifiers, ...). Written from the SDK's implementations.
package fr.norvodor.sdk.powermgmt;

public interface PowerMgmt {

    interface PeripheralTypes {
    }

    interface Manufacturers {
    }

    interface Models {
    }

    interface Interfaces {
    }

    void setPower(PeripheralTypes type, Manufacturers manufacturer, Models model, Interfaces intf, boolean enable);

    boolean getPower(PeripheralTypes type, Manufacturers manufacturer, Models model, Interfaces intf);
}
