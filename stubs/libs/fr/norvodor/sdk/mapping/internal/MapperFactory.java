// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): makes the key Mapper of one
// device family (mapping.Mapper.Factory).
package fr.norvodor.sdk.mapping.internal;

import android.content.Context;

import fr.norvodor.sdk.mapping.Mapper;

import io.reactivex.Single;

public interface MapperFactory {

    Single<Mapper> getMapperSingle(Context context);
}
