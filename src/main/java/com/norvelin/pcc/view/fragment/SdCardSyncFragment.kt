/*
 * Shows the details of the inserted SD card and lets the user restore settings from it. The
 * fragment observes `sdCardInfo` from an activity-scoped view model and fills the labels from it.
 * The copy button is enabled only when `isLicenseExist` is true. A click shows a confirmation
 * dialog, runs `restoreSettings()` on the IO dispatcher and then shows a success or error popup on
 * the main thread. Both popups, their action and dismiss listeners, and the back callback all lead
 * the user back out of the screen.
 */
package com.norvelin.pcc.view.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.storage.StorageManager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.bg.utils.DialogUtils
import com.norvelin.legacy.pcc.bg.utils.YesNoDialogType
import com.norvelin.legacy.pcc.databinding.FragmentSdCardSyncBinding
import com.norvelin.pcc.R
import com.norvelin.pcc.helper.popupnotification.OnPopUpActionClickListener
import com.norvelin.pcc.helper.popupnotification.OnPopUpDismissEvent
import com.norvelin.pcc.helper.popupnotification.PopupNotificationsHelper
import com.norvelin.pcc.viewmodel.SdCardSyncViewModel
import com.norvelin.pcc.viewmodel.factory.SdCardSyncViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SdCardSyncFragment : Fragment() {
    /**
     * Holds the binding only between `onCreateView` and `onDestroyView`; it is null outside that
     * window.
     */
    private var _binding: FragmentSdCardSyncBinding? = null
    /**
     * Throws a NullPointerException if used while `_binding` is null, such as after the view is
     * destroyed.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSdCardSyncBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clears the binding and detaches the back callback. The callback is only added to the
     * dispatcher after a restore, but removing it here keeps it from acting once this view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        onBackPressedCallback.isEnabled = false
        onBackPressedCallback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException unless the application object is a `PCC`.
        val pccService = requireActivity().applicationContext as PCC

        val storageManager = requireActivity().getSystemService(Context.STORAGE_SERVICE) as StorageManager

        // The view model is scoped to the activity, so other fragments of the same activity share
        // this instance. The factory is used only when no instance exists yet.
        val sdCardSyncViewModel: SdCardSyncViewModel by activityViewModels {
            SdCardSyncViewModelFactory(pccService, storageManager)
        }

        // Observe SD card info
        sdCardSyncViewModel.sdCardInfo.observe(viewLifecycleOwner, Observer { sdCardInfo ->
            //update UI
            binding.sdCardIdValueTextView.text = sdCardInfo.sdCardId
            binding.folderValueTextView.text = sdCardInfo.vasFolder
            binding.statusValueTextView.text = sdCardInfo.status

            // Restoring needs the license files, so the button follows `isLicenseExist` on every
            // update.
            binding.buttonCopySettingFiles.isEnabled = sdCardInfo.isLicenseExist

            // Example: `isLicenseExist = true` gives the success colour with the "detected" text;
            // `false` gives the accent colour with the "no detected" text.
            if (sdCardInfo.isLicenseExist) {
                binding.configFilesDetectionStatusValueTextView.setBackgroundColor(requireContext().getColor(R.color.success_popup_color))
                binding.configFilesDetectionStatusValueTextView.text = getString(R.string.sd_card_sync_settings_detected)
            } else {
                binding.configFilesDetectionStatusValueTextView.setBackgroundColor(requireContext().getColor(R.color.colorAccent))
                binding.configFilesDetectionStatusValueTextView.text = getString(R.string.sd_card_sync_settings_no_detected)
            }
            binding.buttonCopySettingFiles.isEnabled = sdCardInfo.isLicenseExist
        })

        binding.buttonCopySettingFiles.setOnClickListener {

            //restores the settings when the negative dialog button is clicked
            val confirmDialogClickListener = DialogInterface.OnClickListener { _, which ->
                when (which) {
                    // Only the negative button starts the restore. The `when` has no other branch,
                    // so any other button does nothing here.
                    DialogInterface.BUTTON_NEGATIVE -> {
                        // Launch coroutine for I/O operation
                        CoroutineScope(Dispatchers.IO).launch {
                            // Execute the long running task
                            val result = sdCardSyncViewModel.restoreSettings()
                            // Switch to the Main thread to update the UI
                            withContext(Dispatchers.Main) {
                                // The restore may finish after the view is destroyed. Returning
                                // here skips all binding and activity access in that case.
                                if (_binding == null) return@withContext
                                // Both outcomes register the back callback before showing the
                                // popup. On failure, the message comes from
                                // `result.messageStringId`, and `checkExternalStorage()` then
                                // refreshes `sdCardInfo`, which re-runs the observer above.
                                if (result.isSuccess) {
                                    //success

                                    //Start observing Back Button Press
                                    requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
                                    // The popup takes the same restart action and dismiss
                                    // listeners in both branches, so either way of closing it
                                    // leaves the screen.
                                    PopupNotificationsHelper.displayPopUpMessage(
                                        PopupNotificationsHelper.PopUpNotification.SuccessPopUp(requireActivity() as Activity,
                                           null,
                                            getString(R.string.sd_card_sync_restore_success),
                                            getString(R.string.sd_card_sync_restore_success_restart),
                                            restartOnActionClickListener,
                                            dismissRestartActionClickListener,
                                            1))
                                } else {
                                    //Start observing Back Button Press
                                    requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
                                    //Show error message
                                    PopupNotificationsHelper.displayPopUpMessage(
                                        PopupNotificationsHelper.PopUpNotification.ErrorPopUp(requireActivity() as Activity,
                                            null,
                                            getString(result.messageStringId),
                                            getString(R.string.sd_card_sync_restore_success_restart),
                                            restartOnActionClickListener,
                                            dismissRestartActionClickListener,
                                            1))
                                    //Refresh the SD card details after the failed restore
                                    sdCardSyncViewModel.checkExternalStorage()
                                }
                            }
                        }
                    }
                }
            }

            //show Confirmation before restore
            DialogUtils.showYesNoDialog(
                requireContext(),
                getString(R.string.sd_card_sync_confirm_restore_dialog_title),
                Html.fromHtml(getString(R.string.sd_card_sync_confirm_restore_dialog_message), Html.FROM_HTML_MODE_LEGACY),
                YesNoDialogType.INFO,
                confirmDialogClickListener)
        }
    }
    /**
     * Created enabled, but it only takes part in back handling after `addCallback` is called
     * following a restore.
     */
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Disabling the callback first makes the dispatcher skip it when the activity forwards
            // the press. Without this, the press would loop back into this callback.
            isEnabled = false
            requireActivity().onBackPressed()
        }
    }
    /**
     * Inner helper to handle the action click of the restore pop up
     */
    private val restartOnActionClickListener = object : OnPopUpActionClickListener {
        // Calls `handleOnBackPressed` directly rather than waiting for a real back press, so
        // tapping the popup action leaves the screen at once.
        override fun onClick() {
            //Navigate back
            onBackPressedCallback.handleOnBackPressed()
        }
    }

    /**
     * Inner helper for handling the restore pop up dismiss
     */
    private val dismissRestartActionClickListener = object : OnPopUpDismissEvent{
        // `dismissReason` is ignored, so every kind of dismissal navigates back the same way.
        override fun onDismiss(dismissReason: Int) {
            //Navigate back
            onBackPressedCallback.handleOnBackPressed()
        }
    }
}
