/*
 * Screen for SD card syncing. Its view model is built from the application and the system
 * StorageManager. Both service hooks are empty, so service broadcasts do not change this screen.
 * The back press restarts the whole application when the view model reports that a forced restart
 * is active, and otherwise closes normally.
 */
package com.norvelin.pcc.view.activity

import android.content.Context
import android.os.Bundle
import android.os.storage.StorageManager
import androidx.lifecycle.ViewModelProvider
import com.norvelin.legacy.pcc.databinding.ActivitySdcardSyncBinding
import com.norvelin.pcc.viewmodel.SdCardSyncViewModel
import com.norvelin.pcc.viewmodel.factory.SdCardSyncViewModelFactory

class SdcardSyncActivity : PCCActivity() {
  private lateinit var viewModel: SdCardSyncViewModel
  private lateinit var viewBinding: ActivitySdcardSyncBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Replaces the AppCompat theme set by the base class with the raw saved theme. It is applied
    // before setContentView.
    setTheme(pcc.savedTheme)

    viewBinding = ActivitySdcardSyncBinding.inflate(layoutInflater)

    val sdCardSyncViewModelFactory = SdCardSyncViewModelFactory(
      pcc,
      getSystemService(Context.STORAGE_SERVICE) as StorageManager
    )
    val viewModelProvider = ViewModelProvider(this, sdCardSyncViewModelFactory)
    // The provider is scoped to this activity, so the same view model is returned across
    // configuration changes.
    viewModel = viewModelProvider.get(SdCardSyncViewModel::class.java)

    setContentView(viewBinding.root)
    setSupportActionBar(viewBinding.toolbar)
  }

  override fun updateStateFromService() {
  }

  override fun updateInformationFromService() {
  }

  override fun onBackPressed() {
    if (viewModel.isForceAppRestartActivated()) {
      pcc.restartApplication()
    } else {
      super.onBackPressed()
    }
  }
}
