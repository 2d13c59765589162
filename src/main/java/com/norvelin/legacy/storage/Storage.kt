/*
 * Builds the app's folder tree on disk: a VAS folder under a storage root, an APK folder under the
 * download folder, and PCC, HERDS and archive folders under VAS. Each nested subclass picks the
 * root in its init block and then calls initialize, which creates every fixed folder through
 * createFolders. Per-herd and lists folders are created only when asked for. Failed mkdir calls
 * are logged, and setup carries on.
 */
package com.norvelin.legacy.storage

import android.content.Context
import com.norvelin.FileUtils
import com.norvelin.legacy.Utils
import com.norvelin.legacy.android.CommonAndroid
import com.norvelin.legacy.android.VASLogger
import com.norvelin.legacy.pcc.PCC
import java.io.File

/**
 * With a private constructor, only the nested Internal and External classes can extend this class.
 */
abstract class Storage private constructor() {
    protected lateinit var rootStorage: File

    lateinit var vasFolder: File
    lateinit var downloadFolder: File
    lateinit var pccFolder: File
    lateinit var herdsFolder: File
    lateinit var archiveFolder: File
    lateinit var herdsArchiveFolder: File

    /**
     * Subclasses must set rootStorage before calling this, because the root is read once here. If
     * it is unset, the SD card is used.
     */
    protected fun initialize(context: Context) {
        // Fall back to the SD card when no subclass has chosen a root
        if (!this::rootStorage.isInitialized) {
            rootStorage = CommonAndroid.getSDCard()
        }

        vasFolder = File(rootStorage, VAS_FOLDER_NAME)

        if (!this.vasFolder.exists()) {
            if (!this.vasFolder.mkdirs()) {
                VASLogger.e(
                    Storage::class.java,
                    "initialize: It was not possible to create the PCC root folder!"
                )
            }
        }

        downloadFolder = File(Utils.getDownloadFolder(context), APK_FOLDER)
        if (!downloadFolder.exists()) {
            if (!downloadFolder.mkdirs()) {
                VASLogger.e(
                    Storage::class.java,
                    "FAILED to create " + downloadFolder.absolutePath
                )
            }
        }

        createFolders()
    }

    private fun createFolders() {
        // This runs after vasFolder is created in initialize, so the check follows its mkdirs
        // attempt.
        FileUtils.assertDirectory(this.vasFolder)

        pccFolder = File(this.vasFolder, PCC_FOLDER)
        if (!pccFolder.exists()) {
            if (!pccFolder.mkdir()) {
                VASLogger.e(Storage::class.java, "FAILED to create " + pccFolder.absolutePath)
            }
        }
        FileUtils.assertDirectory(pccFolder)

        herdsFolder = File(pccFolder, HERDS_FOLDER)
        if (!herdsFolder.exists()) {
            if (!herdsFolder.mkdirs()) {
                VASLogger.e(PCC::class.java, "FAILED to create " + herdsFolder.absolutePath)
            }
        }

        FileUtils.assertDirectory(herdsFolder)

        // The parent of pccFolder is vasFolder, so the archive sits beside PCC, giving
        // root/VAS/PCC.ARC/HERDS.
        archiveFolder = File(pccFolder.parentFile, ARCHIVE_FOLDER)
        archiveFolder.mkdirs()
        herdsArchiveFolder = File(archiveFolder, HERDS_FOLDER)
        herdsArchiveFolder.mkdirs()
    }

    /**
     * The herdsFolder parameter shadows the field, so callers choose which base folder to use. For
     * example, passing herdsFolder with "42" yields HERDS/42.
     */
    open fun getHerdFolderByHerdId(herdsFolder: File?, herdId: String?): File {
        val herdFolder = File(herdsFolder, herdId)
        herdFolder.mkdirs()

        return herdFolder
    }

    open fun getListsFolderById(herdsFolder: File?, herdId: String?): File {
        // The herd folder is created first, so the lists folder can be made beneath it, e.g.
        // HERDS/42/lists.
        val hearFolder = getHerdFolderByHerdId(herdsFolder, herdId)
        val listsFolder = File(hearFolder, LISTS_FOLDER_NAME)
        listsFolder.mkdirs()

        return listsFolder
    }

    class Internal(context: Context) : Storage() {
        init {
            val internalStorage = Utils.getInternalStorageFile(context)

            // When no internal path is returned, rootStorage stays unset and initialize falls back
            // to the SD card.
            if (internalStorage != null) {
                rootStorage = internalStorage
            }

            initialize(context)
        }
    }

    class External(context: Context) : Storage() {
        init {
            val sdcard = Utils.getStorageFile(context)

            if (sdcard != null) {
                rootStorage = sdcard
            }

            initialize(context)
        }
    }

    companion object {
        private const val APK_FOLDER = "APK"
        private const val PCC_FOLDER = "PCC"
        private const val VAS_FOLDER_NAME = "VAS"
        private const val LISTS_FOLDER_NAME = "lists"
        private const val HERDS_FOLDER = "HERDS"
        private const val ARCHIVE_FOLDER = "PCC.ARC"
    }
}
