/*
 * Builds a herd file on disk for the tests. The file holds a big-endian int giving the bytes of
 * cow data, then one 1024-byte little-endian block per cow, then a Java-serialized Hashtable of
 * tables. The item definitions in tables() give each item's offset and length inside a cow block,
 * and write() puts the values at those same offsets, so the two must change together. Tests that
 * build a BlockOverhead without a file use the Hashtable from tables() directly.
 */
package com.norvelin.dsee;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/** Writes a three-cow herd file in the layout RefreshReporter writes: int length, cow blocks, serialized tables. */
public final class TestHerd {
    public static final String HERD_ID = "12345678";
    /**
     * Fits in seven bytes, which is how many write() stores after the byte at offset 8.
     */
    public static final long EID = 982000123456789L;
    public static final int[] COWS = {101, 102, 103};
    /**
     * A day count written as a short at block offsets 20 and 256, and with 60 added at 268, so it
     * has to stay within a signed short.
     */
    public static final int FRESH = (int) DcDate.getDelphiDate(new GregorianCalendar(2024, 0, 15).getTime());
    /**
     * Each cow block's size. The leading int is COWS.length * BLOCK, which is 3 * 1024 = 3072
     * here.
     */
    private static final int BLOCK = 1024;

    /**
     * Builds one 8-byte item definition. The name fills the first five bytes, space-padded and cut
     * at five characters, followed by the type, the offset in the cow block and the length, each a
     * single byte.
     */
    private static byte[] item(String name, int type, int loc, int len) {
        byte[] r = {' ', ' ', ' ', ' ', ' ', (byte) type, (byte) loc, (byte) len};
        System.arraycopy(name.getBytes(), 0, r, 0, Math.min(5, name.length()));
        return r;
    }

    public static Hashtable<String, Object> tables() throws Exception {
        Map<Integer, byte[]> defs = new HashMap<>();
        // These offsets match where write() puts the values: ID at 0, PEN at 2, LACT at 4, EID at
        // 8, FDAT at 20, BCS at 30.
        defs.put(1, item("ID", 25, 0, 2));
        defs.put(2, item("PEN", 25, 2, 2));
        defs.put(5, item("EID", 31, 8, 9));
        defs.put(13, item("LACT", 1, 4, 1));
        defs.put(14, item("BCS", 16, 30, 2));
        defs.put(29, item("FDAT", 18, 20, 2));
        defs.put(30, item("CDAT", 18, 22, 2));
        defs.put(31, item("DDAT", 18, 24, 2));
        defs.put(32, item("MWDAT", 18, 26, 2));
        defs.put(33, item("BWDAT", 18, 28, 2));
        ByteArrayOutputStream items = new ByteArrayOutputStream();
        for (int i = 1; i <= 90; i++) items.write(defs.getOrDefault(i, item("I" + i, 0, 0, 0)));
        ByteArrayOutputStream events = new ByteArrayOutputStream();
        // The empty name at index 0 makes event numbers start at 1, so FRESH is 1 and BRED is 5,
        // the codes that write() uses.
        for (String e : new String[]{"", "FRESH", "OK", "RECHK", "HEAT", "BRED", "PREG", "OPEN"}) {
            byte[] r = new byte[8];
            // The gap sits in the first byte shifted left by one, and BlockOverhead reads it back
            // as evtGap 21.
            r[0] = (byte) (21 << 1);
            System.arraycopy(e.getBytes(), 0, r, 1, e.length());
            events.write(r);
        }
        ByteBuffer cowTable = ByteBuffer.allocate(COWS.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int c : COWS) cowTable.putShort((short) c);
        // A single 12-byte entry: cow 102 as an int, then its EID as a long.
        ByteBuffer eids = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(102).putLong(EID);
        Hashtable<String, Object> m = new Hashtable<>();
        m.put("DailyMilkStartDays", 0); m.put("TmsMilked", 2); m.put("TtItem", 90); m.put("herdAverage", 250);
        m.put("Page1List", new byte[]{1, 2, 13, 29}); m.put("SireTable", "HOLSTEIN1 JERSEY2   ".getBytes());
        m.put("eventTable", events.toByteArray()); m.put("itemTable", items.toByteArray());
        m.put("penTable", new byte[]{0x08, 0x20, 0x02}); m.put("herdId", HERD_ID); m.put("DateFmt", 0);
        // a served herd carries its day, counted from 1960-12-31 as DcDate counts
        m.put("Today", (int) ChronoUnit.DAYS.between(LocalDate.of(1960, 12, 31), LocalDate.now()));
        m.put("CowTable", cowTable.array()); m.put("IDLen", 2); m.put("EIDTable", eids.array());
        m.put("DairyName", "Test Dairy"); m.put("techs", new Vector<String>());
        m.put("bredcodes", new Vector<String>()); m.put("venterRemarks", new Vector<String>());
        m.put("experts", new Vector<>(java.util.Arrays.asList("MOVE\\ZPEN=5", "ADD\\ZPEN=4")));
        m.put("expertTitles", new Vector<>(java.util.Arrays.asList("Move", "Add")));
        m.put("expertTitlesTitles", new Vector<>(java.util.Arrays.asList("To pen 5", "In pen 4")));
        m.put("entryItems", new Vector<>(java.util.Arrays.asList(2)));
        m.put("MilkItem", 32); m.put("MeatItem", 33); m.put("protocolTable", new byte[0]);
        m.put("QuickPicksForHospitalForms", new Vector<>(java.util.Arrays.asList("N,3,Recheck", "X,Treat,TREAT", "", "", "", "", "", "")));
        return m;
    }

    /** Cow 101 in pen 1, 102 (with the EID) in pen 2, 103 in pen 3; each FRESH, then BRED to sire 2 sixty days on. */
    public static File write(File dir) throws Exception {
        dir.mkdirs();
        File f = new File(dir, HERD_ID + ".HERD");
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // Truncates a file left by an earlier run, so no stale bytes follow the new tables.
            raf.setLength(0);
            // RandomAccessFile writes this int big-endian, unlike the little-endian blocks after
            // it.
            raf.writeInt(COWS.length * BLOCK);
            for (int i = 0; i < COWS.length; i++) {
                ByteBuffer b = ByteBuffer.allocate(BLOCK).order(ByteOrder.LITTLE_ENDIAN);
                // Writes the id at 0, pen i + 1 at 2, LACT 2 at 4, the FDAT day at 20 and BCS -7
                // at 30.
                b.putShort(0, (short) COWS[i]).putShort(2, (short) (i + 1)).put(4, (byte) 2).putShort(20, (short) FRESH).putShort(30, (short) -7);
                if (COWS[i] == 102) {
                    // Writes the byte 6 at offset 8, then the EID's low seven bytes, least
                    // significant first.
                    b.put(8, (byte) 6);
                    for (int k = 1; k <= 7; k++) b.put(8 + k, (byte) (EID >> (8 * (k - 1))));
                }
                // The first event record starts at 256: the FRESH day, event 1, then eight bytes
                // of text running up to 268.
                b.putShort(256, (short) FRESH).put(258, (byte) 1).position(260);
                b.put("CALVED  ".getBytes());
                // The second record starts 12 bytes on: sixty days later, event 5 (BRED), sire 2
                // as a short, then the character '1'.
                b.putShort(268, (short) (FRESH + 60)).put(270, (byte) 5).putShort(272, (short) 2).put(274, (byte) '1');
                raf.write(b.array());
            }
            // The stream shares the RandomAccessFile's descriptor, so it writes at the current
            // file pointer, right after the last block. flush pushes out ObjectOutputStream's
            // buffered bytes before the try block closes the file.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(raf.getFD()));
            oos.writeObject(tables());
            oos.flush();
        }
        return f;
    }
}
