// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the C-One's key remapper
// (deprecated KeyMapper API), reached through the SDK's IKeyMapper binder contract. Programmable keys
// are named "P1".."P3" (keys 3..5, as cpcframework's KeyRemapper numbers them). Off the device the
// service is not installed and getConnector fails (BaseServiceManager).
package fr.norvodor.sdk.keyremapper.cone;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;

import fr.norvodor.sdk.keyremapper.IKeyMapper;
import fr.norvodor.sdk.keyremapper.KeyMapper;
import fr.norvodor.sdk.utils.helpers.CpcOs;
import fr.norvodor.sdk.utils.service.BaseServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyMapperImpl implements KeyMapper {
    private static final String BIND = "fr.norvodor.service.keyremapper.BIND";
    private static final List<String> PROG_NAMES = Arrays.asList("P1", "P2", "P3");
    private static final int FIRST_PROG_KEY = 3;

    private final IKeyMapper keyMapper;

    protected KeyMapperImpl(IKeyMapper keyMapper) {
        this.keyMapper = keyMapper;
    }

    @Override
    public void mapKey(int prog, String keyCode) {
        try {
            keyMapper.mapKey(prog, keyCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mapShortcut(int prog, String shortcutName) {
        try {
            keyMapper.mapShortcut(prog, shortcutName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMapping(int prog) {
        try {
            return keyMapper.getMapping(prog);
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** @return the key of "P1".."P3", or -1 for another name */
    @Override
    public int getProgKeyFromName(String key) {
        int i = PROG_NAMES.indexOf(key);
        return i < 0 ? -1 : FIRST_PROG_KEY + i;
    }

    /** Android's key-code names (KEYCODE_...). */
    @Override
    public List<String> getSupportedKeyCodeLabel() {
        List<String> labels = new ArrayList<>();
        for (int code = 1; code <= KeyEvent.getMaxKeyCode(); code++) {
            labels.add(KeyEvent.keyCodeToString(code));
        }
        return labels;
    }

    @Override
    public void removeMapping(int prog) {
        try {
            keyMapper.removeMapping(prog);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeAllMapping() {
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

    public static final class Manager extends BaseServiceManager<KeyMapper> {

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
        protected KeyMapper createConnector(IBinder service) {
            return new KeyMapperImpl(IKeyMapper.Stub.asInterface(service));
        }

        private static final class Holder {
            private static final Manager INSTANCE = new Manager();
        }
    }
}
