/*
 * Builds StarterViewModel for ViewModelProvider, resolving ResourcesProvider and PermissionsHelper
 * through their injected Providers when create runs rather than when the factory is made.
 */
package com.norvelin.pcc.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norvelin.pcc.helper.PermissionsHelper
import com.norvelin.pcc.helper.ResourcesProvider
import com.norvelin.pcc.viewmodel.StarterViewModel
import javax.inject.Provider

internal class StarterViewModelFactory(
    private val resourcesProvider: Provider<ResourcesProvider>,
    private val permissionHelper: Provider<PermissionsHelper>
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked and the cast to T is unchecked, so callers must request
     * StarterViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return StarterViewModel(
            resourcesProvider.get(),
            permissionHelper.get()
        ) as T
    }
}
