package fr.norvodor.sdk.agrident;

import android.os.SystemClock;

import fr.norvodor.sdk.serial.SerialCom;
import fr.norvodor.sdk.utils.core.CpcBytes;
import fr.norvodor.sdk.utils.core.CpcResult;

import java.io.UnsupportedEncodingException;

/**
 * Sends commands over a serial port. A background thread polls that port and passes each received
 * frame to the listener. serialCom is static, so every Reader uses the port set last.
 */
public class Reader {

    public static final boolean DEBUG = false;
    final static String TAG = "CpcAgrident";
    /**
     * Wait after the first bytes arrive so the rest of the frame is queued before the read. It is
     * raised to 500 for the averaging commands, whose replies carry 512 samples, and set back to
     * 10 once such a reply is parsed. It is static and shared.
     */
    private static int frameTempo = 10;

    private static SerialCom serialCom;

    private boolean isOpened = false;

    private volatile boolean threadRunning = false;

    private Thread receiveThread = null;

    /**
     * Listener for RFID information
     */
    private OnDataReceivedListener mListener = new DummyListener();

    /**
     * Constructor
     */
    Reader() {
        super();
    }

    /**
     * Set a serial communication to send commands and get frames.
     *
     * @param serial
     *            Serial communication
     */
    void setSerial(SerialCom serial) {
        serialCom = serial;
    }

    /**
     * Set listener.
     *
     * @param listener
     *            Listener which will be called when new data are received.
     */
    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        // A null listener makes each dispatch throw. The receiving loop catches and prints the
        // exception.
        mListener = listener;
    }

    /**
     * Open device.
     *
     * @param port
     *            Port to open. On some devices, it's possible to use the same name as
     *            the one used for internal COM (ie "/dev/ttyS0 or
     *            "/dev/ttyHSL1").
     * @param baudrate
     *            Speed in bits/second.
     * @return One return value.
     */
    public CpcResult.RESULT open(String port, int baudrate) {
        if (port == null) {
            return CpcResult.RESULT.INVALID_PARAM;
        }
        // serialCom is set only through setSerial.
        if (serialCom == null) {
            return CpcResult.RESULT.OPEN_FAIL;
        }
        if (isOpened) {
            return CpcResult.RESULT.ALREADY_OPENED;
        }

        // Only a return of 0 from open counts as opened.
        isOpened = serialCom.open(port, baudrate) == 0;
        if (isOpened) {
            startThreadListening();
            // The caller is held for 50 ms after the receiving thread starts.
            SystemClock.sleep(50);
            return CpcResult.RESULT.OK;
        } else {
            return CpcResult.RESULT.OPEN_FAIL;
        }
    }

    /**
     * Close device.
     */
    public void close() {
        if (isOpened) {
            // Clearing the flag ends both polling loops. join waits at most 1 s, and the port is
            // closed even if the thread is still inside a receive with its 1000 ms timeout.
            threadRunning = false;
            try {
                receiveThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            serialCom.close();
            isOpened = false;
        }
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * Send a command to agrident to askConfig. Result comes from
     * {@link OnDataReceivedListener#onGetConfigReceived(byte, CpcResult.RESULT)}
     * . <br>
     * Only {@link Parameters#OUTPUT_FORMAT}
     * ,{@link Parameters#BAUDRATE}, {@link Parameters#DELAYTIME},
     * {@link Parameters#TAG_TYPE}, {@link Parameters#TIMING} can be retrieved.
     * <br>
     * Others raise {@link CpcResult.RESULT#NOT_IMPLEMENTED}</p>
     *
     * @param parameter
     *            parameter whose address is requested
     * @return result one result value
     */
    public CpcResult.RESULT getConfig(Parameters parameter) {

        if (parameter == null) {
            return CpcResult.RESULT.INVALID_PARAM;
        }

        // Any other address is refused before anything is sent.
        if (parameter.getAddress() != Parameters.OUTPUT_FORMAT && parameter.getAddress() != Parameters.TAG_TYPE && parameter.getAddress() != Parameters.BAUDRATE
                && parameter.getAddress() != Parameters.DELAYTIME && parameter.getAddress() != Parameters.TIMING) {
            return CpcResult.RESULT.NOT_IMPLEMENTED;
        }

        byte[] frame = Commands.getConfig(parameter.getAddress());
        int result = serialCom.send(frame, frame.length);

        // Only a positive count from send is OK. OK means the command was sent; the reply arrives
        // later through the listener.
        if (result > 0) {
            return CpcResult.RESULT.OK;
        } else {
            return CpcResult.RESULT.ERROR;
        }
    }

    /**
     * Send a command to agrident to set a config <br>
     * Affect address's type and his value with an instance {@link Parameters}. <br>
     * Only five types can be changed: {@link Parameters#OUTPUT_FORMAT}
     * ,{@link Parameters#BAUDRATE}, {@link Parameters#DELAYTIME},
     * {@link Parameters#TAG_TYPE}, {@link Parameters#TIMING}.<br>
     * Others raise {@link CpcResult.RESULT#NOT_IMPLEMENTED}</p>
     *
     * @param parameter
     *            Address to set in hexa. {@link Commands}
     * @return result Code
     */
    public CpcResult.RESULT setConfig(Parameters parameter) {

        if (parameter == null) {
            return CpcResult.RESULT.INVALID_PARAM;
        }

        if (parameter.getAddress() != Parameters.OUTPUT_FORMAT && parameter.getAddress() != Parameters.TAG_TYPE && parameter.getAddress() != Parameters.BAUDRATE
                && parameter.getAddress() != Parameters.DELAYTIME && parameter.getAddress() != Parameters.TIMING) {

            return CpcResult.RESULT.NOT_IMPLEMENTED;
        }
        byte[] frame = Commands.setConfig(parameter.getAddress(), parameter.getValue());
        int result = serialCom.send(frame, frame.length);
        if (result > 0) {
            return CpcResult.RESULT.OK;
        } else {
            return CpcResult.RESULT.ERROR;
        }
    }

    /**
     * Send a command to RFID.
     *
     * @param command
     *            Command array {@link Commands}
     * @return Result of operation.
     */
    public CpcResult.RESULT sendCommand(byte[] command) {
        if (command == null) {
            return CpcResult.RESULT.INVALID_PARAM;
        }
        // These three commands get the long wait because their replies carry 512 samples.
        if (CpcBytes.arrayCmp(Commands.GET_AVERAGE_FDX_RSSI_CMD, command) || CpcBytes.arrayCmp(Commands.GET_AVERAGE_HDX_RSSI_CMD, command)
                || CpcBytes.arrayCmp(Commands.GET_AVERAGE_HDX_FRQ_CMD, command)) {
            frameTempo = 500;
        }
        int ret = serialCom.send(command, command.length);
        if (ret > 0) {
            return CpcResult.RESULT.OK;
        } else {
            return CpcResult.RESULT.ERROR;
        }
    }

    private void startThreadListening() {
        // Flushing first keeps stale bytes from being parsed as the first frame.
        serialCom.flush();
        threadRunning = true;
        try {
            receiveThread = new Thread(mListeningRunnable);
            receiveThread.start();

        } catch (IllegalThreadStateException e) {
        }
    }

    /**
     * Listening thread
     */
    private Runnable mListeningRunnable = new Runnable() {

        @Override
        public void run() {

            while (threadRunning) {
                int nbBytes = 0;

                // Polls every 10 ms. Checking the flag here lets close stop the thread even while
                // no data arrives.
                while (nbBytes == 0 && threadRunning) {
                    nbBytes = serialCom.getQueueStatus();
                    SystemClock.sleep(10);
                }
                if (!threadRunning) {
                    // thread stopped, leaving
                    return;
                }

                // Lets the rest of the frame arrive before the read.
                SystemClock.sleep(frameTempo);

                try {
                    // The count is read again because more bytes may have come in during the
                    // sleep.
                    nbBytes = serialCom.getQueueStatus();
                    byte[] buffer = new byte[nbBytes];

                    if (serialCom.receive(1000, nbBytes, buffer) > 0) {
                        parseFrameReceived(buffer);
                    }

                } catch (Exception e) {
                    // A failure drops only this frame, and the loop keeps running.
                    e.printStackTrace();
                }
            }

        }

    };

    /**
     * Parse data
     *
     */
    private void parseFrameReceived(byte[] buffer) {

        try {

            if (buffer.length < 3) {
                return;
            }

            AgridentMessage message = new AgridentMessage();

            message.setData(buffer);

            // 0xF0 at byte 1 marks a framed reply. Byte 3 gives the reply kind and byte 4 the
            // command code.
            if (buffer[1] == (byte) 0xF0) {
                switch (buffer[3]) {
                    case 0x23: // Tag ID read
                        message.setMessageType(MessageType.RFID_READ_SUCCESS);
                        DataBlock block = new DataBlock();
                        if (CpcResult.RESULT.OK == block.parse(buffer)) {
                            message.setTag(block);
                            mListener.onTagIdReceived(message, CpcResult.RESULT.OK);
                        } else {
                            mListener.onTagIdReceived(message, CpcResult.RESULT.PARSE_ERROR);
                        }
                        break;
                    case 0x15: // Command error
                        // The type is null if byte 4 matches no MessageType.
                        mListener.onCommandAckReceived(MessageType.getEnumByValue((int) buffer[4]), false);
                        break;
                    case 0x08:
                        message.setMessageType(MessageType.RFID_COMMAND_FAIL);
                        break;
                    case 0x06: // Reader good reply to command at 4
                        message.setMessageType(MessageType.getEnumByValue((int) buffer[4]));
                        parseCommandReceived(buffer);
                        break;
                    default:
                        message.setMessageType(MessageType.RFID_UNKNOWN);
                        break;
                }

            } else {
                // No preamble
                message.setMessageType(MessageType.RFID_READ_SUCCESS);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parse the Command received
     *
     */
    private void parseCommandReceived(byte[] frame) throws UnsupportedEncodingException {
        switch (frame[4]) {
            case 0x29: // Settings readed
                // 0x10 at index 5 is an escape byte, so the value is at index 6.
                if (frame[5] == 0x10) {

                    mListener.onGetConfigReceived(frame[6], CpcResult.RESULT.OK);
                } else {
                    mListener.onGetConfigReceived(frame[5], CpcResult.RESULT.OK);
                }

                break;
            case 0x0A: // Reader serial received
                // select frame bytes indice 5 to 10
                byte[] reader_id = new byte[6];
                // The serial number is bytes 5..10, decoded as UTF-8.
                System.arraycopy(frame, 5, reader_id, 0, 6);
                String readerId_string = new String(reader_id, "UTF8");
                mListener.onSerialNumberReceived(readerId_string, CpcResult.RESULT.OK);
                break;
            case 0x28: // Set config parameter ACK
                mListener.onCommandAckReceived(MessageType.getEnumByValue(0x28), true);
                break;
            case 0x09: // Firmware readed
                byte[] reader_firmware = new byte[12];
                // The firmware string is bytes 5..16.
                System.arraycopy(frame, 5, reader_firmware, 0, 12);
                String readerFirmware_string = new String(reader_firmware, "UTF8");
                mListener.onFirmwareReceived(readerFirmware_string, CpcResult.RESULT.OK);
                break;
            case 0x18:
                mListener.onCommandAckReceived(MessageType.getEnumByValue(0x18), true);
                break;
            case (byte) 0x83: // Amplitude received

                int lessSignificativeValue = frame[6] & 0xFF;
                int mostSignificativeValue = frame[5] & 0xFF;
                int amplitude = lessSignificativeValue + mostSignificativeValue * 256;

                mListener.onReaderInformationReceived(ReaderInformation.AMPLITUDE, amplitude);

                break;
            case (byte) 0x85: // RSSI received
                // Scales the byte to 0..3300 with integer division. Example: 0x80 gives 128 * 3300
                // / 255 = 1656.
                int value = (frame[5] & 0xFF) * 3300 / 255;
                mListener.onReaderInformationReceived(ReaderInformation.RSSI, value);
                break;
            case (byte) 0x27:

                /*
                 * Config parameter values: OUTPUT_FORMAT at index 9, TAG_TYPE at
                 * index 10, DELAYTIME at index 12, BAUDRATE at index 15, TIMING at
                 * index 16
                 */
                Parameters[] params = {new Parameters(Parameters.OUTPUT_FORMAT, frame[9]), new Parameters(Parameters.TAG_TYPE, frame[10]),
                        new Parameters(Parameters.DELAYTIME, frame[12]), new Parameters(Parameters.BAUDRATE, frame[15]),
                        new Parameters(Parameters.TIMING, frame[16]),};
                mListener.onGetConfigAllReceived(params, CpcResult.RESULT.OK);

                break;

            // Used for average variables, measure 512 time and compute average
            case (byte) 0xA0:
                // Sums samples at bytes 5..516. The largest sum is 512 * 255 = 130560, and 130560
                // * 3300 = 430848000 still fits in an int. The average lands in 0..3300.
                int sum = 0;
                for (int i = 0; i < 512; i++) {
                    sum = sum + (frame[i + 5] & 0xFF);
                }

                // The averaging reply has been handled, so the normal wait is restored.
                frameTempo = 10;
                int averageFdxRssi = sum * 3300 / (512 * 255);
                mListener.onReaderInformationReceived(ReaderInformation.AVERAGE_FDX_RSSI, averageFdxRssi);
                break;
            case (byte) 0xA1:
                sum = 0;
                for (int i = 0; i < 512; i++) {
                    sum = sum + (frame[i + 5] & 0xFF);
                }
                frameTempo = 10;
                int averageHdxRssi = sum * 3300 / (512 * 255);
                mListener.onReaderInformationReceived(ReaderInformation.AVERAGE_HDX_RSSI, averageHdxRssi);
                break;
            case (byte) 0xA3:

                sum = 0;
                for (int i = 0; i < 512; i++) {
                    sum = sum + (frame[i + 5] & 0xFF);
                }
                // The mean sample is 0..255, so the divisor is never 0. Example: a mean of 255
                // gives 31000000 / 422 = 73459.
                int hdxValue = sum / 512;
                frameTempo = 10;
                int frequency = 31000000 / (hdxValue + 167);
                mListener.onReaderInformationReceived(ReaderInformation.AVERAGE_HDX_FREQ, frequency);
                break;
            case (byte) 0x96:
                // (byte) 0x96 widens to -106, the value stored for SWITCH_RF_ON_OFF.
                mListener.onCommandAckReceived(MessageType.getEnumByValue((byte) 0x96), true);
                break;
            case (byte) 0x97:
                mListener.onReaderInformationReceived(ReaderInformation.RF_STATE, frame[5] & 0xFF);
                break;

            default:
                break;
        }

    }
}
