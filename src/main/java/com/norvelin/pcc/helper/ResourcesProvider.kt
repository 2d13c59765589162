/*
 * Builds the user-facing permission texts from string resources. Fixed strings are read once at
 * construction; the two message methods take a map from group name to granted flag, with names
 * from the group getters.
 */
package com.norvelin.pcc.helper

import android.content.Context
import com.norvelin.pcc.R
import java.util.Locale
import javax.inject.Provider

class ResourcesProvider constructor(val context: Context): Provider<ResourcesProvider> {
    /**
     * Both placeholders are filled here, the button label upper-cased in the default locale as it
     * was at construction.
     */
    private val permissionReturnedFromAppSettingsText = context.getString(
        R.string.permission_returned_from_app_settings,
        context.getString(R.string.main_form_name), context.getString(R.string.permissions_button_request).uppercase(Locale.getDefault())
    )
    private val allowed = context.getString(R.string.permission_allowed)

    private val denied = context.getString(R.string.permission_denied)

    /**
     * Lists only denied groups, one "- name" line each, so {Phone=false, Storage=true} yields just
     * "- Phone"; an all-granted map leaves the list empty.
     */
    fun getRationaleDescriptionMessage(data: Map<String, Boolean>): String {
        return context.getString(
            R.string.permission_rationale_all_permissions,
            data.filter {
                !it.value
            }.map {
                "- ${it.key}"
            }.joinToString("\n")
        )
    }

    /**
     * Lists every group, separated by blank lines, as "-name: " followed by the allowed or denied
     * text.
     */
    fun getDescriptionMessageByGrantedPermissions(data: Map<String, Boolean>): String {
        return "${permissionReturnedFromAppSettingsText} \n\n${
            data.map {
                "-${it.key}: ${
                    if (it.value) {
                        allowed
                    } else {
                        denied
                    }
                }"
            }.joinToString("\n\n")
        }"
    }

    fun getPhoneGroupName(): String = context.getString(R.string.permission_phone)
    fun getStorageGroupName(): String = context.getString(R.string.permission_storage)
    fun getLocationGroupName(): String = context.getString(R.string.permission_location)
    fun getContactGroupName(): String = context.getString(R.string.permission_contacts)

    fun getRationaleAllFilesAccessPermissionMessage(): String = context.getString(R.string.all_access_files_permission_dialog_description)

    override fun get() = this
}
