/*
 * Reports the last removable storage volume's id, the external program folder path, a mount and
 * confirmation status and whether the properties file exists, all through LiveData. It also moves
 * two configuration files from external to internal storage. The init block fills the LiveData
 * once, and checkExternalStorage can be called again to refresh it. restoreSettings sets the
 * restart flag, then copies the files on the IO dispatcher and reports the outcome as a
 * SyncResult.
 */
package com.norvelin.pcc.viewmodel

import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norvelin.legacy.Utils
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.setup.PCCOptions
import com.norvelin.legacy.storage.Storage
import com.norvelin.pcc.R

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class SdCardSyncViewModel(
    private val pcc: PCC,
    private val storageManager: StorageManager
) : ViewModel() {

    data class SdCardInfo(
        val sdCardId: String = "",
        val vasFolder: String = "",
        val status: String = "",
        val isLicenseExist: Boolean = false
    )

    data class SyncResult(val isSuccess: Boolean, val messageStringId: Int)

    /**
     * Becomes true at the start of restoreSettings, whether or not the copy later succeeds, and is
     * read through isForceAppRestartActivated.
     */
    internal var forceAppRestart: Boolean = false
        private set
    fun isForceAppRestartActivated() = forceAppRestart

    private val volumes: List<StorageVolume> = (storageManager.storageVolumes)
    private val pccOption = PCCOptions()

    private val _sdCardInfo = MutableLiveData<SdCardInfo>()

    val sdCardInfo: LiveData<SdCardInfo>
        get() = _sdCardInfo

    fun checkExternalStorage() {

        // findLast keeps the last removable volume in list order, or null when none exists, so
        // sdCardId falls back to an empty string.
        val volume: StorageVolume? = volumes.findLast { volume ->
            if (volume.isRemovable) {
                Log.d("SdCardSyncFragment", "volume: ${volume.uuid} ${volume.isRemovable}")
                true
            } else false
        }

        val sdCardId = volume?.uuid ?: ""
        val volumeName = externalStorage.pccFolder.absolutePath

        // Joins the two labels with no separator, and each is empty when its condition is false:
        // mounted and unconfirmed gives only the mounted text, and neither gives "".
        val status = String.format("%s%s",
            if (Utils.isSDCardAvailable(pcc.applicationContext))
                pcc.applicationContext.getString(R.string.mounted)
            else "",
            if( pcc.isConfirmedDataStorage )
                pcc.applicationContext.getString(R.string.confirmed)
            else ""
        )

        val isLicFileExist = isLicFileExist(externalStorage)

        _sdCardInfo.value = SdCardInfo(sdCardId, volumeName, status, isLicFileExist)
    }

    private fun isLicFileExist(storage: Storage) =
        File(storage.pccFolder, pccOption.supportFiles.properties)
            .exists().also {
                Log.d("SdCardSyncViewModel", "isLicFileExist: ${storage.pccFolder}")
            }

    private val externalStorage = Storage.External(pcc.applicationContext)
    internal val internalStorage = Storage.Internal(pcc.applicationContext)

    /**
     * restoreSettings walks this list in order, license first and then properties.
     */
    internal val configurationFilesToMove =
        arrayListOf(
            File(externalStorage.pccFolder, pccOption.supportFiles.licenseNames.license),
            File(externalStorage.pccFolder, pccOption.supportFiles.properties)
        )

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below externalStorage, which checkExternalStorage reads.
     */
    init {
        checkExternalStorage()
        Log.d("SdCardSyncViewModel", "isLicFileExist(externalStorage): ${sdCardInfo.value?.isLicenseExist}")
    }
    /**
     * copy files to internal storage
     */
    suspend fun restoreSettings(): SyncResult {
        return coroutineScope {
            forceAppRestart = true

            // The file work runs on the IO dispatcher, and the immediate await makes the caller
            // suspend until it finishes.
            async(Dispatchers.IO) {
                // Only failures overwrite this, so it ends as the last failure's message, or keeps
                // this value when every file moves.
                var messageStringId = R.string.sd_card_sync_error_sync_failed
                val successFiles = mutableListOf<File>()

                configurationFilesToMove.forEach { file ->
                    if (file.exists()) {
                        val newFile: File? = try {
                            // Overwrite is true, so an existing internal copy is replaced, and any
                            // exception turns into null.
                            file.copyTo(
                                File(internalStorage.pccFolder, file.name),
                                true
                            )
                        } catch (e: Exception) {
                            null
                        }

                        if (newFile != null) {
                            successFiles.add(newFile)
                            // The source is deleted only after its copy succeeds, so a failed file
                            // stays on external storage.
                            file.delete()
                        } else {
                            messageStringId = R.string.sd_card_sync_error_file_copy_failed
                        }
                    } else messageStringId = R.string.sd_card_sync_error_source_file_does_not_exist
                }

                // TODO() What if only one of the files is copied?
                SyncResult(
                    isSuccess = successFiles.size == configurationFilesToMove.size,
                    messageStringId = messageStringId
                )
            }.await()
        }
    }
}
