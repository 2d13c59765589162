// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): a connection to the system
// service's device settings. Off the device the settings are kept in memory by SettingsManager.
package fr.norvodor.sdk.settings;

import fr.norvodor.sdk.utils.core.CpcResult;

import java.util.Map;

public final class Settings {
    private final Map<String, Object> custom;
    private boolean closed;

    Settings(Map<String, Object> custom) {
        this.custom = custom;
    }

    /** Sets a named device setting (e.g. "nfc"). @return OK, or INVALID_PROCEDURE once closed */
    public synchronized CpcResult.RESULT putCustom(String key, boolean value) {
        if (closed) {
            return CpcResult.RESULT.INVALID_PROCEDURE;
        }
        custom.put(key, value);
        return CpcResult.RESULT.OK;
    }

    public synchronized void close() {
        closed = true;
    }
}
