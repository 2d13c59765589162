/*
 * Gives the process one shared access point that binds to a system power service and hands out a
 * HalController, wrapping its IHal binder, as an RxJava Single. When a controller is already
 * cached it is returned at once. Otherwise subscribing stores the emitter and binds; the
 * connection callback builds the controller, then an io-scheduler thread waits for the HAL to
 * report ready before emitting it. release, or a service disconnect, clears the controller, so the
 * next call binds again.
 */
package fr.norvodor.sdk.hdk.idplatform.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.norvodor.sdk.utils.debug.L;
import fr.norvodor.sdk.utils.helpers.CpcOs;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * System manager
 */
public final class HalControllerManager {
    private static final String TAG = "HalControllerManager";

    /**
     * Atomic because it is written from the binding callbacks and read from subscriber and
     * io-scheduler threads.
     */
    final AtomicReference<HalController> controller = new AtomicReference<>();

    /**
     * Each subscription overwrites this field, so the readiness result reaches only the most
     * recently stored emitter.
     */
    private SingleEmitter<HalController> emitter;

    /**
     * True from a successful bindService call until release unbinds.
     */
    private volatile boolean bound;

    private final ServiceConnection rxServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            L.mt(TAG, false);
            // The blocking readiness wait is handed off to the io scheduler, because
            // HalController.waitingForBeingReady throws when called on the UI thread.
            controller.set(new HalController(IHal.Stub.asInterface(service)));
            waitingForControllerBeingReadyRx();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.mt(TAG, false);
            controller.set(null);
        }
    };

    /**
     * Held weakly so the singleton does not keep a Context alive; if it has been collected,
     * release cannot unbind and does nothing.
     */
    private WeakReference<Context> contextWeakReference = new WeakReference<>(null);

    /**
     * Holder idiom: INSTANCE is created lazily and thread-safely on the first call to get().
     */
    private static class Holder {
        private final static HalControllerManager INSTANCE = new HalControllerManager();
    }

    private HalControllerManager() {
    }

    public static HalControllerManager get() {
        return Holder.INSTANCE;
    }

    /**
     * Unbinds from the hal service and drops the controller, if bound.
     */
    public void release() {
        L.mt(TAG, false);
        Context c = contextWeakReference.get();
        if (bound && c != null) {
            c.unbindService(rxServiceConn);
            bound = false;
            controller.set(null);
        }
    }

    public Single<HalController> getHalControllerSingle(final Context context) {
        // Replaced on every call, so release unbinds through the context passed most recently.
        this.contextWeakReference = new WeakReference<>(context);
        if (controller.get() == null) {
            return Single.create(new SingleOnSubscribe<HalController>() {
                @Override
                public void subscribe(SingleEmitter<HalController> emitter) throws Exception {
                    HalControllerManager.this.emitter = emitter;
                    // Checked again at subscription time, since a binding may have completed
                    // between creating the Single and subscribing to it.
                    if (controller.get() == null) {
                        Intent intent = new Intent("fr.norvodor.service.power.IdPlatform.BIND");
                        String appPkg = CpcOs.getSystemServicePackage(context);
                        intent.setPackage(appPkg);
                        intent.setComponent(new ComponentName(appPkg, "fr.norvodor.service.powermgmt.Id2mp"));
                        // A true result only means the binding is pending; success is emitted
                        // later from onServiceConnected.
                        if (!context.bindService(intent, rxServiceConn, Context.BIND_AUTO_CREATE)) {
                            emitter.onError(new ClassNotFoundException("No service found : " + intent));
                        } else {
                            bound = true;
                        }
                    } else {
                        emitter.onSuccess(controller.get());
                    }
                }
            });
        }
        return Single.just(controller.get());
    }

    private void waitingForControllerBeingReadyRx() {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Any RemoteException inside waitingForBeingReady also yields false, which ends up
                // here as an error with a bare Throwable.
                if (controller.get().waitingForBeingReady()) {
                    emitter.onSuccess(controller.get());
                } else {
                    emitter.onError(new Throwable());
                }
            }
        });
    }
}
