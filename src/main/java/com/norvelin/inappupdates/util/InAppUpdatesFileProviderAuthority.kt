/*
 * Holds the FileProvider authority built from the host package name; init must run first.
 */
package com.norvelin.inappupdates.util

import android.content.Context

object InAppUpdatesFileProviderAuthority {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var fileProviderAuthority: String

    fun init(context: Context) {
        fileProviderAuthority = "${context.packageName}.library.file.provider"
    }

}
