// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the key-mapper factory of a
// device with no key-mapping service: the Single fails with NOT_IMPLEMENTED.
package fr.norvodor.sdk.mapping.internal;

import android.content.Context;

import fr.norvodor.sdk.mapping.Mapper;
import fr.norvodor.sdk.utils.core.CpcResult;

import io.reactivex.Single;

public class DefaultFactory implements MapperFactory {

    @Override
    public Single<Mapper> getMapperSingle(Context context) {
        return Single.error(new CpcResult.ResultException("No key mapping on this device", CpcResult.RESULT.NOT_IMPLEMENTED));
    }
}
