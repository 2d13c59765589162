/*
 * Shows a bottom sheet menu for one backup zip file, whose Uri arrives as a string argument under
 * KEY_FILE_URI_STRING. It gets an activity-scoped BackUpViewModel, built by a factory from a
 * content resolver provider and the application cast to PCC. Delete hands the Uri to the view
 * model and share opens a chooser with ZipUtil's share intent. Both actions then close the sheet.
 */
package com.norvelin.pcc.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norvelin.legacy.pcc.PCC
import com.norvelin.pcc.R
import com.norvelin.pcc.helper.ContentResolverProvider
import com.norvelin.pcc.helper.ZipUtil
import com.norvelin.pcc.viewmodel.BackUpViewModel
import com.norvelin.pcc.viewmodel.factory.BackupViewModelFactory

class BackupBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_backup_bottom_sheet_dialog, container, false)

    private lateinit var viewModel: BackUpViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity rather than this fragment, so the host and this sheet share the
        // same view model instance.
        viewModel = ViewModelProvider(
            requireActivity(),
            BackupViewModelFactory(ContentResolverProvider(requireActivity()), requireActivity().applicationContext as PCC)
        ).get(BackUpViewModel::class.java)

        val deleteButton = view.findViewById<TextView>(R.id.textView_backup_menu_item_delete)
        val shareButton = view.findViewById<TextView>(R.id.textView_backup_menu_item_share)

        // Uri of the backup zip file this menu acts on
        val fileUri = Uri.parse(requireArguments().getString(KEY_FILE_URI_STRING, ""))

        deleteButton.setOnClickListener {
            viewModel.deleteFile(fileUri)
            dismiss()
        }

        shareButton.setOnClickListener {
            // A null title lets the system chooser use its default heading.
            startActivity(
                Intent.createChooser(
                    ZipUtil.getIntentToShareZipFile(fileUri),
                    null
                )
            )
            dismiss()
        }
    }

    companion object {
        /**
         * Argument key the caller must fill with the backup file's Uri string before showing the
         * sheet.
         */
        const val KEY_FILE_URI_STRING = "KEY_FILE_URI_STRING"
    }
}
