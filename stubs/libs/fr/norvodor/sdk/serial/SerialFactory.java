// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): makes serial ports.
// Here a DIRECT port is the stand-in DirectSerial, delivered at once through the listener.
package fr.norvodor.sdk.serial;

import android.content.Context;

import fr.norvodor.sdk.utils.io.InstanceListener;

public final class SerialFactory {

    private SerialFactory() {
    }

    /** @return true when a port of that type could be made (it then reaches listener.onCreated) */
    public static boolean getInstance(Context context, SerialCom.Type type, InstanceListener<SerialCom> listener) {
        if (type != SerialCom.Type.DIRECT || listener == null) {
            return false;
        }
        listener.onCreated(new DirectSerial());
        return true;
    }
}
