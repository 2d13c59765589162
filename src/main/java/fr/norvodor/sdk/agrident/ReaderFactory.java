package fr.norvodor.sdk.agrident;

import android.content.Context;

import fr.norvodor.sdk.serial.SerialCom;
import fr.norvodor.sdk.serial.SerialFactory;
import fr.norvodor.sdk.utils.io.InstanceListener;

/**
 * The Reader is delivered later through the listener, once SerialFactory creates the DIRECT port.
 * The boolean returned is whatever SerialFactory.getInstance returns.
 */
public class ReaderFactory {

    /**
     * Get an instance of a {@link Reader} object backed by a direct {@link SerialCom}.
     *
     * @param c Android context.
     * @param listener Call {@link InstanceListener#onCreated(Object)} method with an instance of {@link Reader} object as
     *            parameter.
     * @return result If an instance could be created.
     */
    public static boolean getInstance(final Context c, final InstanceListener<Reader> listener) {
        return SerialFactory.getInstance(c, SerialCom.Type.DIRECT, new InstanceListener<SerialCom>() {
            @Override
            public void onCreated(final SerialCom serialCom) {
                // Each created port gets a new Reader. The port is held statically, so the newest
                // one replaces it for every Reader.
                Reader m = new Reader();
                m.setSerial(serialCom);
                listener.onCreated(m);
            }

            // Disposal neither closes nor detaches the Reader that uses this port.
            @Override
            public void onDisposed(SerialCom o) {
                // Do nothing
            }

        });
    }

}
