package fr.norvodor.sdk.agrident;

import fr.norvodor.sdk.utils.core.CpcResult;

import java.util.EventListener;

/**
 * Every callback is made on the reader's receiving thread, not on the caller's thread. The type
 * passed to onCommandAckReceived is null when the reply code matches no MessageType.
 * onGetConfigAllReceived gets five Parameters in this order: OUTPUT_FORMAT, TAG_TYPE, DELAYTIME,
 * BAUDRATE, TIMING.
 */
public interface OnDataReceivedListener extends EventListener {

    /**
     * Called when an ACK is received by agrident.
     *
     * @param type
     *            type of acknowledge
     * @param bool
     *            if command acknowledge
     */
    void onCommandAckReceived(MessageType type, boolean bool);

    /**
     * Called when tag is scanned, can have different type of tag <br>
     * see {@link ISO24631} or {@link ISO11784}
     *
     * @param message
     *            parser containing the data
     * @param result
     *            one result value.
     */
    void onTagIdReceived(AgridentMessage message, CpcResult.RESULT result);

    /**
     * Called when the serial number is received <br>
     * The reader id (six-digit: numeric or alphanumeric).
     *
     * @param serialNumber
     *            the reader id.
     * @param result
     *            one result value.
     */
    void onSerialNumberReceived(String serialNumber, CpcResult.RESULT result);

    /**
     * Called when a reader information is received
     *
     * @param info
     *            the info type: RSSI, AMPLITUDE, AVERAGE_FDX_RSSI,
     *            AVERAGE_HDX_RSSI, AVERAGE_HDX_FREQ, RF_STATE
     * @param value
     *            the associated value of the info
     */
    void onReaderInformationReceived(ReaderInformation info, int value);

    /**
     * Called when one config value is received
     *
     * @param mValue
     *            the value readed
     * @param mResult
     *            one result value.
     */
    void onGetConfigReceived(byte mValue, CpcResult.RESULT mResult);

    /**
     * Called when the Firmware is received
     *
     * @param firmware
     *            the firmware.
     * @param result
     *            one result value.
     */
    void onFirmwareReceived(String firmware, CpcResult.RESULT result);

    /**
     * Called when the exactly Configuration paramaters is received
     *
     * @param parameters
     *            a array config
     * @param result
     *            one result value.
     */
    void onGetConfigAllReceived(Parameters[] parameters, CpcResult.RESULT result);
}
