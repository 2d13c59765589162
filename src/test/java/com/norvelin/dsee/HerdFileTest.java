/*
 * Checks the herd file reader against the file TestHerd writes. JUnit's rule gives each test a
 * fresh temporary folder, and BlockHerd loads the cow blocks and tables from it, then looks cows
 * up by id, by EID and through the pen index. The other tests exercise the smaller readers on
 * their own: little-endian day counts, calf tag increments, dotted id expansion and event lookups
 * in a BlockOverhead built from the same tables, DcDate conversions and MLM.
 */
package com.norvelin.dsee;

import static org.junit.Assert.*;

import com.norvelin.dsee.block.BlockHerd;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.dsee.block.MLM;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HerdFileTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsCowsByIdAndEidWithItemsEventsAndPens() throws Exception {
        BlockHerd herd = new BlockHerd(TestHerd.write(tmp.getRoot()));
        assertEquals(TestHerd.HERD_ID, herd.getHerdId());
        assertArrayEquals(TestHerd.COWS, herd.getIDs());
        ICow cow = herd.getCowFromID(101);
        assertEquals(101, cow.getId());
        // Item 2 is PEN, which TestHerd writes as the cow's position plus one, so cow 101 reads
        // pen 1. Item values come back padded, which is why each is trimmed.
        assertEquals("1", cow.getItemValue(2).trim());
        assertEquals("2", cow.getItemValue("LACT").trim());
        // TestHerd stores -7 at block offset 30, where BCS sits, and the reader halves it: -7 / 2
        // = -3.5.
        assertEquals("-3.5", cow.getItemValue("BCS").trim()); // a half-scaled signed short
        List<String> names = new ArrayList<>();
        for (Event e : cow.getEvents()) names.add(e.name.trim());
        // containsAll lets the cow carry events beyond these two, and the list itself is the
        // failure message.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("FRESH", "BRED")));
        assertEquals(102, herd.getCowFromEID(TestHerd.EID).getId());
        assertEquals(Integer.valueOf(3), herd.getCowPenIndex().get(103));
        assertEquals(1, BlockHerd.listHerdFiles(tmp.getRoot()).length);
    }

    @Test
    public void datesAreReadAtTheGivenPosition() {
        // Days are read little-endian: 0x10, 0x27 is 0x2710 = 10000 at offset 0, and 0x20, 0x4e at
        // offset 4 is 0x4e20 = 20000.
        byte[] b = {0x10, 0x27, 0, 0, 0x20, 0x4e};
        assertEquals(10000, BinaryOps.getDate(b, 0).days);
        assertEquals(20000, BinaryOps.getDate(b, 4).days);
    }

    @Test
    public void unknownIdsAndEidsAreRefused() throws Exception {
        BlockHerd herd = new BlockHerd(TestHerd.write(tmp.getRoot()));
        assertFalse(herd.hasId(999));
        try { herd.getCowFromID(999); fail(); } catch (CowNotFoundException expected) { }
        try { herd.getCowFromEID(1L); fail(); } catch (EIDNotFoundException expected) { }
    }

    @Test
    public void nextCalfTagCarriesPastTrailingNines() {
        assertEquals("A20", StrUtils.incrementTag("A19"));
        assertEquals("A100", StrUtils.incrementTag("A99"));
        assertEquals("10", StrUtils.incrementTag("9"));
    }

    @Test
    public void dottedAndInvalidIdsFollowTheOverheadRules() throws Exception {
        BlockOverhead o = new BlockOverhead(TestHerd.tables());
        // The part before the dot is scaled by 10000 and the part after is added: 12 * 10000 + 3 =
        // 120003, and 5, 7 gives 50007. Text with no dot comes back unchanged.
        assertEquals("120003", o.expandDotID("12.3"));
        assertEquals("77", o.expandDotID("77"));
        assertEquals(50007, o.expandDotID(5, 7));
        assertTrue(o.isValidId("101"));
        assertFalse(o.isValidId("70000"));
        assertFalse(o.isValidId("abc"));
        // Event 5 is BRED because TestHerd's event table holds an empty name at index 0, and the
        // gap of 21 comes from the first byte of that record.
        assertEquals("BRED", o.getEvt(5).eName);
        assertEquals(21, o.getEvt(5).evtGap);
    }

    @Test
    public void datesConvertBetweenDayCountsAndText() {
        assertEquals(TestHerd.FRESH, new DcDate(DcDate.getJavaDate(TestHerd.FRESH)).days);
        assertEquals(" 1/15/24", DcDate.toString(TestHerd.FRESH));
        // Day 0 prints as a bare 0 padded to eight characters, and text that doesn't parse gives
        // day 0.
        assertEquals("0       ", DcDate.toString(0));
        assertEquals(0, new DcDate("not a date").days);
    }

    @Test
    public void mlmOfLactationZeroIsZero() {
        assertEquals(0, MLM.getMLM(0, 100, 100, 0, 0));
    }
}
