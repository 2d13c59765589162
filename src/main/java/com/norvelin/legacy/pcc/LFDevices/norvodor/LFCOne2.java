/*
 * Drives a C-One Agrident reader through the vendor SDK. A successful power-up asks ReaderFactory
 * for a Reader, which arrives in onCreated and is pushed into a PublishSubject. startScanning
 * either reopens a Reader it already holds or subscribes to that subject, so the delivered Reader
 * is stored, given this object as data listener and opened. Opening needs both the serial open and
 * a status command to succeed before success is reported. Each tag message becomes an ASCII id
 * without leading zeros and goes to the base class.
 */
package com.norvelin.legacy.pcc.LFDevices.norvodor;

import android.content.Context;
import android.util.Log;

import com.norvelin.legacy.pcc.LFDevices.LFDevice;
import com.norvelin.legacy.pcc.LFDevices.ScannerListener;

import fr.norvodor.sdk.agrident.AgridentMessage;
import fr.norvodor.sdk.agrident.Commands;
import fr.norvodor.sdk.agrident.MessageType;
import fr.norvodor.sdk.agrident.OnDataReceivedListener;
import fr.norvodor.sdk.agrident.Parameters;
import fr.norvodor.sdk.agrident.Reader;
import fr.norvodor.sdk.agrident.ReaderFactory;
import fr.norvodor.sdk.agrident.ReaderInformation;
import fr.norvodor.sdk.power.PowerManager;
import fr.norvodor.sdk.power.api.PowerListener;
import fr.norvodor.sdk.power.api.peripheral.Peripheral;
import fr.norvodor.sdk.power.impl.cone.ConePeripheral;
import fr.norvodor.sdk.utils.core.CpcBytes;
import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.io.InstanceListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class LFCOne2 extends LFDevice implements PowerListener, InstanceListener<Reader>, OnDataReceivedListener {

	private static final String TAG = "Copernic";

	private Reader mReader;
	/**
	 * PublishSubject keeps no past value, so a Reader sent through onCreated while nobody is
	 * subscribed is not delivered later.
	 */
	private PublishSubject<Reader> mReaderSubject = PublishSubject.create();
	private Disposable mReaderSubscription;

	public LFCOne2(Context context, ScannerListener listener) {
		super(context, listener);
		PowerManager.get().registerListener(LFCOne2.this);
		ConePeripheral.RFID_AGRIDENT_ABR200_GPIO.on(mContext);
		ConePeripheral.RFID_AGRIDENT_ABR200_GPIO.off(mContext);
	}

	@Override
	public void startScanning() {
		ConePeripheral.RFID_AGRIDENT_ABR200_GPIO.on(mContext);
		// Once a Reader has arrived it is reused, skipping the subject.
		if (mReader != null) {
			openReader();
		} else {
			// Disposing the earlier subscription keeps repeated starts from stacking consumers
			// that would each open the Reader.
			if (mReaderSubscription != null) {
				mReaderSubscription.dispose();
			}
			mReaderSubscription = mReaderSubject.subscribe(new Consumer<Reader>() {
				@Override
				public void accept(Reader reader) throws Exception {
					mReader = reader;
					mReader.setOnDataReceivedListener(LFCOne2.this);
					openReader();
				}
			});
		}
	}

	private void openReader() {
		// Try to open reader
		CpcResult.RESULT res = mReader.open("/dev/ttyHSL1", 9600);
		if (CpcResult.RESULT.OK.equals(res)) {
			// Get RFID antenna status
			res = mReader.sendCommand(Commands.GET_RF_ACTIVATION_CMD);
			// If the open succeeds but the status command fails, a connection error is still
			// reported.
			if (CpcResult.RESULT.OK == res) {
				onConnectionSuccessful();
			} else {
				onConnectionError();
			}
		} else {
			onConnectionError();
		}
	}

	@Override
	public void stopScanning() {
		// Closes the Reader only if one has been delivered. unregisterAll drops
		// every power listener, and only the constructor registers again.
		if (mReaderSubscription != null) {
			mReaderSubscription.dispose();
			mReaderSubscription = null;
		}
		if (mReader != null) {
			mReader.close();
		}
		ConePeripheral.RFID_AGRIDENT_ABR200_GPIO.off(mContext);
		PowerManager.get().unregisterAll();
	}

	@Override
	public boolean isConnected() {
		return mReader != null && mReader.isOpened();
	}

	@Override
	public void onPowerUp(CpcResult.RESULT res, Peripheral peripheral) {
		if (CpcResult.RESULT.OK.equals(res)) {
			// The Reader arrives asynchronously in onCreated, not as a return value.
			ReaderFactory.getInstance(mContext, LFCOne2.this);
		} else {
			mListener.onLFError();
		}
	}

	@Override
	public void onPowerDown(CpcResult.RESULT res, Peripheral peripheral) {
		// mReader stays set after closing, so the next startScanning reopens it through
		// openReader.
		if (mReader != null && mReader.isOpened()) {
			mReader.close();
		}
	}

	@Override
	public void onCreated(Reader reader) {
		mReaderSubject.onNext(reader);
	}

	@Override
	public void onDisposed(Reader reader) {
	}

	@Override
	public void onTagIdReceived(AgridentMessage data, CpcResult.RESULT res) {
		// Failed reads are only logged; the listener gets no callback.
		if (res.equals(CpcResult.RESULT.OK)) {
			String tagId = handleMessage(data);
			onTagIdReceived(tagId);
		} else {
			Log.e(TAG, res.getMessage());
		}
	}

	@Override
	public void onFirmwareReceived(String s, CpcResult.RESULT res) {

	}

	@Override
	public void onSerialNumberReceived(String s, CpcResult.RESULT res) {

	}

	@Override
	public void onGetConfigReceived(byte b, CpcResult.RESULT res) {
	}

	@Override
	public void onGetConfigAllReceived(Parameters[] parameters, CpcResult.RESULT res) {
	}

	@Override
	public void onCommandAckReceived(MessageType messageType, boolean b) {
	}

	@Override
	public void onReaderInformationReceived(ReaderInformation readerInformation, int i) {
	}

	private String handleMessage(AgridentMessage data) {
		String tagId = CpcBytes.byteArrayToAsciiString(data.getTag().getTagData());
		// For example "000123456" becomes "123456"; an id made only of zeros ends up empty.
		while (tagId.startsWith("0")) {
			tagId = tagId.substring(1);
		}
		return tagId;
	}
}
