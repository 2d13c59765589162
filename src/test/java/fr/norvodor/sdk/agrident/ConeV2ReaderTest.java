package fr.norvodor.sdk.agrident;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.norvelin.legacy.pcc.LFDevices.ScannerListener;
import com.norvelin.legacy.pcc.LFDevices.norvodor.LFCOne2;

import fr.norvodor.sdk.power.PowerManager;
import fr.norvodor.sdk.power.api.PowerListener;
import fr.norvodor.sdk.power.api.peripheral.Peripheral;
import fr.norvodor.sdk.serial.SerialLine;
import fr.norvodor.sdk.utils.core.CpcResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** C-One v2: the scanner powers the Agrident reader, opens it on its serial line and reports a tag read there. */
@RunWith(RobolectricTestRunner.class)
public class ConeV2ReaderTest {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private final ScannerListener scanner = new ScannerListener() {
        @Override
        public void onTagIdReceived(String id) {
            events.add("tag " + id);
        }

        @Override
        public void onConnectionError() {
            events.add("connection error");
        }

        @Override
        public void onConnectionSuccessful() {
            events.add("connected");
        }

        @Override
        public void onLFError() {
            events.add("LF error");
        }

        @Override
        public void onLFUnavailable() {
        }

        @Override
        public void onLFBecomeAvailable() {
        }

        @Override
        public void onLFBecomeUnavailable() {
        }

        @Override
        public void handleException(Exception ex) {
            events.add("exception " + ex);
        }
    };

    private String next() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void tagReadOnTheSerialLineReachesTheScannerListener() throws Exception {
        SerialLine line = SerialLine.get("/dev/ttyHSL1");
        line.reset();
        LFCOne2 device = new LFCOne2(RuntimeEnvironment.getApplication(), scanner);
        // the constructor powers the reader on and off: wait for the off before scanning
        PowerManager.get().registerListener(new PowerListener() {
            @Override
            public void onPowerUp(CpcResult.RESULT result, Peripheral peripheral) {
            }

            @Override
            public void onPowerDown(CpcResult.RESULT result, Peripheral peripheral) {
                events.add("power down " + result);
            }
        });
        assertEquals("power down OK", next());

        device.startScanning();
        assertEquals("connected", next());
        // opening asks for the RF state: GET_RF_ACTIVATION_CMD
        assertArrayEquals(new byte[]{0x02, (byte) 0xFF, (byte) 0xF0, (byte) 0x97, 0x7E, 0x03}, line.sent());

        line.feed(ReaderTest.frame(0x23, ReaderTest.tag("0250000012345678".getBytes(StandardCharsets.US_ASCII), new byte[]{'F', 'D', 'X'})));
        assertEquals("tag 250000012345678", next());
        device.stopScanning();
    }
}
