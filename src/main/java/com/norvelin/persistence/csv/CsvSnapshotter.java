/*
 * Snapshotter that stores no snapshots: it reports version 0 as the latest, returns the model
 * passed to the constructor for version 0, throws for any other version, and discards writes.
 */
package com.norvelin.persistence.csv;

import com.norvelin.persistence.Snapshotter;

import java.io.File;
import java.io.IOException;

public class CsvSnapshotter extends Snapshotter {

	Object initialModel;

	@Override
	public synchronized long findLatestVersion() throws IOException {
		return (0);
	}

	public CsvSnapshotter(File dir, Object initialModel) {
		super(dir);
		this.initialModel = initialModel;
	}

	@Override
	public Object read(long version) throws IOException, ClassNotFoundException {
		if (version != 0) {
			throw new RuntimeException("Not implemented");
		}
		return (initialModel);
	}

	@Override
	public void write(Object o, long version) throws IOException {
		// nothing to do
	}

	@Override
	protected String suffix() {
		return "xmljournal";
	}
}
