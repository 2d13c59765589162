// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): access to the GPIO
// files (/sys/..., /dev/EXTERNAL_PORT_...). There are no such lines off the device, so the stand-in
// keeps each path's level in memory: a level written reads back, a path never written reads -1.
package fr.norvodor.sdk.hdk.system;

import android.content.Context;

import fr.norvodor.sdk.utils.core.CpcResult;

import java.util.HashMap;
import java.util.Map;

public final class Gpio {
    private static final Map<String, Integer> LEVELS = new HashMap<>();

    public Gpio(Context context) {
    }

    /** Drives the line high (true) or low. */
    public CpcResult.RESULT setPower(String path, boolean on) {
        if (path == null) {
            return CpcResult.RESULT.INVALID_PARAM;
        }
        synchronized (LEVELS) {
            LEVELS.put(path, on ? 1 : 0);
        }
        return CpcResult.RESULT.OK;
    }

    /** True when the line is high. */
    public boolean getPower(String path) {
        return getGpio(path) == 1;
    }

    /** Level of the line: 1, 0, or -1 when it cannot be read. */
    public static int getGpio(String path) {
        synchronized (LEVELS) {
            Integer v = LEVELS.get(path);
            return v == null ? -1 : v;
        }
    }
}
