/*
 * Builds a ListViewModel bound to one list name and repository, both fixed when the factory is
 * made.
 */
package com.norvelin.pcc.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norvelin.pcc.repository.ListRepository
import com.norvelin.pcc.viewmodel.ListViewModel

internal class ListViewModelFactory(
    private val listName: String,
    private val source: ListRepository,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so this factory only suits requests for ListViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ListViewModel(listName, source) as T
    }
}
