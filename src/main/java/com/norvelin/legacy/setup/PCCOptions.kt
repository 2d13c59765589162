/*
 * Bundles the storage and support-file settings, and decides which features are on for a given PCC
 * from its license and the Android version.
 */
package com.norvelin.legacy.setup

import android.os.Build
import com.norvelin.legacy.pcc.PCC

data class PCCOptions(
    val useInternalStorage: Boolean = Build.VERSION.SDK_INT >= 30,
    val supportFiles: SupportFiles = SupportFiles(),
) {

    enum class Feature {
        BACKUP_FEATURE
    }

    fun isFeatureEnabled(pcc: PCC, feature: Feature): Boolean {
        pcc.license ?: return false
        return when (feature) {
            // Backup needs a license that is not read-only and Android API 30 or later.
            Feature.BACKUP_FEATURE -> !pcc.license.isReadOnly() && Build.VERSION.SDK_INT >= 30
        }
    }
}
