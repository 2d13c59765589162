// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): switches peripherals
// through their Descriptor, one request at a time in the order asked, and tells every registered
// PowerListener the result (onPowerUp / onPowerDown) from its own background thread.
package fr.norvodor.sdk.power;

import android.content.Context;

import fr.norvodor.sdk.power.api.PowerListener;
import fr.norvodor.sdk.power.api.peripheral.Peripheral;
import fr.norvodor.sdk.utils.core.CpcResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class PowerManager {
    private final List<PowerListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService requests = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "PowerManager");
            t.setDaemon(true);
            return t;
        }
    });

    private PowerManager() {
    }

    public static PowerManager get() {
        return Holder.INSTANCE;
    }

    public void registerListener(PowerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterAll() {
        listeners.clear();
    }

    public void powerOn(Context context, Peripheral peripheral) {
        power(context, peripheral, true);
    }

    public void powerOff(Context context, Peripheral peripheral) {
        power(context, peripheral, false);
    }

    private void power(final Context context, final Peripheral peripheral, final boolean on) {
        requests.execute(new Runnable() {
            @Override
            public void run() {
                CpcResult.RESULT result;
                try {
                    result = peripheral.getDescriptor().power(context, on).blockingGet();
                } catch (RuntimeException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    result = cause instanceof CpcResult.ResultException
                            ? ((CpcResult.ResultException) cause).getResult()
                            : CpcResult.RESULT.ERROR.setCause(cause);
                }
                for (PowerListener listener : listeners) {
                    if (on) {
                        listener.onPowerUp(result, peripheral);
                    } else {
                        listener.onPowerDown(result, peripheral);
                    }
                }
            }
        });
    }

    private static final class Holder {
        private static final PowerManager INSTANCE = new PowerManager();
    }
}
