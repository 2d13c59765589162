// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the C-five's key remapper
// (deprecated KeyMapper API): the C-One one (keyremapper.cone.KeyMapperImpl) bound to the C-five's
// service. Off the device the service is not installed and getConnector fails.
package fr.norvodor.sdk.keyremapper.cfive;

import android.content.Context;
import android.os.IBinder;

import fr.norvodor.sdk.keyremapper.IKeyMapper;
import fr.norvodor.sdk.keyremapper.KeyMapper;
import fr.norvodor.sdk.utils.helpers.CpcOs;
import fr.norvodor.sdk.utils.service.BaseServiceManager;

public final class KeyMapperImpl extends fr.norvodor.sdk.keyremapper.cone.KeyMapperImpl {
    private static final String BIND = "fr.norvodor.service.keyremapper.cfive.BIND";

    private KeyMapperImpl(IKeyMapper keyMapper) {
        super(keyMapper);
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
