// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the one background
// thread the power descriptors do their GPIO and USB work on. Written from the SDK's callers.
package fr.norvodor.sdk.power.impl.common;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class PowerScheduler {
    private static final Scheduler POWER = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "PowerScheduler");
            t.setDaemon(true);
            return t;
        }
    }));

    private PowerScheduler() {
    }

    public static Scheduler powerScheduler() {
        return POWER;
    }
}
