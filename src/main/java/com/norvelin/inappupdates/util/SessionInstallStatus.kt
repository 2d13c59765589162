/*
 * Session id, install status and file name, saved as JSON by InAppUpdatesPreferences.
 */
package com.norvelin.inappupdates.util

data class SessionInstallStatus(
    var sessionID: Int = NO_SESSION_SESSION_ID,
    var status: Int = SESSION_INSTALL_NO_STATUS_VALUE,
    var fileName: String = ""
)
