package fr.norvodor.sdk.agrident;

import fr.norvodor.sdk.utils.core.CpcResult;

/**
 * Splits an ISO24631 frame at fixed offsets once its escape bytes are dropped.
 */
public class ISO24631 {

    private byte addPage;
    private byte animalFlag;
    private byte retCounter;
    private byte[] userInfo;
    private byte[] rsdField;
    private byte[] countryCode;
    private byte[] tagId;

    /**
     * Parse data from any Agrident to get ISO24631 tag ID.
     *
     * @param in
     *            the data
     * @return One result value.
     */
    public CpcResult.RESULT parse(byte[] in) {

        if (in == null) {
            return CpcResult.RESULT.INVALID_PARAM;
        }

        int len = in.length;
        byte[] data = new byte[len];
        // data keeps the input length. Trimming only shortens the content, so the trailing bytes
        // stay zero.
        trimEscapeChar(in, data);
        if (len < 25 || keptCount(in) < 24) {
            // Not a ISO24631
            return CpcResult.RESULT.ERROR;
        }

        // Byte 0 is not read. The fields below take indexes 1 to 22.
        animalFlag = data[1];
        retCounter = data[2];

        userInfo = new byte[2];
        userInfo[0] = data[3];
        userInfo[1] = data[4];

        rsdField = new byte[2];
        rsdField[0] = data[5];
        rsdField[1] = data[6];

        addPage = data[7];
        countryCode = new byte[3];
        System.arraycopy(data, 8, countryCode, 0, 3);

        tagId = new byte[12];
        System.arraycopy(data, 11, tagId, 0, 12);

        return CpcResult.RESULT.OK;
    }

    public byte getAddPage() {
        return addPage;
    }

    public byte getAnimalFlag() {
        return animalFlag;
    }

    public byte getRetCounter() {
        return retCounter;
    }

    public byte[] getUserInfo() {
        return userInfo;
    }

    public byte[] getRsdField() {
        return rsdField;
    }

    public byte[] getCountryCode() {
        return countryCode;
    }

    public byte[] getTagId() {
        return tagId;
    }

    /**
     * Every 0x10 escape byte followed by 0x02, 0x03 or 0x10 is dropped. The
     * last input byte is not copied.
     *
     * @param in
     *            the data
     * @param inputFrame
     *            data without escape char
     */

    private static void trimEscapeChar(byte[] in, byte[] inputFrame) {
        // j counts the bytes written. inputFrame needs room for in.length - 1 bytes. Input of 0 or
        // 1 bytes writes nothing.
        int j = 0;
        for (int i = 0; i < in.length - 1; i++) {
            if (!((in[i] == 0x10 && in[i] == 0x10) && (in[i + 1] == 0x02 || in[i + 1] == 0x03 || in[i + 1] == 0x10))) {
                inputFrame[j++] = in[i];
            }
        }
    }

    private static int keptCount(byte[] in) {
        int n = 0;
        for (int i = 0; i < in.length - 1; i++) {
            if (!(in[i] == 0x10 && (in[i + 1] == 0x02 || in[i + 1] == 0x03 || in[i + 1] == 0x10))) {
                n++;
            }
        }
        return n;
    }

}
