/*
 * Base activity for the MVC views. onCreate reads the args array and the modal flag, registers
 * with the application when it is a Controller, then hands setup to the subclass's
 * onCreateActivity. When a modal view finishes, it passes its stored result to the controller's
 * step, which wakes the sequencer thread blocked in showModalActivity; a null result there cancels
 * the sequencer.
 */
package com.norvelin.legacy.mvc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;

import com.norvelin.legacy.android.VASLogger;

import java.io.Serializable;

/**
 * Abstract class implementing most part of the MVC behavior for the views
 * 
 *
 */
public abstract class DialogView extends Activity {
	
	protected Object[] args = new Object[0];
	private Serializable result = null;
	private Application app;
    private boolean modal = false;

    protected abstract void onCreateActivity(Bundle savedInstanceState) throws Exception;

    public Serializable getResult() { return result; }	
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Saved state wins over the intent extras, so a recreated activity keeps the args and
        // modal flag that onSaveInstanceState wrote.
        Bundle b = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("args"))
            	args = (Object[]) b.getSerializable("args");
            
            if (b.containsKey("modal"))
            	modal = b.getBoolean("modal");
        }
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        app = getApplication();
        if (app instanceof Controller) {
			((Controller)app).onActivityCreated(this, b);
        }
        
        // A failing setup is logged and the view closed; a modal view then steps the controller
        // with a null result.
        try {
        	onCreateActivity(b);
        }
        catch (Throwable e) {
        	VASLogger.e(getClass(), "OnCreateActivity exception!", e);
        	finish();
        }
        
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (args.length > 0)
			outState.putSerializable("args", args);
		
        if (modal)
        	outState.putBoolean("modal", true);
	}
	
    @Override
    protected void onDestroy() {
		// Only modal views report their destruction, which cancels the sequencer if this is the
		// finishing task root.
		if (app instanceof Controller) {
			if (modal)
				((Controller)app).onActivityDestroyed(this);
		}
    	
		super.onDestroy();
    }

	@Override
	public void finish() {
		if (app instanceof Controller) {
			if (modal)
				((Controller)getApplication()).step(result);
		}
		
		super.finish();
	}

	public void finish(Serializable result) {
		this.result = result;
		Intent resultIntent = new Intent();
		resultIntent.putExtra("MESSAGE", result);
		// The result is stored before finish() so that step receives it instead of null.
		setResult(2011, resultIntent);

		finish();
	}

}
