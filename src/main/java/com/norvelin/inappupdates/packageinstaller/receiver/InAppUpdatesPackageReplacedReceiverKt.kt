/*
 * Holds the log tag used by the package-replaced receiver.
 */
@file:JvmName("InAppUpdatesPackageReplacedReceiverKt")

package com.norvelin.inappupdates.packageinstaller.receiver

internal const val TAG = "IAU-PkgReplacedReceiver"
