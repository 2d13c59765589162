// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the key names the C-five's
// first remap service (IRemapAPI) takes, by Android key code: KEYCODE_X is sent as "KEY_X".
package fr.norvodor.sdk.mapping.cfive.gen1;

import android.util.SparseArray;
import android.view.KeyEvent;

final class KeyDefines {
    static final SparseArray<String> KEY_EVENT_TO_KEY_DEFINE = new SparseArray<>();

    static {
        for (int code = 1; code <= KeyEvent.getMaxKeyCode(); code++) {
            String name = KeyEvent.keyCodeToString(code);
            if (name.startsWith("KEYCODE_")) {
                KEY_EVENT_TO_KEY_DEFINE.put(code, "KEY_" + name.substring("KEYCODE_".length()));
            }
        }
    }

    private KeyDefines() {
    }
}
