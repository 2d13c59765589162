/*
 * Builds a Single that connects to the newer key-mapping service and falls back to the older one
 * when that connection fails. On success it checks the device's build time and, for one exact
 * value, switches MapperUtils to a different mapping key code. On failure it logs a warning and
 * blocks until the older connector arrives; an error from that fallback leaves the returned Single
 * as an error.
 */
package fr.norvodor.sdk.mapping.cfive;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import fr.norvodor.sdk.mapping.Mapper;
import fr.norvodor.sdk.mapping.cfive.gen1.Gen1MapperImpl;
import fr.norvodor.sdk.mapping.cfive.gen2.Gen2MapperImpl;
import fr.norvodor.sdk.mapping.internal.MapperFactory;
import fr.norvodor.sdk.mapping.utils.MapperUtils;
import fr.norvodor.sdk.utils.helpers.CpcOs;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class CfiveFactory implements MapperFactory {
    private static final String TAG = "MapperFactoryCfive";
    // Build time of a specific OS release that needs a different mapping key code
    private static final long OS_20181117 = 1510853735000L;

    @Override
    public Single<Mapper> getMapperSingle(Context context) {
        return Gen2MapperImpl.Manager.get().getConnector(context)
                .doOnSuccess(new Consumer<Mapper>() {
                    @Override
                    public void accept(Mapper mapper) {
                        // The comparison is exact equality, so only that single build time takes
                        // the 293 override; on every other build the setting is left untouched.
                        if (CpcOs.isC5() && Build.TIME == OS_20181117) {
                            MapperUtils.setMappingKeyCode(293);
                        }
                    }
                })
                .onErrorReturn(new Function<Throwable, Mapper>() {
                    @Override
                    public Mapper apply(Throwable throwable) {
                        Log.w(TAG, throwable.toString());
                        // blockingGet runs inside the error handler, so the thread delivering the
                        // error waits for the second bind.
                        return Gen1MapperImpl.Manager.get().getConnector(context).blockingGet();
                    }
                });
    }
}
