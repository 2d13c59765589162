package fr.norvodor.sdk.keyremapper;

import android.content.Context;

import fr.norvodor.sdk.keyremapper.cfive.KeyMapperImpl;
import fr.norvodor.sdk.utils.helpers.CpcOs;

import io.reactivex.Single;

import java.io.Closeable;
import java.util.List;

/**
 * Functions to manage key mapping
 * <p>
 * Use {@link Factory#getKeyMapperSingle(Context)} to open connection with service that manage key remapping
 * <p>
 * All mapping applied using the methods of this class are not reboot persistent
 * @deprecated
 */
@Deprecated
public interface KeyMapper extends Closeable {

    /**
     * Map a key (the int argument) to the specified keyCode
     * If the key is already assigned, the keyCode is overwritten
     * @param prog Programmable key
     * @param keyCode Key code in String format
     */
    void mapKey(int prog, String keyCode);

    /**
     * Assign a shortcut (activity) to a key (the int argument). If the key is already assigned, the
     * Intent is overwritten
     * @param prog prog Programmable key
     * @param shortcutName Intent to launch in URI scheme
     */
    void mapShortcut(int prog, String shortcutName);

    /**
     * Return the key mapping for the selected key
     * @param prog Programmable key
     * @return Shortcut or keyCode applied on this Programmable key
     */
    String getMapping(int prog);

    /**
     * Return the programmable key corresponding to the given key name.
     * @param key Key name
     * @return Programmable key
     */
    int getProgKeyFromName(final String key);

    /**
     * Retrieves list of supported key
     * @return List of supported key
     */
    List<String> getSupportedKeyCodeLabel();

    /**
     * Remove shortcut/key assigned to key key (the int argument).
     * Once removed, the key will perform its default action
     * @param prog Programmable Key
     */
    void removeMapping(int prog);

    /**
     * Remove all programmable key mappings
     * Keys will perform their default action
     */
    void removeAllMapping();

    /**
     * Close the key mapper connector
     */
    @Override
    void close();

    /**
     * True once close has been called on this connector.
     */
    boolean isClosed();

    /**
     * Picks the implementation from the device OS check. The C5 variant is used only when
     * CpcOs.isC5() is true, and every other device gets the cone variant.
     */
    class Factory {
        private Factory() {
        }

        public static Single<KeyMapper> getKeyMapperSingle(Context context) {
            return CpcOs.isC5()
                    ? KeyMapperImpl.Manager.get().getConnector(context)
                    : fr.norvodor.sdk.keyremapper.cone.KeyMapperImpl.Manager.get().getConnector(context);
        }
    }

}
