// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): blocking waits that
// do not give up on interruption. Written from the SDK's callers.
package fr.norvodor.sdk.utils.io;

import java.util.concurrent.Semaphore;

public final class Interruptables {

    private Interruptables() {
    }

    /**
     * Acquires one permit, retrying when interrupted; the interrupt flag is set again afterwards.
     */
    public static void acquireQuietly(Semaphore semaphore) {
        boolean interrupted = false;
        while (true) {
            try {
                semaphore.acquire();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
