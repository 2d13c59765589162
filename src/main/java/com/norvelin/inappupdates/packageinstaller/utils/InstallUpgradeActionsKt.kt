@file:JvmName("InstallUpgradeActionsKt")

package com.norvelin.inappupdates.packageinstaller.utils

// Intent Actions to handle the Session Package Installation
const val ACTION_PACKAGE_INSTALLED =
    "com.norvelin.inappupdates.SESSION_API_PACKAGE_INSTALLED"

// Intent Actions to handle the App Upgrade
const val EXTRA_UPGRADE_FILE_NAME =
    "com.norvelin.inappupdates.UPGRADE_FILE_NAME"

/**
 * Sent by the package-replaced receiver. It differs from ACTION_STOP_SERVICE so the service can
 * tell start from stop.
 */
const val ACTION_UPGRADE_INSTALLED =
    "com.norvelin.inappupdates.PACKAGE_REPLACED"

const val ACTION_STOP_SERVICE = "com.norvelin.inappupdates.STOP_SERVICE"
