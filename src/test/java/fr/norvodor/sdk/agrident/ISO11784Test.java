package fr.norvodor.sdk.agrident;

import static org.junit.Assert.assertEquals;

import fr.norvodor.sdk.utils.core.CpcResult;

import org.junit.Test;

import java.nio.ByteBuffer;

/** ISO11784 tag ID parsing of the reader's raw frames. */
public class ISO11784Test {

    @Test
    public void thirteenByteFrameGivesCountryAndId() throws Exception {
        // ID block (animal flag, country 250, ID 12345678), least significant byte first, then CRC and trailer
        long block = 1L << 63 | 250L << 38 | 12345678L;
        byte[] frame = new byte[13];
        byte[] msbFirst = ByteBuffer.allocate(8).putLong(block).array();
        for (int i = 0; i < 8; i++) {
            frame[i] = msbFirst[7 - i];
        }
        frame[8] = 0x12;
        frame[9] = 0x34;

        ISO11784 iso = new ISO11784();
        assertEquals(CpcResult.RESULT.OK, iso.parse(frame));
        assertEquals(250, iso.getCountryCode());
        assertEquals(12345678L, iso.getTagId());
        assertEquals(1, iso.getTagFlag());
    }
}
