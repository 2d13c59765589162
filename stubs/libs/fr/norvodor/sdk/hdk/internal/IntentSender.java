// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): asks the system
// service to set a named GPIO by broadcast (the old C-One way, hdk.cone.ExpansionPort). The action and
// extra names are this stand-in's.
package fr.norvodor.sdk.hdk.internal;

import android.content.Context;
import android.content.Intent;

public final class IntentSender {
    public static final String ACTION_SET_GPIO = "fr.norvodor.intent.action.SET_GPIO";
    public static final String EXTRA_GPIO = "GPIO";
    public static final String EXTRA_LEVEL = "LEVEL";

    private IntentSender() {
    }

    public static void sendIntent(Context context, String gpio, boolean level) {
        Intent intent = new Intent(ACTION_SET_GPIO);
        intent.putExtra(EXTRA_GPIO, gpio);
        intent.putExtra(EXTRA_LEVEL, level);
        context.sendBroadcast(intent);
    }
}
