/*
 * Tests how PCCService handles scanned tag ids, using a service built by Robolectric over a
 * freshly opened test herd. Tag reads are finished on the service's sequencing thread, so each
 * test calls drain before looking at the result. A known EID is expected to mark and select cow
 * 102, with a repeat dropped after clearing. An unknown EID is expected to start UnknownEIDForm
 * with the id, and leaving that form marks nothing.
 */
package com.norvelin.legacy.pcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvelin.dsee.TestHerd;
import com.norvelin.legacy.LegacyTestHerd;
import com.norvelin.legacy.pcc.forms.UnknownEIDForm;
import com.norvelin.legacy.pcc.model.IPCCHerd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PCCServiceTest {
    private PCC pcc;
    private IPCCHerd herd;
    private PCCService service;

    @Before
    public void openHerdAndService() throws Exception {
        // The application Robolectric created is used directly and cast to PCC.
        pcc = (PCC) RuntimeEnvironment.getApplication();
        // The herd is opened first, and the service is created after it.
        herd = LegacyTestHerd.open(pcc);
        service = Robolectric.buildService(PCCService.class).create().get();
    }

    /** Waits until the tasks submitted before this call have run on the sequencing thread. */
    private void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        service.submit(done::countDown);
        // The ten-second limit turns a stuck queue into a failed assertion instead of a hung test.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void scannedTagPostsItsCowAndARepeatedReadIsDropped() throws Exception {
        service.onTagIdReceived(String.valueOf(TestHerd.EID));
        drain();
        MarkedCow marked = service.getMarkedCow();
        assertEquals(102, service.getMarkedCowId());
        assertEquals(MarkType.SCAN, marked.markType);
        // The scan also makes 102 the herd's current cow, not only the marked one.
        assertEquals(102, herd.getCow().getId());

        service.clearMarkedCow();
        // After clearing, a second read of the same EID must leave markedCow null.
        service.onTagIdReceived(String.valueOf(TestHerd.EID));
        drain();
        assertNull(service.getMarkedCow());
    }

    @Test
    public void unknownTagOpensUnknownEidFormAndPostsNothingWhenItIsLeft() throws Exception {
        long unknown = 982000000000001L;
        service.onTagIdReceived(String.valueOf(unknown));
        Intent started = null;
        // Up to 600 polls, 50 ms apart, wait about 30 seconds in total for the form to be started.
        for (int i = 0; i < 600 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(pcc).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(UnknownEIDForm.class.getName(), started.getComponent().getClassName());
        // The form's arguments arrive as an Object array under args. The first element must be the
        // unknown EID; assertEquals compares it with the long boxed, so it must be a Long.
        assertEquals(unknown, ((Object[]) started.getSerializableExtra("args"))[0]);
        // step(null) leaves the form without a choice. After draining, no cow may be marked.
        service.step(null);
        drain();
        assertNull(service.getMarkedCow());
    }
}
