package com.norvelin.legacy.pcc.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import java.io.File

/**
 * Maps a folder picked with the document tree picker to its file path.
 */
object FileUtil {

    private const val PRIMARY_VOLUME = "primary"

    /**
     * A tree Uri like content://com.android.externalstorage.documents/tree/primary%3AVAS gives
     * "<external storage>/VAS"; another volume id gives "/storage/<id>/<path>". Null when the Uri
     * is not a document tree.
     */
    @JvmStatic
    fun getFullPathFromTreeUri(treeUri: Uri?, context: Context): String? {
        if (treeUri == null) return null
        val documentId = try {
            DocumentsContract.getTreeDocumentId(treeUri)
        } catch (e: Exception) {
            return null
        } ?: return null
        val split = documentId.split(":", limit = 2)
        val volumeId = split[0]
        val relativePath = if (split.size > 1) split[1] else ""
        val volumePath = if (PRIMARY_VOLUME.equals(volumeId, ignoreCase = true)) {
            Environment.getExternalStorageDirectory().path
        } else {
            File("/storage", volumeId).path
        }
        return if (relativePath.isEmpty()) volumePath else File(volumePath, relativePath).path
    }
}
