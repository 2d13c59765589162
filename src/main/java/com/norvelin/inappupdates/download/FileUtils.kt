/*
 * Resolves named files in the app's external downloads directory and turns them into content URIs,
 * using a Context that Koin supplies.
 */
package com.norvelin.inappupdates.download

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.norvelin.inappupdates.util.InAppUpdatesFileProviderAuthority
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object FileUtils : KoinComponent {
    private val context: Context by inject()

    fun getFile(fileName: String): File {
        return File(
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            fileName
        )
    }

    /**
     * The file must lie under a path that the provider's configuration shares; otherwise
     * FileProvider throws IllegalArgumentException.
     */
    fun getFileUri(file: File): Uri = FileProvider.getUriForFile(
        context,
        InAppUpdatesFileProviderAuthority.fileProviderAuthority,
        file
    )
}
