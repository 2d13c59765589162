/*
 * Builds the byte frames sent to the reader: STX, destination, source, the command byte and its
 * parameters, a CRC8 of all bytes before it, then ETX. Most commands are fixed frames computed
 * once when the class loads. getConfig and setConfig build a new frame on each call. getCrc8 folds
 * CalcCrc8 over every byte starting from 0, and DataBlock uses it to check received frames.
 */
package fr.norvodor.sdk.agrident;

public class Commands {
    // Constant communication
    static final byte STX = (byte) 0x02;
    static final byte DST = (byte) 0xFF;
    static final byte SRC = (byte) 0xF0;
    static final byte ESCAPE = (byte) 0x10;
    static final byte ETX = (byte) 0x03;
    // Different message types
    static final byte ID = (byte) 0x23;
    static final byte ACK = (byte) 0x06;
    static final byte NACK = (byte) 0x15;
    static final byte FRAME_ERROR = (byte) 0x08;
    static final byte FIRMWARE = (byte) 0x09;
    static final byte SNR = (byte) 0x0A;
    static final byte RESET_ALL = (byte) 0x18;
    static final byte DELAY_HIGH = (byte) 0x27;
    static final byte DELAY_LOW = (byte) 0x10;
    static final byte GET_CONFIG_ALL = (byte) 0x27;
    static final byte GET_CONFIG = (byte) 0x29;
    static final byte SET_CONFIG = (byte) 0x28;
    static final byte GET_ALL_SETTINGS_CRC = (byte) 0x34;
    static final byte GET_AMPLITUDE = (byte) 0x83;
    static final byte GET_RSSI = (byte) 0x85;
    static final byte GET_AVERAGE_FDX_RSSI = (byte) 0xA0;
    static final byte GET_AVERAGE_HDX_RSSI = (byte) 0xA1;
    static final byte GET_AVERAGE_HDX_FREQ = (byte) 0xA3;
    static final byte ZOOM = (byte) 0x07;
    static final byte SET_RF_ACTIVATION = (byte) 0x96;
    static final byte GET_RF_ACTIVATION = (byte) 0x97;

    /**
     * For example FIRMWARE_CMD is 6 bytes: 02 FF F0 09, then the CRC8 of those four bytes, then
     * 03.
     */
    public static byte[] FIRMWARE_CMD = frame(FIRMWARE);

    public static byte[] SNR_CMD = frame(SNR);

    public static byte[] RESET_CMD = frame(RESET_ALL);

    public static byte[] GET_AMPLITUDE_CMD = frame(GET_AMPLITUDE);

    public static byte[] GET_RSSI_CMD = frame(GET_RSSI);

    public static byte[] GET_AVERAGE_FDX_RSSI_CMD = frame(GET_AVERAGE_FDX_RSSI);

    public static byte[] GET_AVERAGE_HDX_RSSI_CMD = frame(GET_AVERAGE_HDX_RSSI);

    public static byte[] GET_AVERAGE_HDX_FRQ_CMD = frame(GET_AVERAGE_HDX_FREQ);

    /**
     * One parameter byte, 0x00 here and 0x01 in SET_RF_ON_CMD, gives a 7-byte frame.
     */
    public static byte[] SET_RF_OFF_CMD = frame(SET_RF_ACTIVATION, (byte) 0x00);


    public static byte[] SET_RF_ON_CMD = frame(SET_RF_ACTIVATION, (byte) 0x01);

    public static byte[] GET_RF_ACTIVATION_CMD = frame(GET_RF_ACTIVATION);

    public static byte[] GET_ALL_SETTINGS = frame(GET_CONFIG_ALL);

    /**
     * Builds a 7-byte frame with the parameter number right after GET_CONFIG.
     */
    public static byte[] getConfig(byte par) {
        return frame(GET_CONFIG, par);
    }

    // STX, DST, SRC, the command and its parameters, the CRC8 of all these, ETX (as setConfig builds it)
    private static byte[] frame(byte... cmd) {
        // Adds five framing bytes to the command: three header bytes, the CRC and ETX.
        byte[] frame = new byte[cmd.length + 5];
        frame[0] = STX;
        frame[1] = DST;
        frame[2] = SRC;
        System.arraycopy(cmd, 0, frame, 3, cmd.length);
        // The CRC covers the header and all command bytes, which means every byte before its own
        // slot.
        frame[frame.length - 2] = getCrc8(java.util.Arrays.copyOf(frame, frame.length - 2));
        frame[frame.length - 1] = ETX;
        return frame;
    }

    public static byte[] setConfig(byte parameter, byte value) {
        // Unlike frame, this places ESCAPE before the value byte, and that ESCAPE is part of the
        // CRC input, so the result is always 9 bytes.
        byte[] cmdNoCrcNoEtx = new byte[]{
                STX,
                DST,
                SRC,
                SET_CONFIG,
                parameter,
                ESCAPE,
                value
        };

        byte crc8 = Commands.getCrc8(cmdNoCrcNoEtx);

        byte[] cmdWithCrc = new byte[cmdNoCrcNoEtx.length + 2];   // +2 : crc8 length + ETX
        System.arraycopy(cmdNoCrcNoEtx, 0, cmdWithCrc, 0, cmdNoCrcNoEtx.length);

        cmdWithCrc[cmdWithCrc.length - 2] = crc8;
        cmdWithCrc[cmdWithCrc.length - 1] = ETX;

        return cmdWithCrc;
    }

    /**
     * Get CRC8 of input data
     *
     * @param data Input data
     * @return CRC value
     */
    public static byte getCrc8(final byte[] data) {
        // Starts from 0, so an empty array yields a CRC of 0.
        int crc = 0x00;
        for (byte b : data) {
            crc = CalcCrc8((byte) crc, b);
        }
        return (byte) crc;
    }

    /**
     * Processes one data byte, lowest bit first, for eight rounds. When the low bits of crc and
     * data differ, crc is XORed with 0x70, shifted right and given a set top bit. Otherwise it is
     * shifted right with the top bit cleared.
     */
    public static byte CalcCrc8(byte crc, byte db) {
        //note: keep polynomial for CRC calc in mind
        //initial value of CRC Reg is 0x00
        for (int i = 0; i < 8; i++) {
            // The 0x7F mask clears the sign bit that Java copies in when it shifts a negative byte
            // right.
            if (((crc & 0x01) ^ (db & 0x01)) != 0)
                crc = (byte) ((byte) ((byte) (crc ^ 0x70) >> 1) | 0x80);
            else
                crc = (byte) ((byte) (crc >> 1) & 0x7F);
            // This shift is arithmetic, but each round reads only the low bit, so round i still
            // sees original bit i.
            db >>= 1;
        }
        return crc;
    }
}
