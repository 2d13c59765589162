/*
 * Checks whether the app holds all-files storage access, builds the settings intent that asks for
 * it for this fixed package, and reports whether any activity resolves an intent, so a launch with
 * no handler can be avoided.
 */
package com.norvelin.pcc.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings

object AllFilesAccessHelper {

    fun hasAllFilesPermission(): Boolean {
        return Environment.isExternalStorageManager()
    }

    fun getManageAppAllFileAccessPermissionIntent(): Intent {
        val url = Uri.parse("package:com.norvelin.pcc")
        return Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, url)
    }

    fun checkHandlingIntentPossibility(
        context: Context,
        intent: Intent
    ): Boolean {
        val handledIntent = context
            .packageManager
            .queryIntentActivities(intent, 0)

        return handledIntent.size > 0
    }
}
