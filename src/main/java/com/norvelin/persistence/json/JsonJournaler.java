/*
 * Reads and writes journal files that hold one JSON-encoded transaction per line, using the
 * directory, file naming and sequence state inherited from Journaler. createOutputJournal opens
 * the file for a sequence, and inputForVersion opens an existing one for reading.
 */
package com.norvelin.persistence.json;

import com.norvelin.persistence.Journaler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class JsonJournaler extends Journaler {

	public JsonJournaler(File f) {
		super(f);
	}

	protected void createOutputJournal(long sequence) throws IOException {
		ObjectOutput oosOld = this.oos;
		journalFile = new File(dir, name(sequence));
		journalStartSequence.set(sequence);

		this.fos = new FileOutputStream(journalFile);
		this.oos = new JsonObjectOutput(this.fos);

		// The new output is installed before the previous one is closed, and any error while
		// closing the previous output is ignored.
		if (oosOld != null)
			try {
				oosOld.close();
			} catch (IOException ioe) {
			}
	}

	public ObjectInput inputForVersion(long version) throws IOException {
		String name = name(version);
		File f = new File(dir, name);
		// An empty file is handled the same as a missing one, so in both cases the caller gets
		// FileNotFoundException with the file name.
		if (f.exists() && f.length() > 0) {
			return new JsonObjectInput(new BufferedInputStream(new FileInputStream(f), 16 * 1024));
		} else {
			throw new FileNotFoundException(name);
		}
	}

	protected String suffix() {
		return "jsonjournal";
	}
	
}
