// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the platform factories'
// common part: checks the holder, asks the platform for the peripheral's PowerMgmtBase and gives it
// the holder.
package fr.norvodor.sdk.powermgmt.api;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

import io.reactivex.Single;

import java.security.InvalidParameterException;
import java.util.concurrent.Callable;

public abstract class FactoryBase implements Factory {
    private AttributeHolder holder = new AttributeHolder();

    /** The platform's PowerMgmtBase for the holder's identifiers, or null when it has none. */
    protected abstract PowerMgmtBase getPowerMgmtBase();

    protected AttributeHolder getHolder() {
        return holder;
    }

    @Override
    public Factory withHolder(AttributeHolder holder) {
        this.holder = holder;
        return this;
    }

    /** @throws InvalidParameterException when an identifier is missing or matches no peripheral */
    @Override
    public PowerMgmt build() {
        holder.checkParams();
        PowerMgmtBase base = getPowerMgmtBase();
        if (base == null) {
            throw new InvalidParameterException("No power management for " + holder.peripheralTypes + " "
                    + holder.manufacturers + " " + holder.models + " " + holder.interfaces);
        }
        base.holder = holder;
        return base;
    }

    @Override
    public Single<PowerMgmt> getPowerMgmtSingle() {
        return Single.fromCallable(new Callable<PowerMgmt>() {
            @Override
            public PowerMgmt call() {
                return build();
            }
        });
    }
}
