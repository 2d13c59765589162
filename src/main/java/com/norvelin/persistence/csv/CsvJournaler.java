/*
 * Stores transactions as plain text journal files, one file per starting version in the journal
 * directory, written through CsvObjectOutput and read back through CsvObjectInput.
 * createOutputJournal opens the new file and writer before it closes the previous writer, and
 * inputForVersion treats a missing or empty file as not found.
 */
package com.norvelin.persistence.csv;

import com.norvelin.persistence.Journaler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class CsvJournaler extends Journaler {

    public CsvJournaler(File dir) {
		super(dir);
	}

	@Override
	protected void createOutputJournal(long version) throws IOException {
		// The previous writer is kept so it is closed only after the new file and writer are in
		// place; an error while closing it is ignored.
		ObjectOutput oos1 = oos;
		journalFile = new File(dir, name(version));
		journalStartSequence.set(version);
		fos = new FileOutputStream(journalFile);
		oos = new CsvObjectOutput(fos);
		if (oos1 != null) {
			try {
				oos1.close();
			} catch (IOException ex) {
				// nothing to do
			}
		}		
	}

	@Override
	public ObjectInput inputForVersion(long version) throws IOException {
        String name = name(version);
        File file = new File(dir, name);
        if (!file.exists() || file.length()<=0) {
            throw new FileNotFoundException(name);
        }
        return new CsvObjectInput(new BufferedInputStream(new FileInputStream(file), 16384));
	}

	@Override
	protected String suffix() {
		return "csvjournal";
	}
}
