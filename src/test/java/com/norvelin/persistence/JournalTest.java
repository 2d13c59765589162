package com.norvelin.persistence;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JournalTest {
    public interface ITally {
        @Transactional void add(String name, Integer count);
        List<String> entries();
    }

    public static class Tally implements ITally {
        private final List<String> entries = new ArrayList<>();
        @Transactional public void add(String name, Integer count) { entries.add(name + "=" + count); }
        public List<String> entries() { return entries; }
    }

    /** A model that asks for the JSON journal. */
    public static class JsonTally extends Tally implements ITally, IPersist {
        public Persister.Persistence getPersistence() { return Persister.Persistence.JSON; }
        public java.util.Map<String, Class<?>> getAliasMap() { return null; }
        public List<com.thoughtworks.xstream.converters.SingleValueConverter> getConverterList() { return null; }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private ITally open(File dir) throws Exception {
        return (ITally) Persister.getProxy(new Tally(), dir);
    }

    @Test
    public void journalledCallsReplayAfterReopening() throws Exception {
        File dir = tmp.getRoot();
        ITally tally = open(dir);
        tally.add("a", 1);
        tally.add("b", 2);
        ((Snapshotable) tally).close();
        assertTrue(Persister.hasPendingChanges(dir));
        assertEquals(List.of("a=1", "b=2"), open(dir).entries());
    }

    @Test
    public void erasedTransactionsAreSkippedOnReplay() throws Exception {
        File dir = tmp.getRoot();
        ITally tally = open(dir);
        tally.add("M\u00fcller", 1); // offsets count bytes, not characters
        tally.add("b", 2);
        tally.add("c", 3);
        Snapshotable s = (Snapshotable) tally;
        List<IndexedTransaction> recent = s.getRecentTransactions(2);
        assertEquals(2, recent.size());
        s.removeRecentTransactions(recent.subList(0, 1));
        s.close();
        assertEquals(List.of("M\u00fcller=1", "c=3"), open(dir).entries());
    }

    @Test
    public void aCallWithANullArgumentReplays() throws Exception {
        File dir = tmp.getRoot();
        ITally tally = open(dir);
        tally.add("a", null);
        ((Snapshotable) tally).close();
        assertEquals(List.of("a=null"), open(dir).entries());
    }

    @Test
    public void callsJournalledAsJsonReplay() throws Exception {
        File dir = tmp.getRoot();
        ITally tally = (ITally) Persister.getProxy(new JsonTally(), dir);
        tally.add("a", 1);
        ((Snapshotable) tally).close();
        assertEquals(List.of("a=1"), ((ITally) Persister.getProxy(new JsonTally(), dir)).entries());
    }
}
