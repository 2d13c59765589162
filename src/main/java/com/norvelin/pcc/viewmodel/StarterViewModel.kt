/*
 * Backs the permission start screen: it exposes LiveData for the description text, the all-granted
 * state, quit requests and permanent-denial states, and fills them from PermissionsHelper and
 * ResourcesProvider. The screen forwards clicks and the system permission result here, and calls
 * checkPermissions or checkAllFilesAccessPermission to refresh the text. Each text is built from a
 * freshly computed map of group names to granted flags, so it reflects the grants at the time of
 * the call.
 */
package com.norvelin.pcc.viewmodel

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norvelin.pcc.helper.AllFilesAccessHelper
import com.norvelin.pcc.helper.PermissionsHelper
import com.norvelin.pcc.helper.ResourcesProvider
import kotlinx.coroutines.launch

internal class StarterViewModel(
    private val resourcesProvider: ResourcesProvider,
    private val permissionsHelperProvider: PermissionsHelper
) : ViewModel() {
    private val _descriptionMessage: MutableLiveData<String> = MutableLiveData<String>()
    val descriptionMessage: LiveData<String> = _descriptionMessage

    private val _hasAllPermissions: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val hasAllPermissions: LiveData<Boolean> = _hasAllPermissions

    private val _quitClicked: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val quitClicked: LiveData<Boolean> = _quitClicked

    private val _somePermissionPermanentlyDenied: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val somePermissionPermanentlyDenied: LiveData<Boolean> = _somePermissionPermanentlyDenied

    private val _allPermissionPermanentlyDenied: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val allPermissionPermanentlyDenied: LiveData<Boolean> = _allPermissionPermanentlyDenied

    /**
     * Runs once at construction, so observers get a rationale text and the current grant state on
     * first subscribe, and quitClicked starts as false rather than unset.
     */
    init {
        _descriptionMessage.value =
            resourcesProvider.getRationaleDescriptionMessage(getPermissionsGroupedMap())
        _hasAllPermissions.value = permissionsHelperProvider.hasAllPermissions()
        _quitClicked.value = false
    }

    /**
     * On API 30 (R) and later the answer comes from AllFilesAccessHelper; on older releases it is
     * always true, so the all-files rationale only shows on R and above.
     */
    fun hasAllFilesAccessPermission(): Boolean{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AllFilesAccessHelper.hasAllFilesPermission()
        } else true
    }

    /**
     * Four pairs of group name to granted flag, rebuilt on each call; if two group names were
     * equal, mutableMapOf would keep only the later pair.
     */
    private fun getPermissionsGroupedMap(): MutableMap<String, Boolean> {
        return mutableMapOf(
            resourcesProvider.getPhoneGroupName() to permissionsHelperProvider.hasPhonePermission(),
            resourcesProvider.getStorageGroupName() to permissionsHelperProvider.hasStoragePermission(),
            resourcesProvider.getLocationGroupName() to permissionsHelperProvider.hasLocationPermissions(),
            resourcesProvider.getContactGroupName() to permissionsHelperProvider.hasContactsPermission()
        )
    }

    fun requestPermissionClicked() {
        // Launched in viewModelScope, so it is cancelled if the view model is cleared; the
        // rationale is rebuilt from the grants at click time.
        viewModelScope.launch {
            permissionsHelperProvider.requestPermissions(
                resourcesProvider.getRationaleDescriptionMessage(
                    getPermissionsGroupedMap()
                )
            )
        }
    }

    fun requestSettingAppDialogClicked() {
        permissionsHelperProvider.requestAppSettingsDialog()
    }

    fun quickClicked() {
        _quitClicked.value = true
    }

    fun allPermissionPermanentlyDenied(deniedPermissions: List<String>) {
        _allPermissionPermanentlyDenied.value =
            permissionsHelperProvider.allPermissionPermanentlyDenied(deniedPermissions)
        // Always the negation of the value just stored, so exactly one of the two denial LiveData
        // is true after this call.
        _somePermissionPermanentlyDenied.value = !_allPermissionPermanentlyDenied.value!!
    }

    fun checkPermissions() {
        _hasAllPermissions.value = permissionsHelperProvider.hasAllPermissions()
        // With a runtime permission missing, the text depends on the no-argument denial check: all
        // permanently denied gives a message built from the granted groups, otherwise the
        // rationale. With all granted, only missing all-files access changes the text; with
        // everything granted it is left as it was.
        if(_hasAllPermissions.value != true){
            _allPermissionPermanentlyDenied.value =
                permissionsHelperProvider.allPermissionPermanentlyDenied()
            _allPermissionPermanentlyDenied.value?.let { allPermissionDenied ->
                if (allPermissionDenied) {
                    _descriptionMessage.value =
                        resourcesProvider.getDescriptionMessageByGrantedPermissions(
                            getPermissionsGroupedMap()
                        )
                } else {
                    _descriptionMessage.value =
                        resourcesProvider.getRationaleDescriptionMessage(
                            getPermissionsGroupedMap()
                        )
                }
            }
        }else if(!hasAllFilesAccessPermission()) {
            _descriptionMessage.value = resourcesProvider.getRationaleAllFilesAccessPermissionMessage()
        }
    }

    fun checkAllFilesAccessPermission(){
        if(!hasAllFilesAccessPermission()){
            _descriptionMessage.value = resourcesProvider.getRationaleAllFilesAccessPermissionMessage()
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        permissionsHelperProvider.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }
}
