// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): binds to one of the
// maker's system services and hands out a connector built on its binder. Off the device no such
// service is installed, so getConnector fails with NOT_FOUND. Written from the SDK's callers.
package fr.norvodor.sdk.utils.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.norvodor.sdk.utils.core.CpcResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public abstract class BaseServiceManager<T> {

    private T connector;
    private ServiceConnection connection;
    private Context boundContext;

    protected abstract String getServicePackage(Context context);

    protected abstract String getAction();

    protected abstract T createConnector(IBinder service);

    /** Emits the connector, binding to the service first when needed. */
    public Single<T> getConnector(final Context context) {
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(final SingleEmitter<T> emitter) {
                synchronized (BaseServiceManager.this) {
                    if (connector != null) {
                        emitter.onSuccess(connector);
                        return;
                    }
                    final Context app = context.getApplicationContext();
                    Intent intent = new Intent(getAction()).setPackage(getServicePackage(context));
                    ServiceConnection conn = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            T c = createConnector(service);
                            synchronized (BaseServiceManager.this) {
                                connector = c;
                            }
                            emitter.onSuccess(c);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            synchronized (BaseServiceManager.this) {
                                connector = null;
                            }
                        }
                    };
                    if (app.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                        connection = conn;
                        boundContext = app;
                    } else {
                        emitter.onError(new CpcResult.ResultException("No service found : " + intent, CpcResult.RESULT.NOT_FOUND));
                    }
                }
            }
        });
    }

    /** Unbinds when c is the current connector. */
    public synchronized void close(T c) {
        if (c != null && c == connector) {
            connector = null;
            if (connection != null && boundContext != null) {
                boundContext.unbindService(connection);
            }
            connection = null;
            boundContext = null;
        }
    }

    public synchronized boolean isClosed(T c) {
        return c == null || c != connector;
    }
}
