/*
 * Creates an unconnected RFCOMM socket to a remote Bluetooth device for the serial-port profile.
 * It tries hidden insecure socket methods through reflection, then falls back to the public secure
 * call. Connecting is left to the caller, as BlueToothWorker does.
 */
package com.norvelin.legacy.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BlueToothUtils {
    /**
     * Signatures for the reflective lookups: an int channel and a UUID.
     */
    private static final Class<?>[] parmTypes                 = { Integer.TYPE };
    private static final Class<?>[] parmTypes2                = { UUID.class   };
    private static final int RFCOMM_PORT                      = 1;
    private static final UUID serialUUID                      = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); // SPP Service ID
    
    public static final String ACTION_SCANNER_UP              = "com.norvelin.legacy.pcc.action.ScannerUp";
    public static final String ACTION_SCANNER_DOWN            = "com.norvelin.legacy.pcc.action.ScannerDown";
    
    /**
     * Creates an RFCOMM socket to the given device. Insecure sockets are tried first
     * through reflection, falling back to the secure SPP socket.
     * 
     * @param address
     * @return
     * @throws IOException
     */
    public static BluetoothSocket openSdkSocket(String address) throws IOException {
        // getDefaultAdapter returns null where there is no Bluetooth hardware, which gives a
        // NullPointerException here.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice( address );
        BluetoothSocket socket = null;
        
        try {
            // Any failure, from a missing method to an exception thrown by the invoked one, is
            // swallowed so that the next attempt runs.
            Method method = BluetoothDevice.class.getMethod( "createInsecureRfcommSocketToServiceRecord", parmTypes2 );
            return socket = (BluetoothSocket) method.invoke( device, serialUUID );
        } catch (Throwable e) {
        }
        
        try {
            Method method = BluetoothDevice.class.getMethod( "createInsecureRfcommSocket", parmTypes );
            return socket = (BluetoothSocket) method.invoke( device, RFCOMM_PORT );
        } catch (Throwable e) {
        }
        
        // Only this last attempt lets its IOException reach the caller.
        return socket = device.createRfcommSocketToServiceRecord( serialUUID );            
    }
}
