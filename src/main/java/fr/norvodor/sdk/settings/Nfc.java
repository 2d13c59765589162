package fr.norvodor.sdk.settings;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.util.Log;

import fr.norvodor.sdk.common.lang.Callback;
import fr.norvodor.sdk.utils.core.CpcHolder;
import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.debug.L;
import fr.norvodor.sdk.utils.helpers.CpcApp;
import fr.norvodor.sdk.utils.io.Interruptables;

import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.concurrent.Semaphore;

/**
 * Manages NFC on the device
 */
public final class Nfc {
    private static final String TAG = "Nfc";

    // Prevents instantiation
    private Nfc() {
    }

    /**
     * Enable or disable NFC using system level permissions
     *
     * @param context Application context
     * @param enable  Set to true to enable NFC, false to disable
     * @return OK if successful, NOT_AUTHORIZED if not system UID or ERROR in other cases
     */
    public static CpcResult.RESULT enableBySystem(Context context, boolean enable) {
        L.m(TAG, false, enable + "");
        CpcResult.RESULT result = CpcResult.RESULT.OK;
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context.getApplicationContext());
        // Only a process sharing the system UID may call the hidden methods. Others get
        // NOT_AUTHORIZED without any attempt.
        if (!CpcApp.isSharingSystemUid(context)) {
            result = CpcResult.RESULT.NOT_AUTHORIZED;
        } else if (nfcAdapter == null) {
            Log.d(TAG, "nfcAdapter is null");
            result = CpcResult.RESULT.ERROR;
        } else {
            boolean isSuccess = false;
            if (enable) {
                try {
                    // getDeclaredMethod finds only methods declared on this exact runtime class,
                    // not inherited ones. enable/disable are not reachable through the public SDK,
                    // hence reflection and setAccessible.
                    Class<?> nfcAdapterClass = Class.forName(nfcAdapter.getClass().getName());
                    Method enableMethod = nfcAdapterClass.getDeclaredMethod("enable");
                    enableMethod.setAccessible(true);
                    // The cast unboxes the Boolean returned by invoke.
                    isSuccess = (boolean) enableMethod.invoke(nfcAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = CpcResult.RESULT.ERROR.setCause(e);
                }
            } else {
                try {
                    Class<?> nfcAdapterClass = Class.forName(nfcAdapter.getClass().getName());
                    Method disableMethod = nfcAdapterClass.getDeclaredMethod("disable");
                    disableMethod.setAccessible(true);
                    isSuccess = (boolean) disableMethod.invoke(nfcAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = CpcResult.RESULT.ERROR.setCause(e);

                }
            }
            // A false return and a thrown exception both end as ERROR.
            if (isSuccess) {
                Log.d(TAG, "Successfully changed NFC enabled state to " + enable);
            } else {
                Log.w(TAG, "Error setting NFC enabled state to " + enable);
                result = CpcResult.RESULT.ERROR;
            }
        }
        return result;
    }

    /**
     * Enable or disable NFC using settings.
     * This method is blocking, it will only return after the status has been written.
     * This method uses an rx2 connection to the settings.
     *
     * @param context Application context
     * @param enable  Set to true to enable NFC, false to disable
     * @return the result of the set status operation (OK if successful, ERROR on error)
     */
    public static CpcResult.RESULT enableSync(
            Context context,
            final boolean enable) {
        // Starts with 0 permits, so the acquire below blocks until doFinally releases it.
        // doFinally runs after onSuccess or onError, so resultHolder is already set when it is
        // read.
        final Semaphore semaphore = new Semaphore(0);
        final CpcHolder<CpcResult.RESULT> resultHolder =
                new CpcHolder<>(CpcResult.RESULT.ERROR);
        SettingsManager.get().getConnector(context)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Settings, CpcResult.RESULT>() {
                    @Override
                    public CpcResult.RESULT apply(Settings settings) throws Exception {
                        // Same "nfc" key as enable(). The settings connection is used for this
                        // single write and then closed.
                        CpcResult.RESULT result = settings.putCustom("nfc", enable);
                        settings.close();
                        return result;
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        semaphore.release();
                    }
                })
                .subscribe(new DisposableSingleObserver<CpcResult.RESULT>() {
                    @Override
                    public void onSuccess(CpcResult.RESULT result) {
                        resultHolder.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        resultHolder.setValue(CpcResult.RESULT.ERROR.setCause(e));
                    }
                });
        // The calling thread waits here for the whole round trip to the settings.
        Interruptables.acquireQuietly(semaphore);

        return resultHolder.getValue();
    }

    /**
     * Enable or disable NFC using settings.
     * Non-blocking.
     *
     * @param context  Application context
     * @param enable   Set to true to enable NFC, false to disable
     * @param callback Called at operation end with operation result as param (OK if successful,
     *                 ERROR otherwise)
     */
    public static void enable(
            Context context,
            final boolean enable,
            final Callback<CpcResult.RESULT> callback) {
        // There is no observeOn, so the callback runs on the io thread that performed the write.
        // callback may be null, and the returned Disposable is dropped, so the operation cannot be
        // cancelled.
        SettingsManager.get().getConnector(context)
                .subscribeOn(Schedulers.io())
                .map(new Function<Settings, CpcResult.RESULT>() {
                    @Override
                    public CpcResult.RESULT apply(Settings settings) throws Exception {
                        CpcResult.RESULT result = settings.putCustom("nfc", enable);
                        settings.close();
                        return result;
                    }
                })
                .subscribe(new DisposableSingleObserver<CpcResult.RESULT>() {
                    @Override
                    public void onSuccess(CpcResult.RESULT result) {
                        if (callback != null) {
                            callback.onCallBack(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onCallBack(CpcResult.RESULT.ERROR.setCause(e));
                        }
                    }
                });
    }
}
