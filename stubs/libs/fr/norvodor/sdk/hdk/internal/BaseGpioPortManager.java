// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): hands out one GPIO
// port per manager, made on first request and kept until close(). Written from the SDK's callers.
package fr.norvodor.sdk.hdk.internal;

import android.content.Context;

import fr.norvodor.sdk.hdk.system.GpioConnector;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public abstract class BaseGpioPortManager<T extends BaseGpioPort> {
    private T port;

    protected abstract T getGpioPort(Context context, GpioConnector gpioConnector);

    public Single<T> getGpioSingle(final Context context) {
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                synchronized (BaseGpioPortManager.this) {
                    if (port == null) {
                        port = getGpioPort(context, new GpioConnector(context));
                    }
                    return port;
                }
            }
        });
    }

    public synchronized void close() {
        port = null;
    }
}
