// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): a one-shot timer
// that calls its listener when it is not cleared in time. Written from the SDK's callers.
package fr.norvodor.sdk.utils.time;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class WatchDog {

    public interface WatchDogListener {
        void onTimeout(WatchDog dog);
    }

    private final WatchDogListener listener;
    private final ScheduledExecutorService timer;
    private ScheduledFuture<?> pending;

    public WatchDog(final String name, WatchDogListener listener) {
        this.listener = listener;
        this.timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "WatchDog-" + name);
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** Arms (or re-arms) the timer: onTimeout runs after millis unless clear() comes first. */
    public synchronized void set(long millis) {
        clear();
        if (!timer.isShutdown()) {
            pending = timer.schedule(new Runnable() {
                @Override
                public void run() {
                    listener.onTimeout(WatchDog.this);
                }
            }, millis, TimeUnit.MILLISECONDS);
        }
    }

    /** Disarms the timer. */
    public synchronized void clear() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }

    /** Stops the timer thread; the dog cannot be set again. */
    public synchronized void dispose() {
        clear();
        timer.shutdown();
    }
}
