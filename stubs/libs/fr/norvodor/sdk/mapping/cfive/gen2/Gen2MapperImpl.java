// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the C-five's second key
// mapping service, reached through the SDK's IKeyMapper binder contract. A key code is stored as its
// number, an intent as its URI ("intent:..."), a shortcut by name. Off the device the service is not
// installed and getConnector fails (BaseServiceManager).
package fr.norvodor.sdk.mapping.cfive.gen2;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import fr.norvodor.sdk.keyremapper.IKeyMapper;
import fr.norvodor.sdk.mapping.Mapper;
import fr.norvodor.sdk.mapping.utils.MapperUtils;
import fr.norvodor.sdk.utils.helpers.CpcOs;
import fr.norvodor.sdk.utils.service.BaseServiceManager;

import java.net.URISyntaxException;

public final class Gen2MapperImpl implements Mapper {
    private static final String BIND = "fr.norvodor.service.keymapper.BIND";
    private final IKeyMapper keyMapper;

    private Gen2MapperImpl(IKeyMapper keyMapper) {
        this.keyMapper = keyMapper;
    }

    private static int key(ProgKey prog) {
        return MapperUtils.getMappingKeyCode() + prog.ordinal();
    }

    @Override
    public void mapKey(ProgKey prog, int keyCode) {
        try {
            keyMapper.mapKey(key(prog), String.valueOf(keyCode));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mapIntent(ProgKey prog, Intent intent) {
        try {
            keyMapper.mapShortcut(key(prog), intent.toUri(Intent.URI_INTENT_SCHEME));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mapShortcut(ProgKey prog, Context context, String shortcutName) {
        try {
            keyMapper.mapShortcut(key(prog), shortcutName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private String mapping(ProgKey prog) {
        try {
            String m = keyMapper.getMapping(key(prog));
            return m == null ? "" : m;
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getKeyMapping(ProgKey prog) {
        String m = mapping(prog);
        return m.matches("\\d+") ? Integer.parseInt(m) : 0;
    }

    @Override
    public Intent getIntentMapping(ProgKey prog) {
        String m = mapping(prog);
        try {
            return m.startsWith("intent:") ? Intent.parseUri(m, Intent.URI_INTENT_SCHEME) : null;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    @Override
    public String getShortcutMapping(ProgKey prog) {
        return getMappingType(prog) == MappingType.SHORTCUT ? mapping(prog) : "";
    }

    @Override
    public MappingType getMappingType(ProgKey prog) {
        String m = mapping(prog);
        if (m.matches("\\d+")) {
            return MappingType.KEY;
        }
        return m.startsWith("intent:") ? MappingType.INTENT : MappingType.SHORTCUT;
    }

    @Override
    public void remove(ProgKey prog) {
        try {
            keyMapper.removeMapping(key(prog));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeAll() {
        try {
            keyMapper.removeAllMapping();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        Manager.get().close(this);
    }

    @Override
    public boolean isClosed() {
        return Manager.get().isClosed(this);
    }

    public static final class Manager extends BaseServiceManager<Mapper> {

        public static Manager get() {
            return Holder.INSTANCE;
        }

        @Override
        protected String getServicePackage(Context context) {
            return CpcOs.getSystemServicePackage(context);
        }

        @Override
        protected String getAction() {
            return BIND;
        }

        @Override
        protected Mapper createConnector(IBinder service) {
            return new Gen2MapperImpl(IKeyMapper.Stub.asInterface(service));
        }

        private static final class Holder {
            private static final Manager INSTANCE = new Manager();
        }
    }
}
