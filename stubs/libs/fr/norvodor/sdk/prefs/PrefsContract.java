// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): addresses of the tables of
// the system service's preferences provider that CpcPrefs reads and writes (the authority is this
// stand-in's; no such provider is installed off the device, so CpcPrefs gets its "no client" path).
package fr.norvodor.sdk.prefs;

import android.net.Uri;

public final class PrefsContract {
    public static final String AUTHORITY = "fr.norvodor.service.prefs";
    private static final Uri BASE = Uri.parse("content://" + AUTHORITY);

    private PrefsContract() {
    }

    /** key / value rows. */
    public static final class Prefs {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE, "prefs");
    }

    /** wedgeapp rows. */
    public static final class WedgeApps {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE, "wedgeapps");
    }

    /** interface / pin / state rows. */
    public static final class PowerState {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE, "powerstate");
    }
}
