// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): power management of the
// C-Zi's Opticon barcode reader, on the scanner's power line (hdk.system.Gpio).
package fr.norvodor.sdk.powermgmt.cizi.peripherals;

import fr.norvodor.sdk.hdk.system.Gpio;
import fr.norvodor.sdk.powermgmt.PowerMgmt;
import fr.norvodor.sdk.powermgmt.api.PowerMgmtBase;

public final class Opticon extends PowerMgmtBase {
    private static final String SCANNER_POWER = "/sys/kernel/debug/askey_gpio/barcode/barcode_power_gpio_output";

    @Override
    public void setPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                         PowerMgmt.Models model, PowerMgmt.Interfaces intf, boolean enable) {
        new Gpio(getContext()).setPower(SCANNER_POWER, enable);
    }

    @Override
    public boolean getPower(PowerMgmt.PeripheralTypes type, PowerMgmt.Manufacturers manufacturer,
                            PowerMgmt.Models model, PowerMgmt.Interfaces intf) {
        return new Gpio(getContext()).getPower(SCANNER_POWER);
    }
}
