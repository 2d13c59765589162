package com.norvelin.legacy.pcc.exchange;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.norvelin.inappupdates.ProcessStartKt;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.PCCService;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.license.strategy.PinAccessType;
import com.norvelin.pcc.pin.PINCodeStateObserver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.servers.HerdServer;

/**
 * Test helper: the stand-in herd server on a free loopback port serving a copy of stubs/servers/data/herd
 * (with another herd id if asked), and the app set up as MainForm does with its server setting pointed there,
 * in the PIN state the server reported (access as given). Also waits for sequences and answers their forms.
 */
public final class ServedHerd {
    public final PCC pcc = (PCC) RuntimeEnvironment.getApplication();
    public final HerdServer server;
    final File folder;

    public ServedHerd(File folder, String herdId, PinAccessType access) throws Exception {
        this.folder = folder;
        copy(new File("stubs/servers/data/herd"), folder);
        if (herdId != null) {
            File txt = new File(folder, "herd.txt");
            String herd = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8);
            Files.write(txt.toPath(), herd.replace("herdid      12345678", "herdid      " + herdId).getBytes(StandardCharsets.UTF_8));
        }
        server = HerdServer.start(0, folder);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pcc.setupApplication();
        Settings.setServer("127.0.0.1:" + server.getPort());
        pin(access);
    }

    /** The state a server's PIN answer and herd leave (test only); null: no PIN. */
    void pin(PinAccessType access) {
        PINCodeStateObserver.INSTANCE.setPinCodeEnabled(access != null);
        PINCodeStateObserver.INSTANCE.setPinAccessType(access != null ? access : PinAccessType.Unknown);
        pcc.refreshLicense();
    }

    /**
     * Refreshes the served herd as MainForm's refresh does and waits for it to replace the open one (if any); then the
     * PIN state as given again (the server reports no PIN), the manifest's providers started and PCCService running and
     * bindable, as at a process start.
     */
    public PCCService refreshed(PinAccessType access) throws Exception {
        Object before = pcc.getHerd();
        pcc.refreshHerd(false, false);
        until(() -> pcc.getHerd() != before);
        pin(access);
        ProcessStartKt.startManifestProviders(pcc);
        return boundService(pcc);
    }

    /** PCCService created and bindable, as the host starts the app's own service. */
    public static PCCService boundService(PCC pcc) {
        PCCService service = Robolectric.buildService(PCCService.class).create().get();
        shadowOf(pcc).setComponentNameAndServiceForBindService(new ComponentName(pcc, PCCService.class),
                service.onBind(new Intent(pcc, PCCService.class)));
        return service;
    }

    public void stop() {
        pcc.stopSequence();
        server.stop();
        PINCodeStateObserver.INSTANCE.setPinCodeEnabled(false);
        PINCodeStateObserver.INSTANCE.setPinAccessType(PinAccessType.Unknown);
    }

    private static void copy(File from, File to) throws Exception {
        to.mkdirs();
        for (File f : from.listFiles()) {
            File t = new File(to, f.getName());
            if (f.isDirectory()) copy(f, t);
            else Files.copy(f.toPath(), t.toPath());
        }
    }

    /** Runs the main looper (sequencer results arrive there) until done holds. */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    /** Waits for the app to start form (other started activities are passed over) and builds it. */
    public static <T extends Activity> T form(PCC pcc, Class<T> form) throws Exception {
        Intent[] started = new Intent[1];
        StringBuilder others = new StringBuilder();
        try {
            until(() -> {
                Intent i = shadowOf(pcc).getNextStartedActivity();
                if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(form.getName())) started[0] = i;
                else if (i != null) others.append(' ').append(i.getComponent()).append(i.getExtras());
                return started[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + form.getSimpleName() + "; started:" + others);
        }
        return Robolectric.buildActivity(form, started[0]).setup().get();
    }
}
