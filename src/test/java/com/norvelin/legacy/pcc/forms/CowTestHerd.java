package com.norvelin.legacy.pcc.forms;

import android.os.Environment;

import com.norvelin.dsee.TestHerd;
import com.norvelin.inappupdates.ProcessStartKt;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.license.strategy.PinAccessType;
import com.norvelin.pcc.PccTestApp;
import com.norvelin.pcc.pin.PINCodeStateObserver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

/**
 * The shared test herd with what a herd server also sends for the cow forms (entry items PEN and LACT, entry events,
 * an empty protocol table), a test day and weekly milk weights for cow 101, and the given tables; written where
 * LegacyTestHerd opens it, after the manifest's providers have started as at a process start. The app runs with the rights a read-write PIN gives, as a server's PIN report leaves them.
 */
final class CowTestHerd {
    static PccTestApp open(Map<String, Object> more) throws Exception {
        PCC pcc = (PCC) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProcessStartKt.startManifestProviders(pcc);
        pcc.setupApplication();
        File herd = TestHerd.write(pcc.getHerdsFolder());
        Hashtable<String, Object> tables = TestHerd.tables();
        tables.put("entryItems", new ArrayList<>(Arrays.asList(2, 13)));
        tables.put("entryEvents", new ArrayList<>(Arrays.asList(2, 3, 4, 5, 6, 7)));
        tables.put("protocolTable", new byte[32]);
        tables.putAll(more);
        try (RandomAccessFile raf = new RandomAccessFile(herd, "rw")) {
            raf.seek(4 + 768);
            raf.write(new byte[]{30, 70, 40, 32, 12}); // test day at 30 DIM: 70 lb, 4.0 % fat, 3.2 % protein, MUN 12
            raf.seek(4 + 928);
            raf.write(new byte[]{60, 72, 75, 74}); // weekly milk, weeks 1-4
            long end = 4 + TestHerd.COWS.length * 1024L;
            raf.setLength(end);
            raf.seek(end);
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(raf.getFD()));
            out.writeObject(tables);
            out.flush();
        }
        PccTestApp app = new PccTestApp();
        PINCodeStateObserver.INSTANCE.setPinAccessType(PinAccessType.ReadWrite);
        PINCodeStateObserver.INSTANCE.setPinCodeEnabled(true);
        pcc.refreshLicense();
        return app;
    }

    /** Puts the PIN state back as a fresh process has it (the observer outlives a test). */
    static void close() {
        PINCodeStateObserver.INSTANCE.setPinCodeEnabled(false);
        PINCodeStateObserver.INSTANCE.setPinAccessType(PinAccessType.Unknown);
    }
}
