package fr.norvodor.sdk.agrident;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.norvodor.sdk.serial.SerialLine;
import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.io.InstanceListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** DataBlock's rules, through the Agrident reader on the stand-in serial line. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private static final String PORT = "/dev/ttyHSL1";
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private SerialLine line;
    private Reader reader;

    @Before
    public void openReader() {
        line = SerialLine.get(PORT);
        line.reset();
        ReaderFactory.getInstance(RuntimeEnvironment.getApplication(), new InstanceListener<Reader>() {
            @Override
            public void onCreated(Reader r) {
                reader = r;
            }

            @Override
            public void onDisposed(Reader r) {
            }
        });
        reader.setOnDataReceivedListener(new DummyListener() {
            @Override
            public void onTagIdReceived(AgridentMessage message, CpcResult.RESULT res) {
                events.add(new Object[]{res, message.getTag()});
            }

            @Override
            public void onReaderInformationReceived(ReaderInformation info, int value) {
                events.add(new Object[]{info, value});
            }
        });
        assertEquals(CpcResult.RESULT.OK, reader.open(PORT, 9600));
    }

    @After
    public void closeReader() {
        reader.close();
    }

    /** Reader to host frame: STX, F0, FF, kind, body (escaped: 10 before 02, 03, 10), CRC8 of all that, ETX. */
    static byte[] frame(int kind, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x02);
        out.write(0xF0);
        out.write(0xFF);
        out.write(kind);
        for (byte b : body) {
            if (b == 0x02 || b == 0x03 || b == 0x10) {
                out.write(0x10);
            }
            out.write(b);
        }
        out.write(Commands.getCrc8(out.toByteArray()));
        out.write(0x03);
        return out.toByteArray();
    }

    /** Tag frame body: data length + 1, data, tag type length + 1, tag type. */
    static byte[] tag(byte[] data, byte[] type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(data.length + 1);
        out.write(data, 0, data.length);
        out.write(type.length + 1);
        out.write(type, 0, type.length);
        return out.toByteArray();
    }

    private Object[] next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void escapedBytesAreTakenOnce() throws Exception {
        // 15 data bytes: the length byte 0x10 is escaped too
        byte[] id = {0x10, 0x03, 0x02, '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '1', '2'};
        line.feed(frame(0x23, tag(id, new byte[]{0x02})));

        Object[] event = next();
        assertEquals(CpcResult.RESULT.OK, event[0]);
        assertArrayEquals(id, ((DataBlock) event[1]).getTagData());
        assertArrayEquals(new byte[]{0x02}, ((DataBlock) event[1]).getTagType());
    }

    @Test
    public void badCrcOrAnotherFrameGivesNoTag() throws Exception {
        byte[] bad = frame(0x23, tag("0250000012345678".getBytes(StandardCharsets.US_ASCII), new byte[]{'F'}));
        bad[bad.length - 2]++;
        line.feed(bad);
        Object[] event = next();
        assertEquals(CpcResult.RESULT.PARSE_ERROR, event[0]);
        assertNull(event[1]);

        // the reply to GET_RF_ACTIVATION_CMD (ack of 0x97, RF on) is reader information, not a tag
        line.feed(frame(0x06, new byte[]{(byte) 0x97, 0x01}));
        event = next();
        assertEquals(ReaderInformation.RF_STATE, event[0]);
        assertEquals(1, event[1]);
    }

    @Test
    public void amplitudeReplyIsHighByteTimes256PlusLowByte() throws Exception {
        // reply to the amplitude command (0x83): high byte 0x01, low byte 0x2C
        line.feed(frame(0x06, new byte[]{(byte) 0x83, 0x01, 0x2C}));
        Object[] event = next();
        assertEquals(ReaderInformation.AMPLITUDE, event[0]);
        assertEquals(300, event[1]);
    }
}
