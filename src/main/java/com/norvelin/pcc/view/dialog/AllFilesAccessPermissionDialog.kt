/*
 * A dialog fragment that holds its view binding only between onCreateView and onDestroyView. Its
 * one button posts a bundle under the request key, with the bundle key set to true, to the
 * fragment manager that showed it, and then dismisses itself. Nothing else is reported, so closing
 * the dialog any other way sends no result.
 */
package com.norvelin.pcc.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

import com.norvelin.legacy.pcc.databinding.LayoutAllAccessFilePermissionDialogBinding
import com.norvelin.pcc.view.activity.ALL_ACCESS_FILES_PERM_FRAGMENT_BUNDLE_KEY
import com.norvelin.pcc.view.activity.ALL_ACCESS_FILES_PERM_FRAGMENT_REQUEST_KEY

/**
 * Explains why all-files access is needed. Its button reports a confirmation to the fragment
 * manager that showed it (StarterActivity listens there) and closes the dialog.
 */
class AllFilesAccessPermissionDialog : DialogFragment() {

    private var _binding: LayoutAllAccessFilePermissionDialogBinding? = null
    /**
     * Reading this outside the window from onCreateView to onDestroyView throws, because _binding
     * is null there.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutAllAccessFilePermissionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnGoToSettingPage.setOnClickListener {
            // The result is posted before dismiss(), while the fragment is still attached to its
            // fragment manager.
            setFragmentResult(
                ALL_ACCESS_FILES_PERM_FRAGMENT_REQUEST_KEY,
                bundleOf(ALL_ACCESS_FILES_PERM_FRAGMENT_BUNDLE_KEY to true)
            )
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the fragment from holding the old view tree after the view is
        // destroyed.
        _binding = null
    }
}
