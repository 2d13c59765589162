package com.norvelin.persistence;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Journaler writes out Transaction objects to journal files in
 * <code>dir</code>, starting a new journal once the current one reaches
 * the size threshold (2 megabyte default, configurable).
 * {@link Journaler#listJournals()} returns an array of all journal
 * files in the <code>dir</code> specified in the constructor.
 */
public abstract class Journaler extends Serializer
{
    /** default 2 meg size threshold before starting a new journal */
    protected static final int DEFAULT_SIZE_THRESHOLD = 0x200000;

    /** FileOutputStream for <code>journalFile</code> output */
    protected FileOutputStream fos;

    /** ObjectOutput -- object version of <code>fos</code> */
    protected ObjectOutput oos;

    protected File journalFile;

    /**
     * Directory which will contain journal files.
     */
    protected File dir;

    /** Size in bytes that will trigger new journal; 0 disables the limit */
    protected int sizeThreshold;

    /**
     * Change sequence at which the current output journal was started;
     * -1 until set.
     */
    protected AtomicLong journalStartSequence;

    public Journaler(File dir)
    {
        this.dir = dir;
        this.sizeThreshold = DEFAULT_SIZE_THRESHOLD;
        this.journalStartSequence = new AtomicLong(-1);
    }

    public abstract ObjectInput inputForVersion(long version)
        throws IOException;

    public synchronized void close()
    {
        if ( this.oos != null ) {
            try {
                this.oos.close();
            } catch ( IOException e ) {
            }
        }
    }

    public synchronized File[] listJournals()
    {
        return dir.listFiles(fileFilter);
    }

    protected abstract void createOutputJournal(long sequence)
        throws IOException;

    public synchronized void journal(Transaction transaction, long sequence)
        throws IOException
    {
        if ( !isOutputJournalStillValid() ) {
            createOutputJournal(sequence);
        }

        oos.writeObject(transaction);

        // This flush along with the sync() ensure this object is on
        // the disk
        oos.flush();
        fos.getFD().sync();
    }

    protected List<IndexedTransaction> getRecentTransactions(int depth)
    	throws IOException
    {
    	List<IndexedTransaction> transactions = new ArrayList<IndexedTransaction>();

	File[] files = listJournals();
	if (files == null) {
	    return transactions;
	}
	List<File> fileList = new ArrayList<File>(Arrays.asList(files));
	Collections.sort(fileList);
	Collections.reverse(fileList);
	for (File file : fileList) {
	    if (transactions.size() == depth) {
		break;
	    }

	    List<IndexedTransaction> fileTransactions = new ArrayList<IndexedTransaction>();

	    BufferedInputStream reader =
	    	new BufferedInputStream(new FileInputStream(file));
	    long pos = 0;
	    byte[] raw;
            while ( (raw = readRawLine(reader)) != null) {
        	int len = raw.length;
        	if (len > 0 && raw[len - 1] == '\n') {
        	    len--;
        	}
        	if (len > 0 && raw[len - 1] == '\r') {
        	    len--;
        	}
        	String line = new String(raw, 0, len);
        	if (line.trim().length() != 0) {
        	    fileTransactions.add(new IndexedTransaction(file, pos, len, line));
        	}
		pos += raw.length;

		if (fileTransactions.size() > depth) {
		    fileTransactions.remove(0);
		}
	    }
	    reader.close();

	    int needed = depth - transactions.size();
	    if (fileTransactions.size() > needed) {
		transactions.addAll(fileTransactions.subList(
			fileTransactions.size() - needed,
			fileTransactions.size()));
	    } else {
		transactions.addAll(fileTransactions);
	    }
	}
	Collections.sort(transactions);
	return transactions;
    }

    protected void removeRecentTransactions(
	List<IndexedTransaction> transactions)
	throws IOException
    {
	Collections.sort(transactions);

	int maxLen = 0;
	for (IndexedTransaction it : transactions) {
	    if (it.len > maxLen) {
		maxLen = it.len;
	    }
	}
	byte[] buf = new byte[maxLen];
	for (int i = 0; i < maxLen; i++) {
	    buf[i] = ' ';
	}

	File file = null;
	RandomAccessFile readWriter = null;
	for (IndexedTransaction it : transactions) {
	    if (it.file != file) {
		file = it.file;
		if (readWriter != null) {
		    readWriter.close();
		}
		readWriter = new RandomAccessFile(file, "rw");
	    }
	    readWriter.seek(it.pos);
	    readWriter.write(buf, 0, it.len);
	}
        if (readWriter != null) {
            readWriter.close();
        }
    }

    private static byte[] readRawLine(BufferedInputStream in)
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ( (b = in.read()) != -1 ) {
            out.write(b);
            if (b == '\n') {
                break;
            }
        }
        return (out.size() == 0) ? null : out.toByteArray();
    }

    private boolean isOutputJournalStillValid() {
        return (this.oos != null) && !isOutputJournalTooBig();
    }

    private boolean isOutputJournalTooBig()
    {
        boolean isTooBig = true;
        try {
            if ( (this.sizeThreshold == 0) ||
                 (this.fos.getChannel().position() < this.sizeThreshold) )
            {
                isTooBig = false;
            }
        } catch ( IOException ioe ) {
        }
        return isTooBig;
    }

    /**
     * Scans all journals to find the largest sequence number that is still
     * less than or equal to the specified version; this is the one to start
     * with. Returns -1 if none in the directory qualifies.
     *
     * @param version the most recent change to look at.
     * @return sequence number of the starting journal, or -1.
     */
    public synchronized long findInitialJournal(long version)
    {
        File[] files = listJournals();
        Arrays.sort(files,
                    new Comparator<File>() {
                            public int compare (File o1, File o2) {
                                Comparable n1 =
                                    new Long(sequence(o1.getName()));
                                Comparable n2 =
                                    new Long(sequence(o2.getName()));
                                return n1.compareTo(n2);
                            }
                        });
        for ( int i = files.length - 1; i >= 0; i-- ) {
            long sequence = sequence(files[i].getName());
            if ( sequence <= version ) {
                return sequence;
            }
        }
        return -1;
    }
}
