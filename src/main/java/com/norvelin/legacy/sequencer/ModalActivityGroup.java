/*
 * Tabbed counterpart of ModalActivity, built on ActivityGroup. It restores args and the modal flag
 * in the same way and calls onCreateActivity. It binds to the service once in onCreate and unbinds
 * in onDestroy, so the binding lasts through stop and restart. It registers no broadcast receiver,
 * so updateStateFromService runs only when the service connects. Finishing a modal instance passes
 * the stored result to the service's step. Tab helpers build each tab's label from a shared
 * layout, with content that is either a view made by the subclass or an intent-launched activity.
 */
package com.norvelin.legacy.sequencer;

import android.app.ActivityGroup;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norvelin.pcc.R;

import java.io.Serializable;

public abstract class ModalActivityGroup<T extends SequencingService> extends ActivityGroup
        implements ServiceConnection, ServiceActivity<T> {

    protected Object[] args = {};

    private Intent startIntent;

    private boolean isBound;

    private boolean modal = false;

    private SequencingService.ServiceBinder ibinder;

    private Object result;

    protected abstract void onCreateActivity(final Bundle savedInstanceState) throws Exception;

    protected abstract void updateStateFromService();

    protected abstract Class<T> getServiceClass();

    public Object getReturnValue() {
        return this.result;
    }

    protected Intent getServiceIntent() {
        return new Intent(getApplicationContext(), getServiceClass());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Bundle state = savedInstanceState;
        if (state == null)
            state = getIntent().getExtras();
        if (state != null) {
            if (state.containsKey("args"))
                this.args = (Object[]) state.getSerializable("args");
            if (state.containsKey("modal"))
                this.modal = state.getBoolean("modal");
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Flag 0 does not create the service; isBound records whether binding took effect so that
        // onDestroy only unbinds a real binding.
        this.isBound = this.bindService((this.startIntent = getServiceIntent()), this, 0);
        try {
            onCreateActivity(state);
        }
        catch (Throwable t) {
            this.handleException(t);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if (this.args.length > 0)
            state.putSerializable("args", this.args);
        if (this.modal)
            state.putBoolean("modal", true);

    }

    /**
     * Passes the result to the service when modal and bound, and otherwise keeps it for
     * getReturnValue.
     */
    private void step(Object result) {
        if (this.ibinder != null && this.modal)
            this.ibinder.getService().step(result);
        else
            this.result = result;
    }

    public void onServiceConnected(ComponentName className, IBinder iservice) {
        this.ibinder = (SequencingService.ServiceBinder) iservice;
        // Only the binder is stored; getService reads the service through it on each call.
        this.updateStateFromService();
    }

    public void onServiceDisconnected(ComponentName className) {
        this.ibinder = null;
    }

    @Override
    protected void onDestroy() {

        if (this.isBound)
            this.unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish((Serializable) null);
    }

    protected boolean hasServiceBinder() {
        // Lets subclasses check that getService will have a binder to read from before calling it.
        return (this.ibinder != null);
    }

    public T getService() {
        return (T) this.ibinder.getService();
    }

    @Override
    public void finish() {
        // Uses the result already stored, which finish(Serializable) sets; a plain finish or back
        // press therefore sends whatever was last stored, or null.
        if (this.modal && this.ibinder != null && this.modal)
            this.ibinder.getService().step(result);
        else
            this.result = result;
        super.finish();

    }

    public void finish(Serializable result) {

        this.result = result;
        finish();

    }

    protected void handleException(Throwable t) {
        t.printStackTrace();
    }

    protected void addTab(final TabHost tabHost, final String tag, final String spec) {
        View tabview = createTab(tabHost.getTabWidget(), spec);
        {
            // The content view is built once, up front, and the factory hands back that same
            // instance for the tag.
            final View tabcontent = createTabContent(tag);
            TabHost.TabContentFactory contentFactory = new TabHost.TabContentFactory() {
                public View createTabContent(final String tag) {
                    return tabcontent;
                }
            };
            tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tabview).setContent(contentFactory));
        }

    }

    protected void addTab(final TabHost tabHost, final String tag,
                          final String spec, final Intent intent) {
        View tabview = createTab(tabHost.getTabWidget(), spec);

        // In this variant the tab hosts an activity started from the intent instead of a prebuilt
        // view.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent));
    }

    protected View createTab(final TabWidget tabWidget, final String spec) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with tabWidget as parent but not attached, so the layout parameters come from
        // the widget and TabHost adds the view itself.
        View v = inflater.inflate(R.layout.tab_indicator_lp, tabWidget, false);

        TextView tv = v.findViewById(R.id.title);
        tv.setText(spec);
        return v;
    }

    protected abstract View createTabContent(final String tag);

}
