// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): base of the GPIO
// ports (hdk.cone.GpioPort), holding the connector they drive their lines through.
package fr.norvodor.sdk.hdk.internal;

import fr.norvodor.sdk.hdk.system.GpioConnector;

public abstract class BaseGpioPort {
    protected final GpioConnector gpioConnector;

    protected BaseGpioPort(GpioConnector gpioConnector) {
        this.gpioConnector = gpioConnector;
    }
}
