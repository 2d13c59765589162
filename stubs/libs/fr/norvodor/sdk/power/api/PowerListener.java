// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): told by PowerManager
// when a peripheral has been powered up or down. Written from the SDK's callers.
package fr.norvodor.sdk.power.api;

import fr.norvodor.sdk.power.api.peripheral.Peripheral;
import fr.norvodor.sdk.utils.core.CpcResult;

public interface PowerListener {

    void onPowerUp(CpcResult.RESULT result, Peripheral peripheral);

    void onPowerDown(CpcResult.RESULT result, Peripheral peripheral);
}
