/*
 * Decides whether the app may continue to the EULA screen by checking runtime permissions and
 * all-files access, and otherwise shows either a permissions fragment or an all-files access
 * dialog. StarterViewModel publishes the permission state as LiveData, and the observers here
 * choose a screen from it. A fragment result under the shared request key can launch the system
 * all-files access screen, and the launcher's callback checks access again. EasyPermissions
 * callbacks and the return from the app settings screen feed results back into the view model,
 * which updates the observed values.
 */
package com.norvelin.pcc.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.norvelin.pcc.R
import com.norvelin.pcc.extensions.observeOnce
import com.norvelin.pcc.helper.AllFilesAccessHelper
import com.norvelin.pcc.helper.PermissionsHelper
import com.norvelin.pcc.helper.ResourcesProvider
import com.norvelin.pcc.view.dialog.AllFilesAccessPermissionDialog
import com.norvelin.pcc.view.fragment.PermissionsFragment
import com.norvelin.pcc.viewmodel.StarterViewModel
import com.norvelin.pcc.viewmodel.factory.StarterViewModelFactory
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class StarterActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    private lateinit var viewModel: StarterViewModel
    private lateinit var fragmentPermissions: PermissionsFragment
    private val allFileAccessDialog = AllFilesAccessPermissionDialog()

    /**
     * Registered as a property so the launcher exists before the activity starts. The callback
     * reads viewModel, which is only assigned in onCreate, so it must not run earlier.
     */
    private val requestAllFilesAccessPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (!viewModel.hasAllFilesAccessPermission()) {
            Toast.makeText(
                this,
                getString(R.string.all_access_files_permission_denied_description),
                Toast.LENGTH_LONG
            ).show()
            // On denial the permissions fragment goes back on screen and access is checked again,
            // so the view model reflects the current state.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, fragmentPermissions)
                .addToBackStack(null)
                .commit()
            viewModel.checkAllFilesAccessPermission()
        } else {
            navigateToEULA()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_starter)
        setSupportActionBar(findViewById(com.norvelin.legacy.pcc.R.id.toolbar))

        val permissionsHelper = PermissionsHelper(this)
        val resourcesProvider = ResourcesProvider(this)
        viewModel = ViewModelProviders.of(
            this,
            StarterViewModelFactory(resourcesProvider, permissionsHelper)
        ).get(StarterViewModel::class.java)
        fragmentPermissions = PermissionsFragment()

        // A missing boolean counts as not confirmed. The settings screen is only launched if some
        // activity can handle the intent, which avoids an unresolved launch.
        supportFragmentManager.setFragmentResultListener(
            ALL_ACCESS_FILES_PERM_FRAGMENT_REQUEST_KEY,
            this@StarterActivity
        ) { _, data ->
            val allFilesAccessIntent = AllFilesAccessHelper.getManageAppAllFileAccessPermissionIntent()
            val isConfirmed = data.getBoolean(ALL_ACCESS_FILES_PERM_FRAGMENT_BUNDLE_KEY, false)
            if (isConfirmed && AllFilesAccessHelper
                    .checkHandlingIntentPossibility(this, allFilesAccessIntent)
            ) {
                requestAllFilesAccessPermission.launch(AllFilesAccessHelper.getManageAppAllFileAccessPermissionIntent())
            }
        }

        setupObservers()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // The app settings screen is reached with this code, and the user may have changed
        // permissions there, so they are checked again on return.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            viewModel.checkPermissions()
        }
    }

    private fun setupObservers() {

        // The cases are true with access, which goes to the EULA; true without access, which shows
        // the dialog; and false, which shows the permissions fragment. For example, runtime
        // permissions granted but all-files access missing leads to the dialog.
        viewModel.hasAllPermissions.observe(this@StarterActivity, {
            if (it and viewModel.hasAllFilesAccessPermission()) {
                navigateToEULA()
            } else if (it and !viewModel.hasAllFilesAccessPermission()) {
                showAllFileAccessPermissionDialog()
            } else {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container_view, fragmentPermissions)
                    .addToBackStack(null)
                    .commit()
            }
        })

        viewModel.quitClicked.observe(this@StarterActivity, {
            if (it) finish()
        })

        // When the observed value is false, this asks the view model to start a permission
        // request.
        viewModel.hasAllPermissions.observeOnce(this@StarterActivity, {
            if (!it) {
                viewModel.requestPermissionClicked()
            }
        })

        // When every permission is permanently denied, this asks the view model to open the app
        // settings dialog.
        viewModel.allPermissionPermanentlyDenied.observeOnce(this@StarterActivity, {
            if (it) {
                viewModel.requestSettingAppDialogClicked()
            }
        })
    }

    private fun showAllFileAccessPermissionDialog() {
        // Showing a DialogFragment that is already added throws, so any earlier instance is
        // dismissed first. Making it non-cancelable means back presses and outside touches can't
        // close it.
        if (allFileAccessDialog.isAdded) allFileAccessDialog.dismissAllowingStateLoss()
        allFileAccessDialog.isCancelable = false
        allFileAccessDialog.show(supportFragmentManager, "AllFilesAccessPermissionDialog")
    }

    override fun onBackPressed() {
        // super may only pop the back stack, so finish() closes the activity regardless.
        super.onBackPressed()
        finish()
    }

    private fun navigateToEULA() {
        // Finishing first keeps this screen off the task, and the zero transition removes the
        // switch animation.
        finish()
        overridePendingTransition(0, 0)
        startActivity(
            Intent(
                applicationContext,
                EULActivity::class.java
            )
        )
    }

    // EasyPermissions interface callbacks --------------------------------------------------------

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The denied permission names go to the view model, which decides about permanent denial.
        viewModel.allPermissionPermanentlyDenied(perms)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        viewModel.checkPermissions()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The raw grant results are passed to the view model after the framework handling.
        viewModel.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
