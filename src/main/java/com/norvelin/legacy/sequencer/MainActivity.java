/*
 * Base activity that starts and binds a SequencingService subclass and copies the activity
 * lifecycle into a LifecycleRegistry so that it can act as a LifecycleOwner. onCreate starts the
 * service only when ActivityManager does not list it as running, then always binds. Once bound,
 * the subclass gets onInteractiveServiceConnected and then updateStateFromService. While resumed,
 * Update and shutdown broadcasts trigger updateStateFromService again. onDestroy always unbinds
 * but stops the service only when the activity is finishing, so a recreated activity finds the
 * service still running.
 */
package com.norvelin.legacy.sequencer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.norvelin.legacy.android.VASLogger;
import com.norvelin.pcc.view.activity.UpdateWarnActivity;

public abstract class MainActivity<T extends SequencingService> extends Activity
		implements ServiceConnection, ServiceActivity<T>, LifecycleOwner {
	private BroadcastReceiver receiver;

	protected T service;

	protected Intent serviceIntent;
	private LifecycleRegistry lifecycleRegistry;

	protected abstract Class<?> getServiceClass();

	protected abstract void onInteractiveServiceConnected();

	protected abstract void updateStateFromService();

	/**
	 * Builds the intent to start a service if needed
	 *
	 * @return Intent to start service
	 */
	protected abstract Intent intentToStartService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycleRegistry = new LifecycleRegistry(this);
		lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
		// serviceIntent is kept in a field because onDestroy needs the same intent to stop the
		// service.
		serviceIntent = intentToStartService();
		// Check if the service is already running to avoid calling
		// startForegroundService and startService if it is not needed

		if (!isServiceRunning(getServiceClass())) {
			// From API 26 (O) on, a service started from the background must be started as a
			// foreground service, so startForegroundService is used there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(serviceIntent);
			} else {
				startService(serviceIntent);
			}
		}
		// Binding happens whether or not the service was started here, and BIND_AUTO_CREATE also
		// creates the service if the start above was skipped.
		bindService(serviceIntent, this, BIND_AUTO_CREATE);

		// Below API 23 a warning activity is opened on top of this one.
		if (Build.VERSION.SDK_INT < 23) {
			startActivity(new Intent(this, UpdateWarnActivity.class));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
	}

	/**
	 * Keeps track of changes in the service state so that the display is updated
	 */
	@Override
	protected void onResume() {
		super.onResume();
		lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
		// A new receiver is created on each resume, and onPause unregisters and clears it, so
		// refreshes only happen while the activity is in the foreground.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Both actions lead to the same refresh, and any other action is ignored.
				if ("com.norvelin.legacy.pcc.action.Update".equals(intent.getAction()))
					updateStateFromService();
				else if ("mainActivity.shutdown".equals(intent.getAction()))
					updateStateFromService();
			}
		};
		registerReceiver(receiver, new IntentFilter("com.norvelin.legacy.pcc.action.Update"));
		registerReceiver(receiver, new IntentFilter("mainActivity.shutdown"));
		// Broadcasts sent while paused were missed, so a refresh runs on resume if the service is
		// already bound. Before the first bind, onServiceConnected does the refresh instead.
		if (service != null)
			updateStateFromService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	protected void onStop() {
		lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
		super.onStop();
	}

	public T getService() {
		return service;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder must be a SequencingService.ServiceBinder. The cast to T is unchecked, so
		// getServiceClass and T must name the same service.
		service = (T) ((SequencingService.ServiceBinder) binder).getService();
		onInteractiveServiceConnected();
		updateStateFromService();
	}

	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
		unbindService(this);
		// isFinishing is false on a configuration change, so the service is stopped only when the
		// activity really goes away.
		if (isFinishing()) {
			stopService(serviceIntent);
		}
	}

	@Override
	public Lifecycle getLifecycle() {
		return lifecycleRegistry;
	}

	/**
	 * Compares fully qualified class names against every running service that ActivityManager
	 * reports, and returns true on the first match.
	 */
	private boolean isServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				String serviceClassName = service.service.getClassName();
				VASLogger.d(MainActivity.class, "isServiceRunning: " + serviceClassName + " is running!");
				return true;
			}
		}
		return false;
	}
}
