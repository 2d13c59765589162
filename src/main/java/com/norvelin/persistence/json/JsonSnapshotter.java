/*
 * Keeps no snapshots on disk: write discards its input, the latest version is always 0, and
 * reading version 0 returns the model given to the constructor.
 */
package com.norvelin.persistence.json;

import com.norvelin.persistence.Snapshotter;

import java.io.File;
import java.io.IOException;

public class JsonSnapshotter extends Snapshotter {

	Object initialModel;
	
	public JsonSnapshotter(File dir, Object initialModel) {
		super(dir);
		this.initialModel = initialModel;
	}

	@Override
	public synchronized long findLatestVersion() throws IOException {
		return 0;
	}

	@Override
	public Object read(final long version) throws IOException, ClassNotFoundException {
		// Only version 0 exists, and any other version throws an unchecked exception.
		if (version != 0) {
			throw new RuntimeException("Not implemented");
		}
		return initialModel;
	}

	public void write(Object obj, final long version) throws IOException {
	}

	protected String suffix() {
		return "";
	}

}
