/*
 * Abstract store for model snapshots kept one file per version in one directory; subclasses supply
 * the file format.
 */
package com.norvelin.persistence;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public abstract class Snapshotter extends Serializer {

	protected HashMap<String,Class<?>> aliases = new HashMap<String,Class<?>>();
	protected File dir;

	public Snapshotter(File dir) {
		this.dir = dir;
	}

	public synchronized long findLatestVersion() throws IOException
	{
		// Files are matched by the inherited fileFilter, and a null listing, e.g. for a missing
		// directory, becomes IOException. Returns the highest parsed version, or -1 when none
		// match.
		File[] filteredFiles = dir.listFiles(fileFilter);
		if (filteredFiles == null) {
			throw new IOException("Error reading file list from directory "+dir);
		}

		long latestVersion = -1;
		for (int i=0; i<filteredFiles.length; i++)
		{
			String fileName = filteredFiles[i].getName();
			long thisVersion = sequence(fileName);
			if (thisVersion > latestVersion)
				latestVersion = thisVersion;
		}
		return latestVersion;
	}

	public abstract Object read(long sequence) throws IOException, ClassNotFoundException;
	public abstract void write(Object model, long sequence) throws IOException;
}
