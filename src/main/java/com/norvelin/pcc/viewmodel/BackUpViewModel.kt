/*
 * Lists, deletes and creates zip backups of pending PCC transactions inside a user-chosen document
 * tree folder. Screens observe two LiveData values: the backup file list and a UIState whose flags
 * and string resource ids report progress, errors, info and success. performBackUp checks the
 * path, the folder permission and whether there are pending changes, creates the zip entry, then
 * runs backUp either inline or on the IO dispatcher. backUp writes the pending commands to a cache
 * text file, zips it with the herd's files and finally reloads the listing. Each update replaces
 * the whole UIState, so earlier flags and messages are cleared.
 */
package com.norvelin.pcc.viewmodel

import android.net.Uri
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norvelin.legacy.Utils
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.setup.PCCOptions
import com.norvelin.pcc.R
import com.norvelin.pcc.helper.ContentResolverProvider
import com.norvelin.pcc.helper.ZipUtil
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackUpViewModel(
    private val contentResolverProvider: ContentResolverProvider,
    private val pcc: PCC,
) : ViewModel() {
    /**
     * Each pair holds a document's display name, which may be null, and its uri.
     */
    private val _listOfFiles = MutableLiveData<List<Pair<String?, Uri>>>()
    private val _uiState = MutableLiveData(UIState())

    /**
     * Only the fields passed to a given constructor call are set; every other flag is false and
     * every other message is null.
     */
    data class UIState(
        val backupInProgress: Boolean = false,
        val listingFiles: Boolean = false,
        val deletingFile: Boolean = false,
        val refreshBackupFolderListing: Boolean = false,
        private val backupError: Int? = null,
        private val loadingFolderError: Int? = null,
        private val successStringId: Int? = null,
        private val InfoStringId: Int? = null,
    ) {
        // When both error ids are set, backupError is reported.
        val errorMessage: Int? get() = backupError ?: loadingFolderError
        val successMessage: Int? get() = successStringId
        val infoMessage: Int? get() = InfoStringId
    }

    val listOfFiles: LiveData<List<Pair<String?, Uri>>>
        get() = _listOfFiles

    val uiState: LiveData<UIState>
        get() = _uiState

    /**
     * If the tree uri cannot be opened as a document, nothing is posted and the previous list and
     * state remain.
     */
    fun getFileListFromDirectory(folderUri: String) {
        val folderUri = Uri.parse(folderUri)
        val folder = contentResolverProvider.openDocumentFromTreeUri(folderUri)
        val listOfFiles = ArrayList<Pair<String?, Uri>>()
        folder?.let { backupFolderDocument ->
            viewModelScope.launch(Dispatchers.IO) {
                // postValue is used because this runs on the IO dispatcher, not the main thread.
                _uiState.postValue(UIState(listingFiles = true))

                // A uri that is not a directory produces an empty list rather than an error.
                if (backupFolderDocument.isDirectory) {
                    backupFolderDocument.listFiles()
                        .filter { documentFile -> documentFile?.name?.startsWith(BACKUP_PREFIX) == true && documentFile.name?.endsWith(BACKUP_SUFFIX) == true }
                        .map { documentFile -> Pair(documentFile.name, documentFile.uri) }
                        .also { listOfFiles.addAll(it) }
                }

                // The list is posted in the reverse of the order that listFiles returned.
                _listOfFiles.postValue(listOfFiles.asReversed())
                _uiState.postValue(UIState())
            }
        }
    }

    fun deleteFile(uri: Uri) {
        // This check and the state it sets run on the caller's thread through value, so deleteFile
        // must be called from the main thread.
        if (uri.path == null) {
            _uiState.value = UIState(backupError = R.string.backup_error_empty_uri)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.postValue(UIState(deletingFile = true))
            val file = contentResolverProvider.openFileFromUri(uri)
            // Both outcomes set refreshBackupFolderListing so the screen can reload the folder
            // after a success or a failure.
            if (file != null && file.delete()) {
                _uiState.postValue(UIState(refreshBackupFolderListing = true, successStringId = R.string.backup_info_file_successfully_delete))
            } else {
                _uiState.postValue(UIState(refreshBackupFolderListing = true, backupError =  R.string.error_while_deleting_file))
            }
        }
    }

    /**
     * With executeSequentially set to true, the whole backup runs on the caller's thread instead
     * of a coroutine.
     */
    fun performBackUp(rootBackupFolderUriString: String, executeSequentially: Boolean = false) {
        // The validations below use value, so they also require the main thread.
        if (rootBackupFolderUriString == "" ){
            _uiState.value = UIState(backupError = R.string.backup_error_empty_path)
            return
        }
        //part 1: make sure the permissions are given
        if (!contentResolverProvider.arePermissionsGranted(rootBackupFolderUriString)) {
            Log.w(TAG, "uri permission not stored")
            _uiState.value = UIState(backupError = R.string.backup_error_uri_permission_not_granted)
            return
        }

        //part 2: verify if there is any change to commit
        if (!pcc.hasPendingChanges()) {
            // With nothing pending, no zip is created and only an info message is shown.
            _uiState.value = UIState(InfoStringId = R.string.backup_info_no_transaction_to_backup)
            return
        }

        // Set before the folder lookup, so a later error state replaces this progress flag.
        _uiState.value = UIState(backupInProgress = true)

        //part 3: create the destination zip file
        val rootDocumentFile: DocumentFile? =
            contentResolverProvider.openDocumentFromTreeUri(Uri.parse(rootBackupFolderUriString))

        rootDocumentFile ?: run {
            _uiState.value = UIState(backupError = R.string.backup_error_backup_folder_does_not_exist)
            return
        }

        // The combined MIME string is passed to the provider unchanged.
        val zipFile = rootDocumentFile.createFile(
            "application/zip, application/octet-stream, application/x-zip-compressed, multipart/x-zip",
            getBackupFileName()
        )

        zipFile ?: run {
            _uiState.value = UIState(backupError = R.string.backup_error_zip_file_not_created)
            return
        }

        //part 4: initiate the backup

        if (executeSequentially) {
            backUp(rootBackupFolderUriString, zipFile)
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                backUp(rootBackupFolderUriString, zipFile)
            }
        }
    }

    /**
     * Runs the zip step; the temporary transactions file is created before the output stream is
     * opened.
     */
    private fun backUp(rootBackupFolderUriString: String, zipFile: DocumentFile) {
        val backupFile = backupTransactions(contentResolverProvider.getCacheDir())

        // The transactions file is appended after all herd files.
        val filesToZip = concatenate(listFilesToBackup(), listOf(backupFile))

        // If no stream can be opened or zipping fails, the zip is deleted and the temporary
        // transactions file stays in the cache.
        contentResolverProvider.openOutputStream(zipFile.uri)?.takeIf { outputStream ->
            runCatching { ZipUtil.zip(files = filesToZip, zipFile = outputStream) }.isSuccess
        }?.let {
            // On success only the temporary file is deleted; the result of delete does not affect
            // the outcome, because let still returns a non-null Boolean.
            backupFile.delete()
        } ?: run {
            zipFile.delete()
            _uiState.postValue(UIState(backupError = R.string.backup_error_zip_file_not_created))
            return
        }

        // The listing that follows posts its own states, listingFiles and then a default UIState.
        _uiState.postValue(UIState(successStringId = R.string.backup_successfully_created))
        //go back to listfolder
        getFileListFromDirectory(rootBackupFolderUriString)
    }

    /**
     * Writes the command entry of each pending change on its own line ending in CRLF, overwriting
     * any earlier transactions.txt in the given folder.
     */
    private fun backupTransactions(destinationFolder: File): File {
        val backupFile = File(destinationFolder, "transactions.txt")
        PrintWriter(FileWriter(backupFile)).use { pw ->
            for (c in pcc.getPendingChanges(true)) {
                pw.print(c["command"].toString() + CRLF)
            }
        }
        return backupFile
    }


    /**
     * Collects two listings from the current herd's folder: files with the support-file list
     * extensions, then those with the journal extensions, with different final flags.
     */
    private fun listFilesToBackup(): List<File> {
        val herdFolderPath = pcc.herdsFolder
        val herd = pcc.herd
        val destFolder = pcc.getHerdFolderById(herdFolderPath, herd.herdId)
        return concatenate(
            Utils.listFiles(
                destFolder,
                pccOptions.supportFiles.extensions.list,
                true
            ).toList(),
            Utils.listFiles(destFolder, pccOptions.supportFiles.extensions.journal, false).toList()
        )
    }

    /**
     * Keeps the order of the lists and of their elements; duplicates are not removed.
     */
    private fun <T> concatenate(vararg lists: List<T>): List<T> {
        val result: MutableList<T> = ArrayList()
        for (list in lists) result += list
        return result
    }

    /**
     * Builds TRANSACTION_ + herdId + "_" + a yyyyMMdd_HHmmss timestamp + .zip; for herd id H1 this
     * gives TRANSACTION_H1_yyyyMMdd_HHmmss.zip with the digits filled in, using the default locale
     * and time zone.
     */
    private fun getBackupFileName(): String {
        val h = pcc.herd
        val dateFormat = "yyyyMMdd_HHmmss"
        val sdf = SimpleDateFormat(dateFormat)
        val cdate = Date()
        val fileName = h.herdId + "_" + sdf.format(cdate)
        return BACKUP_PREFIX + fileName + BACKUP_SUFFIX
    }

    companion object {
        /**
         * getFileListFromDirectory relies on this prefix and suffix to recognise backups, so
         * renaming them hides existing files.
         */
        const val BACKUP_PREFIX = "TRANSACTION_"
        const val BACKUP_SUFFIX = ".zip"
        private const val CRLF = "\r\n"
        private const val TAG = "BackUpViewModel"
        /**
         * A single options instance shared by every BackUpViewModel.
         */
        private val pccOptions = PCCOptions()
    }
}
