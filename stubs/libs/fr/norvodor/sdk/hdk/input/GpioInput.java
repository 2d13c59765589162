// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): watches an input
// line by polling it and emits each change of level (the first reading is not a change).
package fr.norvodor.sdk.hdk.input;

import android.content.Context;

import fr.norvodor.sdk.hdk.system.Gpio;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class GpioInput {

    private GpioInput() {
    }

    public static Observable<Boolean> getInputObservable(Context context, final String path, long period, TimeUnit unit) {
        return Observable.interval(0, period, unit)
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long tick) {
                        return Gpio.getGpio(path) == 1;
                    }
                })
                .distinctUntilChanged()
                .skip(1);
    }
}
