/*
 * Shows the permission explanation held by an activity-scoped StarterViewModel and forwards the
 * quit and request buttons to it. The binding exists only between onCreateView and onDestroyView.
 * The observers swap the request button's listener: when every permission is permanently denied it
 * asks for the settings dialog, and when only some are it goes back to requesting permissions.
 */
package com.norvelin.pcc.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.norvelin.legacy.pcc.databinding.FragmentPermissionsBinding
import com.norvelin.pcc.viewmodel.StarterViewModel

class PermissionsFragment : Fragment() {

    private var _binding: FragmentPermissionsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    internal val binding get() = _binding!!

    private lateinit var viewModel: StarterViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPermissionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProviders.of(requireActivity())[StarterViewModel::class.java]
        setupClickListeners()
        fragmentUpdateObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    private fun setupClickListeners() {
        binding.buttonQuit.setOnClickListener {
            viewModel.quickClicked()
        }
        binding.buttonRequestPermissions.setOnClickListener {
            viewModel.requestPermissionClicked()
        }
    }

    private fun fragmentUpdateObserver() {
        viewModel.descriptionMessage.observe(viewLifecycleOwner, { message ->
            binding.permissionsContent.text = message
        })

        // A false value leaves whichever listener was set last in place.
        viewModel.allPermissionPermanentlyDenied.observe(viewLifecycleOwner, { isPermanentAccessDenied ->
           if (isPermanentAccessDenied) {
               binding.buttonRequestPermissions.setOnClickListener {
                   viewModel.requestSettingAppDialogClicked()
               }
           }
        })

        viewModel.somePermissionPermanentlyDenied.observe(viewLifecycleOwner, { isSomePermissionDenied ->
            if (isSomePermissionDenied) {
                binding.buttonRequestPermissions.setOnClickListener {
                    viewModel.requestPermissionClicked()
                }
            }
        })
    }
}
