package fr.norvodor.sdk.mapping;

import android.content.Context;
import android.content.Intent;

import fr.norvodor.sdk.mapping.cfive.CfiveFactory;
import fr.norvodor.sdk.mapping.cone.ConeFactory;
import fr.norvodor.sdk.mapping.cone2.Cone2Factory;
import fr.norvodor.sdk.mapping.internal.DefaultFactory;
import fr.norvodor.sdk.mapping.internal.MapperFactory;
import fr.norvodor.sdk.utils.helpers.CpcOs;

import io.reactivex.Single;

import java.io.Closeable;

/**
 * Functions to manage key mapping
 * <p>
 * Use {@link Factory#getKeyMapperSingle(Context)} to open connection with service that manage key remapping
 * <p>
 * All mapping applied using the methods of this class are not reboot persistent
 */
public interface Mapper extends Closeable {

    /**
     * Map a programmable key to the specified keyCode. If the key is already
     * assigned, the keyCode is overwritten
     * @param prog Programmable key ({@link ProgKey})
     * @param keyCode Key code
     */
    void mapKey(ProgKey prog, int keyCode);

    /**
     * Map a programmable key to an intent. If
     * the key is already assigned, the Intent or keyCode is overwritten
     * @param prog   Programmable key ({@link ProgKey})
     * @param intent Intent to set for the key
     */
    void mapIntent(ProgKey prog, Intent intent);

    /**
     * Assign a shortcut (activity) to a programmable key. If the key is already assigned, the
     * shortcut is overwritten
     * @param prog prog Programmable key ({@link ProgKey})
     */
    void mapShortcut(ProgKey prog, Context context, String shortcutName);

    /**
     * Return the KeyCode output for the selected key if the mapping is done by key
     * @param prog Programmable key ({@link ProgKey})
     * @return KeyCode applied on this Programmable key
     */
    int getKeyMapping(ProgKey prog);

    /**
     * Return the Intent output for the selected key if the mapping is done by intent
     * @param prog Programmable key ({@link ProgKey})
     * @return Intent applied on this Programmable key
     */
    Intent getIntentMapping(ProgKey prog);

    /**
     * Return the Shortcut output for the selected key if the mapping is done by shortcut
     * @param prog Programmable key ({@link ProgKey})
     * @return Shortcut applied on this Programmable key
     */
    String getShortcutMapping(ProgKey prog);

    /**
     * Return the mapping type corresponding to the given key
     * @param prog Programmable key ({@link ProgKey})
     * @return {@link MappingType}
     */
    MappingType getMappingType(ProgKey prog);

    /**
     * Remove all mapping assigned to a programable key.
     * Once removed, the key will perform its default action.
     */
    void remove(ProgKey prog);

    /**
     * Remove all mapping assigned to the programable keys.
     * Keys will perform their default action.
     */
    void removeAll();

    /**
     * Close the key mapper connector
     */
    @Override
    void close();

    /**
     * Check if the key mapper connector is closed
     * @return True if mapper connector is closed
     */
    boolean isClosed();

    /**
     * Programmable key (right, left etc.)
     */
    enum ProgKey {
       P1, P2, P3
    }

    /**
     * Tells which getter (getKeyMapping, getShortcutMapping or getIntentMapping) returns the
     * meaningful value for a key.
     */
    enum MappingType {
        KEY, SHORTCUT, INTENT
    }

    final class Factory {
        private Factory() {
        }

        public static Single<Mapper> getKeyMapperSingle(Context context) {
            return getFactory().getMapperSingle(context);
        }

        /**
         * Checks run in this order, so a device matching several checks gets the first matching
         * factory. DefaultFactory covers anything unmatched.
         */
        private static MapperFactory getFactory() {
            if (CpcOs.isC5()) {
                return new CfiveFactory();
            } else if (CpcOs.isConeK()) {
                return new ConeFactory();
            } else if (CpcOs.isConeN()) {
                return new Cone2Factory();
            }

            return new DefaultFactory();
        }
    }

}
