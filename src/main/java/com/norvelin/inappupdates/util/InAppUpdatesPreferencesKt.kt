/*
 * Sentinel values used as defaults when no install session is stored.
 */
@file:JvmName("InAppUpdatesPreferencesKt")

package com.norvelin.inappupdates.util

const val NO_SESSION_SESSION_ID = 0

internal const val SESSION_INSTALL_NO_STATUS_VALUE = -2
