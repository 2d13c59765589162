/*
 * Lists the files in the backup folder and lets the user start a backup, but only when the
 * allow-backup setting is on. onCreate builds the view model, binds the layout and attaches
 * observers before any work starts. If the setting is off, the button is greyed and only explains
 * why. Otherwise, the folder resolved from the stored tree URI must exist or be creatable before
 * the listing loads and the click listener is set. View-model state drives the loading overlay,
 * button enablement and popups, and tapping a listed file opens a bottom sheet for its URI.
 */
package com.norvelin.pcc.view.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvelin.legacy.pcc.Setting
import com.norvelin.legacy.pcc.Settings
import com.norvelin.legacy.pcc.databinding.ActivityBackUpBinding
import com.norvelin.legacy.pcc.utils.FileUtil
import com.norvelin.pcc.R
import com.norvelin.pcc.helper.ContentResolverProvider
import com.norvelin.pcc.helper.popupnotification.PopupNotificationsHelper.PopUpNotification
import com.norvelin.pcc.helper.popupnotification.PopupNotificationsHelper.dismissAnyPopUp
import com.norvelin.pcc.helper.popupnotification.PopupNotificationsHelper.displayPopUpMessage
import com.norvelin.pcc.view.adapter.BackupFilesListAdapter
import com.norvelin.pcc.view.fragment.BackupBottomSheetDialogFragment
import com.norvelin.pcc.viewmodel.BackUpViewModel
import com.norvelin.pcc.viewmodel.factory.BackupViewModelFactory
import java.io.File

class BackUpActivity : PCCActivity() {

    private lateinit var viewModel: BackUpViewModel
    private lateinit var binding: ActivityBackUpBinding
    private lateinit var filesAdapter: BackupFilesListAdapter
    private lateinit var recoveryFolder: File
    /**
     * Read lazily on first access, so the value stays fixed for this activity instance and a
     * setting change made while it is open is not seen.
     */
    private val isBackupSettingEnabled: Boolean by lazy { Settings.getBoolean(Setting.allow_backup_transactions) }
    /**
     * Stored string form of a tree URI; it is parsed when checking the folder and passed unparsed
     * to the view model for listing and backup.
     */
    private val backupRootFolderString by lazy { Settings.getString(Setting.pcc_recovery_location)}

    override fun updateInformationFromService() {
    }

    override fun updateStateFromService() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProvider returns the same view model instance across configuration changes,
        // with the factory supplying its dependencies.
        viewModel = ViewModelProvider(this, BackupViewModelFactory(ContentResolverProvider(this), pcc)).get(BackUpViewModel::class.java)
        binding = ActivityBackUpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Attached first so that the state and file list produced by the loads below reach the
        // screen.
        setupObservers()

        if (isBackupSettingEnabled) {
            // If the folder can't be resolved or created, nothing is listed and the button gets no
            // click listener, so tapping it does nothing.
            if (ensureSDCardFolderInitialized()) {
                loadFolderContent()
                setListeners()
            }
        } else {
            // With backups disallowed, the button stays clickable but greyed and only shows an
            // info popup.
            binding.backUpBtn.apply {
                setBackgroundColor(resources.getColor(R.color.ltgray, this@BackUpActivity.theme))
                setOnClickListener {
                    val popupData = PopUpNotification.InfoPopUp(
                        this@BackUpActivity,
                        message = getString(R.string.back_up_not_allowed)
                    )

                    displayPopUpMessage(popupData)
                }
            }
        }
    }

    override fun onPause() {
        dismissAnyPopUp(this)

        super.onPause()
    }

    /**
     * @return true if the folder exists or could be created
     */
    private fun ensureSDCardFolderInitialized(): Boolean {
        // A null result means the tree URI could not be mapped to a filesystem path.
        val rootDirectory = FileUtil.getFullPathFromTreeUri(Uri.parse(backupRootFolderString), this)

        return if (rootDirectory != null) {
            val rootDirectoryFullPath = FileUtil.getFullPathFromTreeUri(Uri.parse(backupRootFolderString), this)
            recoveryFolder = File(rootDirectoryFullPath!!)

            // exists() short-circuits, so mkdirs() runs only when the folder is missing, and it
            // also creates any missing parent folders.
            recoveryFolder.exists() || recoveryFolder.mkdirs()
        } else {
            false
        }
    }

    private fun setupObservers() {
        viewModel.uiState.observe(this) { state ->
            with(state) {
                // Any emitted state with this flag set triggers a fresh listing request.
                if (refreshBackupFolderListing) {
                    loadFolderContent()
                }

                // The overlay shows while any of the three operations runs; for example,
                // backupInProgress true alone makes it VISIBLE and disables the button, so a
                // second backup can't be started meanwhile.
                binding.loadingLayoutBackUpActivity.visibility =
                    if (!backupInProgress && !listingFiles && !deletingFile) View.GONE else View.VISIBLE

                binding.backUpBtn.isEnabled = (!backupInProgress && !listingFiles && !deletingFile)

                // The messages are string resource ids, and each non-null one gets its own popup
                // of the matching kind.
                infoMessage?.let {
                    val popupData = PopUpNotification.InfoPopUp(
                        this@BackUpActivity,
                        message = getString(it)
                    )

                    displayPopUpMessage(popupData)
                }

                successMessage?.let {
                    val popupData = PopUpNotification.SuccessPopUp(
                        this@BackUpActivity,
                        message = getString(it)
                    )

                    displayPopUpMessage(popupData)
                }

                errorMessage?.let {
                    val popupData = PopUpNotification.ErrorPopUp(
                        this@BackUpActivity,
                        message = getString(it)
                    )

                    displayPopUpMessage(popupData)
                }
            }
        }

        // Every new list builds a fresh adapter instead of updating the old one.
        viewModel.listOfFiles.observe(this) {
            setupBackUpFilesList(it)
        }
    }

    private fun setListeners() {
        binding.backUpBtn.setOnClickListener {
            // The view model is given the raw root URI string, not recoveryFolder.
            viewModel.performBackUp(backupRootFolderString)
        }
    }

    private fun setupBackUpFilesList(items: List<Pair<String?, Uri>>) {
        filesAdapter = BackupFilesListAdapter(items) {
            showBottomSheetDialog(it)
        }
        binding.backUpList.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = filesAdapter
        }
    }

    private fun loadFolderContent() {
        viewModel.getFileListFromDirectory(backupRootFolderString)
    }

    /**
     * This is used to fill the given layout with the backupFileUri details
     */
    private fun showBottomSheetDialog(backupFileUri: Uri) {
        // The file URI reaches the fragment as a string argument under this key.
        val bundle = bundleOf("KEY_FILE_URI_STRING" to backupFileUri.toString())
        val bottomSheetFragment =
            BackupBottomSheetDialogFragment().apply { arguments = bundle }

        // A newly created fragment has no tag yet, so it is shown with a null tag.
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

}
