package fr.norvodor.sdk.agrident;

/**
 * Pairs a configuration address with its byte value. Reader.getConfig and setConfig accept only
 * the five addresses below.
 */
public class Parameters {

    /** Address of output format value */
    public static final byte OUTPUT_FORMAT = 0x032;

    /** Address of first tag type value to read */
    public static final byte TAG_TYPE = 0x33;

    /** Address of baudrate value */
    public static final byte BAUDRATE = 0x038;

    /** Address of delay time between read data transmitted on port */
    public static final byte DELAYTIME = 0x035;

    /** Address of timing value for read a transponder */
    public static final byte TIMING = 0x039;

    /** Read address of agrident parameter in hexa */
    private byte mAddress;

    /** Value return when get and set config */
    private byte mValue;

    /**
     * The value stays 0 until setValue is called.
     */
    public Parameters(byte address) {
        mAddress = address;
    }

    public Parameters(byte address, byte value) {
        this.mAddress = address;
        this.mValue = value;
    }

    /**
     * Return Address in hexa
     */
    public byte getAddress() {
        return mAddress;
    }

    /**
     * Set received data from AgridentConfig
     */
    public void setValue(byte value) {
        mValue = value;
    }

    /**
     * Get received data from AgridentConfig
     */
    public byte getValue() {
        return mValue;
    }

}
