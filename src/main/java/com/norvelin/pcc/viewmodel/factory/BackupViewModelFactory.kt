/*
 * Builds BackUpViewModel for ViewModelProvider, taking a ContentResolverProvider from the injected
 * Provider at each create call and passing on the pcc instance given to the factory.
 */
package com.norvelin.pcc.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norvelin.legacy.pcc.PCC
import com.norvelin.pcc.helper.ContentResolverProvider
import com.norvelin.pcc.viewmodel.BackUpViewModel
import javax.inject.Provider

internal class BackupViewModelFactory(
    private val contentResolverProvider: Provider<ContentResolverProvider>,
    private val pcc: PCC
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; the result is cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BackUpViewModel(contentResolverProvider.get(), pcc) as T
    }
}
