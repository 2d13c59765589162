/*
 * Wraps an Activity for content resolver work: opening output streams, checking persisted URI
 * grants, and wrapping tree or single document URIs as DocumentFile. get returns this same object,
 * so it can be handed wherever a javax.inject Provider of it is expected.
 */
package com.norvelin.pcc.helper

import android.app.Activity
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.OutputStream
import javax.inject.Provider

class ContentResolverProvider constructor(val context: Activity) : Provider<ContentResolverProvider> {
    override fun get() = this

    fun openOutputStream(fileUri: Uri): OutputStream? = context.contentResolver.openOutputStream(fileUri)

    /**
     * True only for a persisted grant whose URI string equals uriString exactly and that holds
     * both read and write; a grant with just one of them is passed over.
     */
    fun arePermissionsGranted(uriString: String): Boolean {
        val contentResolver = context.contentResolver

        val grantedPermissions = contentResolver.persistedUriPermissions

        for (i in grantedPermissions.indices) {
            val grantedPermission = grantedPermissions[i].uri.toString()

            if (grantedPermission == uriString) {
                if (grantedPermissions[i].isWritePermission && grantedPermissions[i].isReadPermission) {
                    return true
                }
            }
        }

        return false
    }

    fun openDocumentFromTreeUri(documentUri: Uri): DocumentFile? {
        return DocumentFile.fromTreeUri(context, documentUri)
    }

    fun openFileFromUri(uri: Uri): DocumentFile? {
        return DocumentFile.fromSingleUri(context, uri)
    }

    fun getCacheDir(): File {
        return context.cacheDir
    }
}
