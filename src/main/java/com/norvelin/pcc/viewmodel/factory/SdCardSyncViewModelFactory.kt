/*
 * Builds SdCardSyncViewModel for ViewModelProvider from the pcc and StorageManager given to the
 * factory.
 */
package com.norvelin.pcc.viewmodel.factory

import android.os.storage.StorageManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norvelin.legacy.pcc.PCC
import com.norvelin.pcc.viewmodel.SdCardSyncViewModel

internal class SdCardSyncViewModelFactory(
    private val pcc: PCC,
    private val storageManager: StorageManager
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked and modelClass is never read, so only SdCardSyncViewModel should be
     * requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SdCardSyncViewModel(pcc, storageManager) as T
    }
}
