/*
 * Helpers for local file trees: waiting for a directory to appear, copying a folder into another
 * when the source is newer, listing or deleting files by extension, collecting files recursively,
 * and writing a zip archive. copyFolderContents recurses through subdirectories and hands each
 * byte copy to copyTo. zip walks directories through addFolderToZipStream, which passes each file
 * to addFileToZipStream on one shared ZipOutputStream that zip closes at the end. getFiles and
 * deleteFiles rely on assertDirectory, which polls for the directory and does not create it.
 */
package com.norvelin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Polls with 500 ms sleeps and throws on the eleventh failed check, about five seconds in; an
     * interrupted sleep is swallowed and polling continues.
     */
    public static void assertDirectory (File dir) {

        int i = 0;
        while (!dir.exists()) {
            if (i == 10) {
                throw new RuntimeException(dir.getAbsolutePath() + " DOES NOT EXIST!");
            }

            i++;
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                ;
            }
        }
    }

    /**
     * Mirrors src's tree into dest and creates dest if needed; subdirectories are handled before
     * the files at the same level.
     */
    public static void copyFolderContents (File src, File dest) {

        if (!dest.exists()) {
            dest.mkdirs();
        }

        // copy over directories first
        File[] files = src.listFiles(new FileFilter() {

            public boolean accept (File pathname) {

                return pathname.isDirectory();
            }
        });
        // listFiles returns null when src is not a readable directory, and this guard treats that
        // the same as an empty folder.
        if ((files != null) && (files.length > 0)) {
            for (int i = 0; i < files.length; i++) {

                File source = files[i];

                copyFolderContents(source, new File(dest, source.getName()));
            }
        }

        // now files
        files = src.listFiles(new FileFilter() {

            public boolean accept (File pathname) {

                return !pathname.isDirectory();
            }
        });

        if ((files != null) && (files.length > 0)) {
            for (int i = 0; i < files.length; i++) {

                File source = files[i];
                File destFile = new File(dest, source.getName());

                boolean doCopy = true;
                // A destination at least as new as its source is left alone: with both modified at
                // time 100 nothing is copied, and a source at 101 is copied.
                if ((destFile.exists()) && (source.lastModified() <= destFile.lastModified())) {
                    doCopy = false;
                }

                if (doCopy) {
                    // Copy to a temporary file first, then replace the destination
                    File tempDest = new File(destFile.getAbsolutePath() + ".tmp");
                    copyTo(source, tempDest);
                    // The old destination is removed before the rename because File.renameTo can
                    // fail on some platforms when the target already exists.
                    destFile.delete();
                    tempDest.renameTo(destFile);
                }
            }
        }
    }

    /**
     * Failures are printed and rethrown unchecked, so the caller is told when the copy did not finish.
     */
    public static void copyTo (File src, File dest) {


        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);

            byte[] buffer = new byte[1024];

            while (in.available() > 0) {
                int len = in.read(buffer);
                out.write(buffer, 0, len);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RuntimeException(t);
        } finally {
            // Each stream is closed in its own try so that a failure closing one still closes the
            // other; a stream that never opened is null and lands in the empty catch.
            try {
                in.close();
            } catch (Throwable t) {
            }
            try {
                out.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Lowercases the extension and keeps only the part after its first dot, so ".TXT" and "txt"
     * both become "txt". The match is a plain suffix test on the lowercased name.
     */
    public static File[] getFiles (File dir, final String extension) {

        // Waits for dir instead of creating it, so a missing directory throws once polling runs
        // out.
        assertDirectory(dir);

        final String fileExtension;

        String tmpExt = extension.toLowerCase();

        if (tmpExt.indexOf('.') > -1) {
            tmpExt = tmpExt.substring(tmpExt.indexOf('.') + 1);
        }

        fileExtension = tmpExt;

        return dir.listFiles(new FileFilter() {

            public boolean accept (File pathname) {

                return (!pathname.isDirectory()) && (pathname.getName().toLowerCase().endsWith(fileExtension));
            }
        });
    }

    /**
     * Flattens a tree depth-first into fileList and adds only non-directories, so an empty
     * directory adds nothing.
     */
    public static void addFile (File file, List<File> fileList) {

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (int i = 0; i < children.length; i++) {
                addFile(children[i], fileList);
            }
        } else {
            fileList.add(file);
        }
    }

    public static void deleteFiles (File dir, final String extension) {

        // Creating dir first lets the wait inside getFiles pass on its first check.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File[] files = getFiles(dir, extension);

        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Empties src by deleting each child. Each subdirectory is emptied before it is deleted,
     * because a non-empty directory cannot be deleted. src itself is kept.
     */
    public static void deleteRecursively (File src) {

        if (!src.exists()) {
            return;
        }

        for (File f : src.listFiles()) {
            if (f.isDirectory()) {
                deleteRecursively(f);
                f.delete();
            } else {
                f.delete();
            }
        }
    }


    public static String stripExtension (File file) {

        return stripExtension(file.getName());
    }

    public static String stripExtension (String fullname) {

        // Cuts at the first dot, so "a.tar.gz" becomes "a" and a name with no dot comes back
        // unchanged.
        int dot = fullname.indexOf('.');
        return (dot < 0) ? fullname : fullname.substring(0, dot);
    }

    /**
     * Top-level files go at the archive root and a directory's contents go under its own name. A
     * missing input aborts with FileNotFoundException, but the finally still closes the stream, so
     * whatever was written stays in zipFile.
     */
    public static File zip (File zipFile, File[] filesToZip) throws IOException {

        ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(zipFile));

        try {
            for (File file : filesToZip) {

                if (!file.exists()) {
                    throw new FileNotFoundException("Can not zip a file that does not exist!");
                }

                // If its a directory, recurse.
                if (file.isDirectory()) {
                    addFolderToZipStream(file.getName(), file, stream);
                } else {
                    // Its a file, just add it
                    addFileToZipStream("", file, stream);
                }
            }
        } finally {
            stream.close();
        }

        return zipFile;
    }

    private static void addFolderToZipStream (String relativePath, File file, ZipOutputStream stream) throws IOException {


        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            File sourceFile = files[i];

            if (sourceFile.isDirectory()) {
                // Subdirectories with no children are skipped, so no entry or path segment is
                // written for them.
                if (sourceFile.list().length > 0) {
                    // Nested path prefixes are joined with the platform separator: top containing
                    // sub gives "top" + separator + "sub" as the prefix for sub's files.
                    addFolderToZipStream(((relativePath.equals("")) ? "" : relativePath + File.separator) +
                                         sourceFile.getName(), sourceFile, stream);
                }
            } else {
                // Shouldn't become a directory entry for each file
                addFileToZipStream(relativePath, sourceFile, stream);
            }
        }
    }

    private static void addFileToZipStream (String relativePath, File file, ZipOutputStream stream) throws IOException {

        String name;

        if (relativePath.equals("")) {
            name = file.getName();
        } else {
            // The file name is joined with a forward slash, whatever the platform separator.
            name = relativePath + "/" + file.getName();
        }

        ZipEntry zipEntry = new ZipEntry(name);
        zipEntry.setTime(file.lastModified());


        stream.putNextEntry(zipEntry);

        BufferedInputStream bufferedInputStream = null;

        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file),
                                                          8192);

            byte data[] = new byte[1024];
            int count;

            // read returns -1 only at end of stream, and each chunk's count bytes are written to
            // the current entry.
            while ((count =
                    bufferedInputStream.read(data, 0, 1024)) != -1) {

                for (int i = 0; i < count; i++) {
                    if (data[i] == '\r') {
                    }
                }


                stream.write(data, 0, count);
            }

            // The entry must be closed before the next putNextEntry on the shared stream.
            stream.closeEntry();

        } finally {
            bufferedInputStream.close();
        }
    }
}
