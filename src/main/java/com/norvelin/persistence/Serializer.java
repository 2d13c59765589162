/*
 * Base for snapshot and journal files: names each file by a zero-padded version plus suffix(), and
 * recognizes such non-empty files, with or without ZIP_EXTENSION, in a directory.
 */
package com.norvelin.persistence;

import java.io.File;
import java.io.FileFilter;

public abstract class Serializer {
	protected static final int BUFFSIZE = 16 * 1024;
	protected static final String format = "0000000000000000000";
	protected final String ZIP_EXTENSION = ".gz";

	/**
	 * Declared above fileFilter, whose pattern reads it during initialization; placed below, it
	 * would still be 0 there.
	 */
	private final int DIGITS_IN_FILENAME = format.length();
	
	protected FileFilter fileFilter = new FileFilter()
	{
		String FILENAME_PATTERN = "\\d{" + DIGITS_IN_FILENAME + "}\\." + suffix() + "[\\" + ZIP_EXTENSION + "]*"; 
		public boolean accept(File file)
		{
			return ( file.getName().matches(FILENAME_PATTERN) && file.length() > 0 );
		}
	};
			
	protected String name(long version)
	{
		// Pads, then keeps the last 19 characters: version 42 gives 0000000000000000042 followed
		// by the suffix.
		String unformatted = format + version;
		return unformatted.substring(unformatted.length() - DIGITS_IN_FILENAME) + "." + suffix();
	}

	protected long sequence(String fileName) {
		int index = fileName.indexOf(".");
		String versionStr = fileName.substring(0,index);
		return Long.parseLong(versionStr);
	}

	protected abstract String suffix();
}
