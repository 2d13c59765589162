// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): hands out connections to the
// device settings. Off the device there is no settings service: the settings live in this process.
package fr.norvodor.sdk.settings;

import android.content.Context;

import io.reactivex.Single;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private final Map<String, Object> custom = new ConcurrentHashMap<>();

    private SettingsManager() {
    }

    public static SettingsManager get() {
        return INSTANCE;
    }

    public Single<Settings> getConnector(Context context) {
        return Single.fromCallable(new Callable<Settings>() {
            @Override
            public Settings call() {
                return new Settings(custom);
            }
        });
    }
}
