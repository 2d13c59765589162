package fr.norvodor.sdk.agrident;

import fr.norvodor.sdk.utils.core.CpcResult;

/**
 * Get Tag data from agrident reader
 */
public class DataBlock {
    /**
     * Tag data
     */
    private byte[] data;
    /**
     * Tag type
     */
    private byte[] tagType;

    /**
     * Parse byte array and fill tag data
     *
     * @param tag Byte array received from USB bus
     * @return RESULT.OK or RESULT.ERROR or RESULT.INVALID_PARAM if cannot be parsed
     */
    public CpcResult.RESULT parse(byte[] tag) {
        if (tag == null || tag.length < 2) {
            return CpcResult.RESULT.INVALID_PARAM;
        }
        // Compute crc
        byte[] dataToComputeCrc = new byte[tag.length - 2];
        System.arraycopy(tag, 0, dataToComputeCrc, 0, tag.length - 2);
        byte crc = Commands.getCrc8(dataToComputeCrc);
        byte crcReceived = tag[tag.length - 2];

        if (crc != crcReceived) {
            return CpcResult.RESULT.ERROR;
        }

        // Trim escape char
        byte[] trimedTag = new byte[tag.length];
        trimEscapeChar(tag, trimedTag);

        // get data and tag type
        int dataLen = trimedTag[4] - 1;
        int tagTypeLen = trimedTag[dataLen + 5] - 1;

        data = new byte[dataLen];
        tagType = new byte[tagTypeLen];

        System.arraycopy(trimedTag, 5, data, 0, dataLen);
        System.arraycopy(trimedTag, dataLen + 6, tagType, 0, tagTypeLen);

        return CpcResult.RESULT.OK;
    }

    /**
     * Get raw tag data
     *
     * @return byte array
     */
    public byte[] getTagData() {
        return data;
    }

    /**
     * Get tag type data
     *
     * @return byte array
     */
    public byte[] getTagType() {
        return tagType;
    }

    private static void trimEscapeChar(byte[] tag, byte[] trimedTag) {
        int j = 0;
        for (int i = 0; i < tag.length - 1; ++i) {
            if (tag[i] == Commands.ESCAPE
                    && tag[i] == Commands.ESCAPE
                    && (tag[i + 1] == Commands.STX || tag[i + 1] == Commands.ETX || tag[i + 1] == Commands.ESCAPE)) {
                // Remove escape character: the byte after it is data, even an escape character
                ++i;
            }
            trimedTag[j] = tag[i];
            j++;
        }
    }
}
