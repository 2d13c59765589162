/*
 * Checks and requests the app's runtime permissions through EasyPermissions, on behalf of the
 * wrapped Activity. Permissions are grouped into storage, accounts, phone and location arrays; the
 * has methods test one group or all of them, while requestPermissions asks for the whole set at
 * once under requestCodeAllPermissions. The Activity has to forward its permission result to
 * onRequestPermissionsResult for EasyPermissions to report the outcome, and get returns this same
 * object for Provider-based injection.
 */
package com.norvelin.pcc.helper

import android.Manifest
import android.app.Activity
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import javax.inject.Provider

class PermissionsHelper constructor(private val context: Activity) : Provider<PermissionsHelper> {

    private val storagePermissionParams = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private val contactsPermissionParams = arrayOf(
        Manifest.permission.GET_ACCOUNTS,
    )
    private val phonePermissionParams = arrayOf(
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE
    )
    private val locationPermissionParams = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Seven permissions in group order; the all-permission checks and the single request use this
     * whole set.
     */
    private val allPermissionParams =
        storagePermissionParams + contactsPermissionParams + phonePermissionParams + locationPermissionParams

    fun hasAllPermissions() = EasyPermissions.hasPermissions(context, *allPermissionParams)

    fun hasStoragePermission() = EasyPermissions.hasPermissions(context, *storagePermissionParams)

    fun hasLocationPermissions() =
        EasyPermissions.hasPermissions(context, *locationPermissionParams)

    fun hasContactsPermission() = EasyPermissions.hasPermissions(context, *contactsPermissionParams)

    fun hasPhonePermission() = EasyPermissions.hasPermissions(context, *phonePermissionParams)

    fun requestPermissions(rationaleMessage: String) {
        EasyPermissions.requestPermissions(
            context,
            rationaleMessage,
            requestCodeAllPermissions,
            *allPermissionParams
        )
    }

    fun somePermissionPermanentlyDenied(deniedPermissions: List<String>): Boolean =
        EasyPermissions.somePermissionPermanentlyDenied(context, deniedPermissions)

    /**
     * Stops at the first permission not permanently denied; an empty list gives true.
     */
    fun allPermissionPermanentlyDenied(deniedPermissions: List<String>): Boolean {
        for (deniedPermission in deniedPermissions) {
            if (!EasyPermissions.permissionPermanentlyDenied(context, deniedPermission)) {
                return false
            }
        }
        return true
    }

    /**
     * Same test over all seven permissions instead of a list from the caller.
     */
    fun allPermissionPermanentlyDenied(): Boolean {
        for (deniedPermission in allPermissionParams) {
            if (!EasyPermissions.permissionPermanentlyDenied(context, deniedPermission)) {
                return false
            }
        }
        return true
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            context
        )
    }

    /**
     * Shows the EasyPermissions dialog that leads the user to this app's settings screen.
     */
    fun requestAppSettingsDialog() {
        AppSettingsDialog.Builder(context).build().show()
    }

    override fun get() = this
}
