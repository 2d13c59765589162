package fr.norvodor.sdk.powermgmt;

import android.content.Context;

import fr.norvodor.sdk.powermgmt.api.AttributeHolder;
import fr.norvodor.sdk.powermgmt.api.Factory;
import fr.norvodor.sdk.powermgmt.api.FactoryDummy;
import fr.norvodor.sdk.powermgmt.cone.FactoryImpl;
import fr.norvodor.sdk.utils.helpers.CpcOs;
import fr.norvodor.sdk.utils.io.InstanceListener;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * This class provides an easy way to get a PowerMgmt instance.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class PowerMgmtFactory {

    // Each factory starts with its own holder. setHolder swaps in the caller's object, and the
    // build methods then write the device type into it.
    private AttributeHolder holder = new AttributeHolder();

    private PowerMgmtFactory() {
    }

    // Returns a new factory on every call, so settings made by one caller never carry over to
    // another.
    public static PowerMgmtFactory get() {
        return new PowerMgmtFactory();
    }

    /**
     * Set the context before call {@link #build()}
     *
     * @param context the android context
     * @return current PowerMgmtFactory
     */
    public PowerMgmtFactory setContext(Context context) {
        holder.context = context;
        return this;
    }

    /**
     * Set the {@link PowerUtilsNotifier} to notify the pm status.
     *
     * @param notifier the PowerUtilsNotifier instance
     * @return current PowerMgmtFactory
     */
    public PowerMgmtFactory setNotifier(PowerUtilsNotifier notifier) {
        holder.notifier = notifier;
        return this;
    }


    /**
     * Set the Interfaces to allow.
     *
     * @param interfaces the Interfaces to allow
     * @return current PowerMgmtFactory
     */
    public PowerMgmtFactory setInterfaces(PowerMgmt.Interfaces interfaces) {
        holder.interfaces = interfaces;
        return this;
    }

    /**
     * Set the Manufacturers to allow.
     *
     * @param manufacturers the Manufacturers to allow
     * @return current PowerMgmtFactory
     */
    public PowerMgmtFactory setManufacturers(PowerMgmt.Manufacturers manufacturers) {
        holder.manufacturers = manufacturers;
        return this;
    }

    /**
     * Set the models to allow.
     *
     * @param models the models to allow
     * @return current PowerMgmtFactory
     */
    public PowerMgmtFactory setModels(PowerMgmt.Models models) {
        holder.models = models;
        return this;
    }

    /**
     * Set the peripheral types to allow.
     *
     * @param types the peripheral types to allow
     * @return current PowerMgmtFactory
     */
    public PowerMgmtFactory setPeripheralTypes(PowerMgmt.PeripheralTypes types) {
        holder.peripheralTypes = types;
        return this;
    }

    /**
     * Set the sleep time in after power off a peripheral
     *
     * @param timeToSleep in ms
     * @return current PowerMgmtFactory
     */
    public PowerMgmtFactory setTimeToSleepAfterPowerOff(long timeToSleep) {
        holder.timeToSleepAfterPowerOff = timeToSleep;
        return this;
    }

    /**
     * Set the sleep time in after power on a peripheral
     *
     * @param timeToSleep in ms
     * @return current PowerMgmtFactory
     */
    public PowerMgmtFactory setTimeToSleepAfterPowerOn(long timeToSleep) {
        holder.timeToSleepAfterPowerOn = timeToSleep;
        return this;
    }

    /**
     * Set an attribute holder
     *
     * @param holder The holder with all settings
     * @return this PowerMgmtFactory
     */
    public PowerMgmtFactory setHolder(AttributeHolder holder) {
        this.holder = holder;
        return this;
    }

    /**
     * This method tells {@link PowerMgmtFactory} to return the suitable {@link PowerMgmt} instance.
     *
     * @return the suitable {@link PowerMgmt}.<p>
     */
    public PowerMgmt build() {
        // The first matching check wins: CONE, then CIZI, then ID_PLATFORM. Any other platform
        // gets the dummy factory.
        if (CpcOs.isCone()) {
            return build(Device.CONE);
        } else if (CpcOs.isCizi()) {
            return build(Device.CIZI);
        } else if (CpcOs.isIdPlatform()) {
            return build(Device.ID_PLATFORM);
        } else {
            return build(Device.UNKNOWN);
        }
    }

    /**
     * This method tells {@link PowerMgmtFactory} to return the suitable {@link PowerMgmt} instance.
     *
     * @return the suitable {@link PowerMgmt}.<p>
     */
    public PowerMgmt build(Device type) {
        // The type is stored in the holder before the factory reads it. A null type makes the
        // switch in getFactory throw NullPointerException.
        this.holder.type = type;
        return getFactory(type)
                .withHolder(holder)
                .build();
    }

    /**
     * This method tells {@link PowerMgmtFactory} to return the suitable {@link PowerMgmt} instance.
     *
     * @param listener instance listener
     */
    public void build(InstanceListener<PowerMgmt> listener) {
        // Uses the same detection order as build().
        if (CpcOs.isCone()) {
            build(Device.CONE, listener);
        } else if (CpcOs.isCizi()) {
            build(Device.CIZI, listener);
        } else if (CpcOs.isIdPlatform()) {
            build(Device.ID_PLATFORM, listener);
        } else {
            build(Device.UNKNOWN, listener);
        }
    }

    // The result reaches only the listener. It gets onCreated with the instance, or
    // onDisposed(null) after the stack trace is printed when creation fails.
    public void build(Device type, final InstanceListener<PowerMgmt> instanceListener) {
        this.holder.type = type;
        getFactory(type)
                .withHolder(holder)
                .getPowerMgmtSingle().subscribe(new DisposableSingleObserver<PowerMgmt>() {
            @Override
            public void onSuccess(PowerMgmt powerMgmt) {
                instanceListener.onCreated(powerMgmt);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                instanceListener.onDisposed(null);
            }
        });
    }

    // Uses the same detection order as build(). The holder's type is set as soon as this is
    // called.
    public Single<PowerMgmt> getPowerMgmtSingle() {
        if (CpcOs.isCone()) {
            return getPowerMgmtSingle(Device.CONE);
        } else if (CpcOs.isCizi()) {
            return getPowerMgmtSingle(Device.CIZI);
        } else if (CpcOs.isIdPlatform()) {
            return getPowerMgmtSingle(Device.ID_PLATFORM);
        } else {
            return getPowerMgmtSingle(Device.UNKNOWN);
        }
    }

    public Single<PowerMgmt> getPowerMgmtSingle(Device deviceType) {

        this.holder.type = deviceType;
        return getFactory(deviceType).withHolder(holder).getPowerMgmtSingle();
    }

    // Builds a new platform factory on each call. UNKNOWN and any value not listed fall back to
    // FactoryDummy.
    private Factory getFactory(Device deviceType) {

        switch (deviceType) {
            case CONE:
                return new FactoryImpl();
            case CIZI:
                return new fr.norvodor.sdk.powermgmt.cizi.FactoryImpl();
            case ID_PLATFORM:
                return new fr.norvodor.sdk.powermgmt.idplatform.FactoryImpl();
            case UNKNOWN:
            default:
                return new FactoryDummy();
        }
    }

    /**
     * Enum that define available devices
     */
    public enum Device {
        UNKNOWN,
        CONE,
        CIZI,
        ID_PLATFORM,
    }
}
