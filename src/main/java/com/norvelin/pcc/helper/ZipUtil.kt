package com.norvelin.pcc.helper

import android.content.Intent
import android.net.Uri
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtil {
    const val ZIP_FILE_MIME_TYPE =
        "application/zip, application/octet-stream, application/x-zip-compressed, multipart/x-zip"

    private const val BUFFER: Int = 2048

    fun getIntentToShareZipFile(uri: Uri) = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_STREAM, uri)
        type = ZIP_FILE_MIME_TYPE.substringBefore(",")
    }

    /**
     * Failures are printed and rethrown, so the caller can tell a partial archive from a complete
     * one; zipFile is closed in either case.
     */
    fun zip(files: List<File>, zipFile: OutputStream) {
        val out = ZipOutputStream(BufferedOutputStream(zipFile))
        try {

            var origin: BufferedInputStream
            var entry: ZipEntry

            // An empty list writes no entries, which ZipOutputStream rejects on close, ending in
            // the catch.
            for (fileAdded in files) {
                if (fileAdded.isDirectory) {
                    // A directory contributes only its direct children, each named
                    // "<dir>/<child>", and a null listing adds nothing.
                    fileAdded.list()?.forEach {
                        entry = ZipEntry(fileAdded.name + File.separator + it)
                        out.putNextEntry(entry)
                        origin = BufferedInputStream(
                            FileInputStream(fileAdded.absolutePath + File.separator + it),
                            BUFFER
                        )
                        // Copies in 2048-byte chunks to the end of the file; the entry is ended by
                        // the next putNextEntry or by close.
                        origin.use { input -> input.copyTo(out, BUFFER) }
                    }
                } else {
                    origin = BufferedInputStream(FileInputStream(fileAdded), BUFFER)
                    origin.use { input ->
                        entry = ZipEntry(fileAdded.name)
                        out.putNextEntry(entry)
                        input.copyTo(out, BUFFER)
                    }
                }
            }
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { out.close() }
            runCatching { zipFile.close() }
            throw e
        }
    }
}
