/*
 * Base activity for one step of a service-driven sequence. It restores args and the modal flag
 * from saved state or, on first launch, from the intent extras, then calls the subclass's
 * onCreateActivity. It binds to the service only between onStart and onStop, without creating it.
 * A receiver registered for the whole life of the activity refreshes it on Update, ShowInformation
 * and shutdown broadcasts. When a modal instance finishes, its result is passed to the service's
 * step, which lets the service move the sequence on.
 */
package com.norvelin.legacy.sequencer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;

import java.io.Serializable;

public abstract class ModalActivity<T extends SequencingService> extends Activity
        implements ServiceConnection, ServiceActivity<T> {

    /**
     * Defaults to an empty array so that onSaveInstanceState can test its length without a null
     * check.
     */
    protected Object[] args = {};

    private Intent startIntent;
    private boolean isBound;
    /**
     * Taken from the "modal" key and false if that key is absent. Only a modal instance passes its
     * result to the service on finish.
     */
    private boolean modal = false;
    private SequencingService.ServiceBinder ibinder;
    private BroadcastReceiver receiver;

    protected T service;
    private Object result;

    protected abstract void onCreateActivity(final Bundle savedInstanceState) throws Exception;
    protected abstract void updateStateFromService();
    protected abstract void updateInformationFromService();
    protected abstract Class<T> getServiceClass();

    public Object getReturnValue () {
        return result;
    }

    protected Intent getServiceIntent() {
        return new Intent(getApplicationContext(), getServiceClass());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        registerReceiver();
        Bundle state = savedInstanceState;
        // On first launch there is no saved state, so the launch intent's extras supply args and
        // modal.
        if (state == null)
            state = getIntent().getExtras();
        if (state != null) {
            if (state.containsKey("args"))
                this.args = (Object[]) state.getSerializable("args");
            if (state.containsKey("modal"))
                this.modal = state.getBoolean("modal");
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Any Throwable from the subclass setup goes to handleException instead of crashing
            // the activity.
            onCreateActivity(state);
        }
        catch (Throwable t) {
            this.handleException(t);
        }
    }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("ModalActivity", "Received action " + intent.getAction());
                if ("com.norvelin.legacy.pcc.action.ShowInformation".equals(intent.getAction()))
                    ModalActivity.this.updateInformationFromService();
                else if ("com.norvelin.legacy.pcc.action.Update".equals(intent.getAction()))
                    ModalActivity.this.updateStateFromService();
                else if ("mainActivity.shutdown".equals(intent.getAction()))
                    ModalActivity.this.updateStateFromService();
            }
        };
        // One receiver with a three-action filter, so the single unregisterReceiver in onDestroy
        // removes it.
        IntentFilter intents = new IntentFilter();
        intents.addAction("com.norvelin.legacy.pcc.action.Update");
        intents.addAction("com.norvelin.legacy.pcc.action.ShowInformation");
        intents.addAction("mainActivity.shutdown");
        registerReceiver(receiver, intents);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flag 0 binds without creating the service, so isBound is false if the service is not
        // already running. Binding and unbinding in onStart and onStop keeps the connection
        // limited to the visible period.
        this.isBound = this.bindService((this.startIntent = getServiceIntent()), this, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.isBound) {
            this.unbindService(this);
            this.isBound = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Keys are written only for non-default values, and onCreate falls back to the defaults
        // when a key is absent.
        if (this.args.length > 0)
            state.putSerializable("args", this.args);
        if (this.modal)
            state.putBoolean("modal", true);

    }

    public void onServiceConnected(ComponentName className, IBinder iservice) {
        this.ibinder = (SequencingService.ServiceBinder)iservice;
        this.service = (T) this.ibinder.getService();
        // The state is refreshed as soon as the service is bound, because broadcasts sent before
        // binding carry no data for this instance.
        this.updateStateFromService();
    }

    public void onServiceDisconnected(ComponentName className) {
        this.ibinder = null;
        this.service = null;
    }

    @Override
    protected void onDestroy() {

        unregisterReceiver(receiver);
        // Unbinds only if onStop has not already done so.
        if (this.isBound)
            this.unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back finishes with a null result, which a modal instance still passes to the service's
        // step.
        finish((Serializable)null);
    }

    public T getService() {
        // Reads through the binder and not the service field, so it needs a live connection:
        // ibinder is null before onServiceConnected and after a disconnect.
        return (T) this.ibinder.getService();
    }

    @Override
    public void finish() {
        // A plain finish also reports a null result, so every way out of the activity goes through
        // finish(Serializable).
        finish(null);
    }

    public void finish(Serializable result) {

        this.result = result;
        // The result is passed on only for a modal instance with a bound service; otherwise it is
        // only kept for getReturnValue.
        if (this.modal && this.ibinder!=null && this.modal)
            this.ibinder.getService().step(result);
        super.finish();

    }

    /**
     * Default handling only prints the stack trace; subclasses can override it.
     */
    protected void handleException(Throwable t) {
        t.printStackTrace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.service != null)
            this.updateStateFromService();
    }

}
