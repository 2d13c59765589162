/*
 * Adapts the Mapper contract to an older remote remap service reached through IRemapAPI. The
 * nested Manager is a process-wide singleton that supplies the package and action to bind, and
 * wraps each bound binder in a new instance. Only mapKey, remove and removeAll call the service.
 * The remaining methods return fixed values. Calls that fail remotely are rethrown unchecked, and
 * closing is delegated back to the Manager.
 */
package fr.norvodor.sdk.mapping.cfive.gen1;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.askey.keyremap.IRemapAPI;

import fr.norvodor.sdk.mapping.Mapper;
import fr.norvodor.sdk.utils.service.BaseServiceManager;

public final class Gen1MapperImpl implements Mapper {
    private static final String BIND = "com.askey.keyremap.RemapService";
    private static final String ID = "com.askey.keyremap";
    /**
     * Indexed by ProgKey ordinal and filled in the static block below; a ProgKey constant with no
     * assignment would map to 0.
     */
    private static final int[] PROG_KEYS = new int[ProgKey.values().length];

    static {
        PROG_KEYS[ProgKey.P1.ordinal()] = 294;
        PROG_KEYS[ProgKey.P2.ordinal()] = 295;
        PROG_KEYS[ProgKey.P3.ordinal()] = 296;
    }

    private final IRemapAPI keyMapper;

    private Gen1MapperImpl(IRemapAPI keyMapper) {
        this.keyMapper = keyMapper;
    }

    @Override
    public void mapKey(ProgKey prog, int keyCode) {
        try {
            // Converts the Android key code into the service's string define; a code with no entry
            // in the table is skipped and no remote call is made.
            String define = KeyDefines.KEY_EVENT_TO_KEY_DEFINE.get(keyCode);
            if (define != null) {
                keyMapper.setKey(PROG_KEYS[prog.ordinal()], define);
            }
        } catch (RemoteException e) {
            // Mapper methods declare no checked exceptions, so RemoteException is wrapped in an
            // unchecked IllegalStateException that keeps the original as its cause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void mapIntent(ProgKey prog, Intent intent) {
        // NO OP
    }

    @Override
    public void mapShortcut(ProgKey prog, Context context, String shortcutName) {
        // NO OP
    }

    @Override
    public int getKeyMapping(ProgKey prog) {
        return 0; // NO OP
    }

    @Override
    public Intent getIntentMapping(ProgKey prog) {
        return null; // NO OP
    }

    @Override
    public String getShortcutMapping(ProgKey prog) {
        return ""; // NO OP
    }

    @Override
    public void remove(ProgKey prog) {
        try {
            keyMapper.clear(PROG_KEYS[prog.ordinal()]);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void removeAll() {
        try {
            keyMapper.clearAll();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public MappingType getMappingType(ProgKey prog) {
        return MappingType.KEY;
    }

    @Override
    public void close() {
        // The Manager owns the service connection, so closing and the closed check both go through
        // the same singleton with this instance as the key.
        Manager.get().close(this);
    }

    @Override
    public boolean isClosed() {
        return Manager.get().isClosed(this);
    }

    public static final class Manager extends BaseServiceManager<Mapper> {

        /**
         * The instance is created on the first get() through holder-class initialization, which
         * the JVM runs exactly once.
         */
        public static Manager get() {
            return Manager.Holder.INSTANCE;
        }

        @Override
        protected String getServicePackage(Context context) {
            return ID;
        }

        @Override
        protected String getAction() {
            return BIND;
        }

        @Override
        protected Gen1MapperImpl createConnector(IBinder service) {
            // Each bind produces a new mapper wrapping the service binder through IRemapAPI's
            // asInterface.
            return new Gen1MapperImpl(IRemapAPI.Stub.asInterface(service));
        }

        private static final class Holder {
            private static final Manager INSTANCE = new Manager();
        }
    }
}
