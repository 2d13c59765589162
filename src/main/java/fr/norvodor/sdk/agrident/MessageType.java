/*
 * Maps the one-byte message codes of reader frames to named types; getEnumByValue turns a received
 * code back into a type.
 */
package fr.norvodor.sdk.agrident;

/**
 * Enumeration of types of message received by Agrident
 *
 */
public enum MessageType {

    /**
     * Codes cast to byte become negative ints, e.g. (byte) 0x83 is -125, so they match a
     * sign-extended frame byte.
     */
    RFID_READ_SUCCESS(0x00), DATA_BLOCK_MESSAGE(0x01), RFID_UNKNOWN(0x01), RFID_COMMAND_RESULT(
            0x03), RFID_COMMAND_FAIL(0x04), GET_AMPLITUDE_RESULT((byte) 0x83), GET_RSSI_RESULT(
            (byte) 0x85), SWITCH_RF_ON_OFF((byte) 0x96), GET_RF_STATE_RESULT((byte) 0x97), GET_AVERAGE_FDX_RSSI_RESULT(
            (byte) 0xA0), GET_AVERAGE_HDX_RSSI_RESULT((byte) 0xA1), GET_AVERAGE_HDX_FREQ_RESULT(
            (byte) 0xA3), GET_FIRMWARE_RESULT(0x09), GET_SN_RESULT(0x0A), GET_SETTINGS_RESULT(
            0x29), SET_SETTINGS_RESULT(0x28), RESET_CONF_RESULT(
            0x18), GET_CONFIG_ALL_RESULT(0x27), GET_ID_RESULT(0x23);

    /** Message type */
    private int value;

    private MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans in declaration order and returns the first match, so 0x01 gives DATA_BLOCK_MESSAGE,
     * never RFID_UNKNOWN.
     */
    public static MessageType getEnumByValue(int value) {
        for (MessageType t : values()) {
            if (value == t.value) {
                return t;
            }
        }
        // Null when no constant has this code, e.g. 0x02.
        return null;
    }

}
