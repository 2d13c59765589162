/*
 * Reads a line-oriented text stream from a Bluetooth scanner on the thread that calls run, and
 * hands each parsed numeric EID to the subclass. run connects to a Device from setBtDevice or
 * injectBtAddress, retrying with newly injected devices. It then splits input on CR or LF, skips
 * acknowledgements, handles NFC replies and calls process. close and the NFC methods may be called
 * from other threads, which is why the socket, the output stream and the NFC flag are volatile.
 */
package com.norvelin.legacy.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.norvelin.legacy.android.VASLogger;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BlueToothWorker implements Runnable {
    private Device btDevice;
    private InputStream input;
    private volatile OutputStream output;
    private volatile BluetoothSocket btSocket;
    /**
     * method for injecting a bluetooth address
     * @return null will cause a quiet exit - else
     *          the Device to be connected 
     * @throws InterruptedException allowed for UI implementations
     */
    protected abstract Device injectBtAddress() throws InterruptedException;

    /**
     * 
     * @param eid the EID represented as long 
     */
    protected abstract void process( Long eid ) throws EOFException, InterruptedException;

    protected abstract void updateStatus(Status status);

    protected abstract void handleException(Throwable t);

    static byte[] nfcCommand = "read_nfc 2\r\n".getBytes();

    private volatile boolean scanNfc;
    
    @Override
    public void run() {
        try {
            if (btDevice == null) {
                Device device = injectBtAddress();
                // A null device ends run quietly, without any status update.
                if (device == null) return; // exit on failing to provide a device 
                btDevice = device;
            }

            boolean connected = false; 
            // Each failed connect closes the half-open socket and asks for another device, which
            // may be the same one. An InterruptedException from injectBtAddress reaches the final
            // catch and reports FAILURE.
            while(!connected) {
                try {
                    btSocket = BlueToothUtils.openSdkSocket( btDevice.address );
                    btSocket.connect();
                    connected = true;
                } catch( Throwable th ) {
                    closeSocket();
                    Device device = injectBtAddress();
                    if (device == null) return; // exit on failing to provide a device
                    btDevice = device;
                }
            }

            try {
                // at this point we should be connected 
                input  = btSocket.getInputStream();
                output = btSocket.getOutputStream();

                try {
                    updateStatus( Status.CONNECTED );

                    // The default depth of 1 remembers only the latest EID.
                    final int bufferSize = getBufferDepth();
                    final long[] recentEids = new long[ bufferSize ];
                    for (int j = 0; j < bufferSize; j++)
                        recentEids[ j ] = 0L;
                    long previousEidTime = System.currentTimeMillis();

                    StringBuffer sb = new StringBuffer();
                    char response;
                    String currentResponse;

                    while  (true) {
                        // Input is read one byte at a time, and each byte value becomes one char,
                        // as in ISO-8859-1.
                        int c = input.read();
                        // End of stream leaves the loop through both finally blocks, which report
                        // CLOSING and then CLOSED before the EOFException catch runs.
                        if (c == -1) throw new EOFException( "stream closed" );
                        response = (char)c;

                        if ( response == '\n' || response == '\r' ) {
                            // Terminators never reach sb, so this mainly removes every space: a
                            // line OK( 04 A1 ) becomes OK(04A1).
                            currentResponse = sb.toString().replace("\n", "").replace("\r", "").replaceAll(" ", "");
                            sb.setLength(0);

                            if ( currentResponse.length() == 0 || currentResponse.equals("OK") || currentResponse.equals("") ) continue;

                            if ( currentResponse.equals("read_nfc 2") ) continue ;
                            // no tag found while nfc scanning is on: request another read
                            if ( (currentResponse.equals("ERR(TAG_NOT_FOUND)") && scanNfc) ) {
                                sendNfcCommand();
                                continue ;
                            } else if ( currentResponse.startsWith("OK(") ) {
                                String nfcid = currentResponse.replace("OK(", "").replace(")", "");
                                turnOffNfc();
                                sendNfcId(nfcid);
                                continue;
                            }

                            Long eid = convertEID(currentResponse);

                            // convertEID returns -1 when no format matches, so such lines are
                            // dropped. Its uncaught NumberFormatException cases end the loop with
                            // FAILURE instead.
                            boolean eidAcceptable = eid >= 0;
                            if ( ! eidAcceptable )
                                continue;

                            long tempNow = System.currentTimeMillis();
                            final boolean isFarEnough = tempNow - previousEidTime < 80000000L;
                            // isRecentEID runs first, so each accepted EID is stored in the
                            // buffer. process below runs whether or not the EID was recent.
                            if ( isRecentEID(recentEids, eid) && isFarEnough ) {
                                previousEidTime = tempNow;
                            }

                            process( eid );
                        } else {
                            sb.append(response);
                        }
                    }
                } finally {
                    updateStatus( Status.CLOSING );
                    closeReader( input, output );                
                }
            } finally {
                closeSocket();
                updateStatus( Status.CLOSED );           
            }
            
        } catch ( EOFException eofe ) {
            // broken stream
            eofe.printStackTrace();            
        } catch ( IOException ioe ) {
            // When close from another thread closes the socket under a blocking read, the read
            // throws an IOException that lands here. It is only logged, with no FAILURE status or
            // handleException call.
            Log.i( "VAS", "IOException - closed?" );
        } catch (Throwable t) {
            t.printStackTrace();
            updateStatus( Status.FAILURE );
            handleException( t );            
        }

    }

    private void closeReader( InputStream reader, OutputStream writer ) {
    	if ( reader != null ) {
    		try { reader.close(); } catch (IOException eClose) {}
    	}
    	if ( writer != null ) {
    		try { writer.close(); } catch (IOException eClose) {}
    	}
	}

	private void closeSocket() {
        try {
            if ( btSocket != null ) {
                btSocket.close();
                closeReader( input, output );
            }
        } catch ( IOException exceptionOnClosing ) {
        }
    }

    /**
     * A linear scan, then on a miss every entry shifts one place and the EID goes to index 0:
     * [5,4,3] with 7 becomes [7,5,4] and returns false. With 5 the buffer is unchanged and the
     * result is true. The initial zeros make EID 0 count as recent.
     */
    public boolean isRecentEID( long[] recentEids, long eid ) {
        boolean found = false;
        for (int i = 0; i  <recentEids.length; i++) {
            found |= recentEids[ i ] == eid;
        }

        if ( ! found ) {  // Shift array in buffer, store latest
            for (int i = recentEids.length - 1; i > 0; i--) {
                recentEids[ i ] = recentEids[ i - 1 ];
            }
            recentEids[ 0 ] = eid;
        }
        return found;
    }

    
    public void close() {
        closeSocket();
    }

    public void setBtDevice(Device btDevice) {
        this.btDevice = btDevice;
    }

    /**
     * Tries formats in order and returns the first that parses. First the value with its first ';'
     * removed, as decimal (123;456 gives 123456). Then that same value as hex (1A gives 26). Then
     * fields 5 and 6 of a space split, joined as decimal. Finally the fields of a split on
     * space-comma.
     */
    public long convertEID(String value) {
        try {
            int index = value.indexOf(';');
            
            if (index >= 0)
                value = value.substring(0, index) + value.substring(index + 1);
            return Long.parseLong(value);
        } catch (Exception e) {
        }
        try {
            return Long.parseLong(value, 16);
        } catch (Exception e) {
        }
        
        try {
            String parts[] = value.split(" ");
            return Long.parseLong(parts[4] + parts[5]);
        } catch (Exception e) {
        }
        String parts[] = value.split(" ,");
        // Four or three fields parse the second or the third as hex, and a parse failure here is
        // thrown rather than falling through.
        if (parts.length == 4)
            return Long.parseLong(parts[1], 16);
        else if (parts.length == 3)
            return Long.parseLong(parts[2], 16);
        try {
            // The third field is scaled by 10^12: 982 and 12345678 give 982000012345678.
            return Long.parseLong(parts[2]) * 1000000000000L + Long.parseLong(parts[3]);
        } catch (Exception e) {     
        }
        try {
            return Long.parseLong(parts[2], 16) * 1000000000000L + Long.parseLong(parts[3], 16);
        } catch (Exception e) {
        }
        return -1L;
    }
    
    
    // NFC related methods
    public void turnOnNfc() {
        scanNfc = true;
        sendNfcCommand();
    }
    
    public void sendNfcCommand() { 
        try {
            // Before a connection, output is null and the command is silently dropped. The write
            // runs on the caller's thread, alongside the reader.
            if (output != null) {
                output.write(nfcCommand);
            }
        } catch (IOException e) {
            VASLogger.i( BlueToothWorker.class, "IOException turning on nfc");            
        } 
    }
    
    public void turnOffNfc() {
        scanNfc = false;
    }

    public abstract void sendNfcId(String id);
    
    /**
     * Overrides must return at least 1: with zero, isRecentEID writes index 0 of an empty array
     * and throws.
     */
    protected int getBufferDepth() {
        return 1;
    }
}
