/*
 * Runs a Bluetooth discovery scan and lists each device found. It passes a device to
 * finish(Device) in three cases: the user taps a row, a finished scan found exactly one device, or
 * retry is pressed; cancel passes null. onCreateActivity builds the list and chooses whether to
 * request Bluetooth, ask for GPS, or start the scan. A broadcast receiver, registered between
 * onResume and onPause, fills discoveredDevices from found-device events and prints Status values
 * for state changes. discoveredDevices backs deviceAdapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.norvelin.legacy.pcc.forms.child;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelin.legacy.Utils;
import com.norvelin.legacy.bluetooth.Device;
import com.norvelin.legacy.bluetooth.Status;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;
import com.norvelin.legacy.pcc.forms.PCCServiceActivity;

import java.util.ArrayList;

public class DiscoveryActivity extends PCCServiceActivity implements AdapterView.OnItemClickListener {

	/**
	 * Custom actions the receiver also listens for; here they only print a Status value.
	 */
	protected static final String ACTION_SCANNER_DOWN = "com.norvelin.legacy.pcc.action.ScannerDown";
	protected static final String ACTION_SCANNER_UP = "com.norvelin.legacy.pcc.action.ScannerUp";

	protected BluetoothAdapter btAdapter;
	private ArrayAdapter<Device> deviceAdapter;
	private ArrayList<Device> discoveredDevices;
	protected ListView listViewDevices;
	/**
	 * Request code sent with the enable-Bluetooth request in onCreateActivity.
	 */
	private static final int REQUEST_ENABLE_BT = 1191937;

	/**
	 * Set by a list tap or by single-result auto-selection and null until then, which the
	 * state-change branch uses to choose between ON and SELECTED.
	 */
	protected Device selectedDevice;

	/**
	 * Runs on the main thread, the same thread as discover and onItemClick, so discoveredDevices
	 * is never changed concurrently. Each action has its own if test, and an intent carries one
	 * action, so one branch handles it.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

				if (btAdapter.getState() == BluetoothAdapter.STATE_OFF) {
					System.out.println(Status.OFF);

				} else if (btAdapter.getState() == BluetoothAdapter.STATE_ON) {

					if (selectedDevice == null) {
						System.out.println(Status.ON);

					} else {
						System.out.println(Status.SELECTED);
					}
				}
			}

			if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				System.out.println(Status.DISCOVERING);
			}

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {

				BluetoothDevice deviceFound = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				if (deviceFound != null) {

					String deviceClass = "Bluetooth Device";

					// Any error reading the class, such as getBluetoothClass returning null, keeps
					// the generic label.
					try {
						deviceClass = getDeviceDescription(deviceFound.getBluetoothClass().getMajorDeviceClass());
						
					} catch (Throwable t) {
					}

					String deviceName = "";
					
					// Any error reading the name leaves it empty instead of dropping the device.
					try {
						deviceName =deviceFound.getName();
						
					} catch (Throwable t) {
					}

					String deviceMac = deviceFound.getAddress();

					// Only devices with an address are listed; the address is the first Device
					// constructor argument.
					if (deviceMac != null) {

						Device device = new Device(deviceMac, deviceName, deviceClass);
						discoveredDevices.add(device);
						deviceAdapter.notifyDataSetChanged();
					}
				}
			}

			// With zero or several results nothing is chosen and the list waits for a tap.
			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

				// A single discovered device is selected automatically.
				if (discoveredDevices.size() == 1) {
					selectedDevice = discoveredDevices.get(0);
					finish(selectedDevice);
				}

				System.out.println(Status.DISCOVERED);
			}

			if (ACTION_SCANNER_DOWN.equals(action)) {
				System.out.println(Status.SELECTED);
			}

			if (ACTION_SCANNER_UP.equals(action)) {
				System.out.println(Status.CONNECTED);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Registering here and unregistering in onPause keeps the pair balanced; unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(ACTION_SCANNER_DOWN);
		filter.addAction(ACTION_SCANNER_UP);

		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void updateInformationFromService() {
	}

	@Override
	protected void updateStateFromService() {
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception {

		// The theme is set before setContentView so the inflated views use it.
		setTheme(((PCC) getApplication()).getSavedTheme());
		setContentView(R.layout.activity_discovery);

		btAdapter = BluetoothAdapter.getDefaultAdapter();
		discoveredDevices = new ArrayList<>();
		listViewDevices = (ListView) findViewById(R.id.listViewDevices);

		// simple_list_item_1 has a TextView as its root, which makes the cast in getView hold;
		// each row shows the Device's toString.
		deviceAdapter = new ArrayAdapter<Device>(this, android.R.layout.simple_list_item_1, discoveredDevices) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = (TextView) super.getView(position, convertView, parent);
				item.setTextColor(Utils.getColorsAccordingSelectedTheme(this.getContext(), R.attr.PrimaryTextColor));
				return item;
			}
		};

		listViewDevices.setAdapter(deviceAdapter);
		listViewDevices.setOnItemClickListener(this);

		// With Bluetooth off, only the enable request is sent and no scan starts here. From
		// Android P on, a scan starts only when the GPS provider is enabled. Otherwise a dialog
		// appears whose negative button opens location settings and whose other button finishes
		// the activity.
		if (!btAdapter.isEnabled()) {
			Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBT, REQUEST_ENABLE_BT);

		} else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
				boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

				if (!gps_enabled) {

					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							} else {
								finish();
							}
						}
					};

					DialogUtils.configureButtonsAndShow(new AlertDialog.Builder(this)
							.setTitle(getString(R.string.dialog_title_gps_required))
							.setMessage(getString(R.string.dialog_message_gps_required))
							.setNegativeButton(getString(R.string.go_to_location_settings), listener)
							.setPositiveButton(getString(R.string.cancel), listener)
					);

				} else {
					discover(null);
				}

			} else {
				discover(null);
			}
		}
	}

	/**
	 * Takes a View so a layout onClick can call it; onCreateActivity passes null. startDiscovery
	 * is asynchronous and found-device broadcasts arrive on this same thread, so clearing the list
	 * right after starting cannot lose a result from the new scan.
	 */
	public void discover(View view) {

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.startDiscovery();

		discoveredDevices.clear();
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Hands back whatever selectedDevice holds, which is null if nothing was picked.
	 */
	public void retry(View view) {
		finish(selectedDevice);
	}

	public void cancel(View view) {
		finish(null);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Maps a major device class to a label. An unmatched value keeps the hex fallback, so 1792
	 * yields "0x700". Both switches may overwrite description, and the second runs after the
	 * first.
	 */
	private String getDeviceDescription(int deviceClass) {

		String description = "0x" + Integer.toHexString(deviceClass);

		switch (deviceClass) {
			case 256:
				description = getString(R.string.computer);
				break;

			case 512:
				description = getString(R.string.phone);
				break;

			case 1024:
				description = getString(R.string.audio_video_device);
				break;

			case 1280:
				description = getString(R.string.generic_peripheral);
				break;

			case 1536:
				description = getString(R.string.imaging_device);
				break;
		}

		switch (deviceClass) {
			case 65536:
				description = getString(R.string.gps_device);
				break;

			case 131072:
				description = getString(R.string.networking_device);
				break;

			case 524288:
				description = getString(R.string.capture_device);
				break;

			case 2097152:
				description = getString(R.string.audio_device);
				break;

			case 4194304:
				description = getString(R.string.telephony_device);
				break;

			case 8388608:
				description = getString(R.string.information_device);
				break;
		}

		return description;

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ListView listView = (ListView) adapterView;
		selectedDevice = (Device) listView.getItemAtPosition(position);
		finish(selectedDevice);
	}
}
