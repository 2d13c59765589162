// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): application and
// thread checks. Written from the SDK's callers.
package fr.norvodor.sdk.utils.helpers;

import android.content.Context;
import android.os.Looper;
import android.os.Process;

public final class CpcApp {

    private CpcApp() {
    }

    /** True on the main (UI) thread. */
    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True when the app runs with the system user id (android:sharedUserId="android.uid.system"). */
    public static boolean isSharingSystemUid(Context context) {
        return context.getApplicationInfo().uid == Process.SYSTEM_UID;
    }
}
