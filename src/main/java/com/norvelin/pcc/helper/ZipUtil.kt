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

            var data: ByteArray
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
                        try {
                            data = ByteArray(BUFFER)

                            var count: Int
                            // Copies in 2048-byte chunks until read returns -1; the entry is ended by
                            // the next putNextEntry or by close.
                            while (origin.read(data, 0, BUFFER).also { count = it } != -1) {
                                out.write(data, 0, count)
                            }
                        } finally {
                            origin.close()
                        }
                    }
                } else {
                    origin = BufferedInputStream(FileInputStream(fileAdded), BUFFER)
                    try {
                        entry = ZipEntry(fileAdded.name)
                        out.putNextEntry(entry)
                        data = ByteArray(BUFFER)

                        var count: Int
                        while (origin.read(data, 0, BUFFER).also { count = it } != -1) {
                            out.write(data, 0, count)
                        }
                    } finally {
                        origin.close()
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
