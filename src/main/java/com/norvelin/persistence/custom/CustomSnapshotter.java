/*
 * Snapshotter that stores no snapshots: it reports version 0 as the latest and returns the model
 * passed to the constructor for that version, throws for any other version, and ignores writes.
 * findLatestVersion and read therefore agree only on version 0.
 */
package com.norvelin.persistence.custom;

import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.norvelin.persistence.Snapshotter;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CustomSnapshotter extends Snapshotter {

	Object initialModel;

	@Override
	public synchronized long findLatestVersion() throws IOException {
		return (0);
	}

	public CustomSnapshotter(File dir, Object initialModel, Map<String, Class<?>> aliases, List<SingleValueConverter> converters) {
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
