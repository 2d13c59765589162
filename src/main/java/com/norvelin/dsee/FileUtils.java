/*
 * Static file helpers: waiting for a folder to appear, a recursive copy that only copies changed
 * files, a byte copy, listing and deleting by extension, flattening a tree into a list, and
 * trimming names at the first dot. copyFolderContents calls copyTo for each file it copies, and
 * getFiles (used by deleteFiles) calls assertDirectory before it lists the folder.
 */
package com.norvelin.dsee;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class FileUtils {

	public static void assertDirectory(File folder) {
		// Existence is checked before each sleep, so the method throws on the eleventh failed
		// check, after 10 sleeps of 500 ms (about five seconds).
		int tries = 0;
		while (!folder.exists()) {
			if (tries == 10)
				throw new RuntimeException(folder.getAbsolutePath()
						+ " DOES NOT EXIST!");
			tries++;
			try {
				Thread.sleep(500L);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Recurses into subfolders first, then copies each file that is missing from the target or is
	 * newer in the source; a target with an equal or later timestamp is left alone.
	 */
	public static void copyFolderContents(File from, File to) {
		if (!to.exists())
			to.mkdirs();

		File[] dirs = from.listFiles(new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory();
			}
		});
		if (dirs != null && dirs.length > 0) {
			for (int i = 0; i < dirs.length; i++) {
				File fromSubFolder = dirs[i];
				File toSubFolder = new File(to, fromSubFolder.getName());
				copyFolderContents(fromSubFolder, toSubFolder);
			}
		}

		File[] files = from.listFiles(new FileFilter() {
			public boolean accept(File f) {
				return !f.isDirectory();
			}
		});

		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				File fromFile = files[i];
				File toFile = new File(to, fromFile.getName());
				boolean copy = false;

				if (!toFile.exists())
					copy = true;
				else if (fromFile.lastModified() > toFile.lastModified())
					copy = true;

				if (copy) {
					// Writing to a .tmp sibling keeps the old target until the new bytes are in
					// place; if the copy fails, copyTo throws before the delete runs.
					File tempFile = new File(toFile.getAbsolutePath() + ".tmp");
					copyTo(fromFile, tempFile);
					toFile.delete();
					tempFile.renameTo(toFile);
				}
			}
		}
	}

	/**
	 * Errors are printed and rethrown unchecked, so the caller is told when the copy did not finish.
	 */
	public static void copyTo(File fromFile, File toFile) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(fromFile);
			out = new FileOutputStream(toFile);
			byte[] bytes = new byte[1024];
			while (in.available() > 0) {
				int bytesRead = in.read(bytes);
				out.write(bytes, 0, bytesRead);
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
			throw new RuntimeException(e1);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (Throwable e) {
				}
			if (out != null)
				try {
					out.close();
				} catch (Throwable e) {
				}
		}
	}

	public static File[] getFiles(File folder, String fileType) {
		assertDirectory(folder);
		// Keeps only the text after the first dot, lowercased, so "*.TXT" becomes "txt"; matching
		// is a plain suffix test, so "notatxt" also matches.
		fileType = fileType.toLowerCase();
		if (fileType.indexOf('.') > -1)
			fileType = fileType.substring(fileType.indexOf('.') + 1);
		final String requestedFileType = fileType;
		File[] files = folder.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				return !pathname.isDirectory()
						&& pathname.getName().toLowerCase()
								.endsWith(requestedFileType);
			}
		});
		return files;
	}

	public static void addFile(File file, List<File> list) {
		// Flattens the tree depth-first into list, adding only entries that are not directories.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				addFile(files[i], list);
			}
		} else
			list.add(file);
	}

	public static void deleteFiles(File folder, final String fileType) {
		// The folder is created first, so the assertDirectory wait inside getFiles returns at
		// once.
		if (!folder.exists())
			folder.mkdirs();
		File[] files = getFiles(folder, fileType);
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
	}

	public static String stripExtension(File file) {
		return stripExtension(file.getName());
	}

	public static String stripExtension(String fileName) {
		// Cuts at the first dot, so "a.tar.gz" gives "a"; a name without a dot comes back
		// unchanged.
		int dot = fileName.indexOf('.');
		if (dot < 0)
			return fileName;
		return fileName.substring(0, dot);
	}

}
