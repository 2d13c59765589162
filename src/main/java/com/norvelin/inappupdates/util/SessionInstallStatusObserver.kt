/*
 * Holds one process-wide install status string and calls the optional callback with the old and
 * new values whenever an assignment changes it.
 */
package com.norvelin.inappupdates.util

import kotlin.properties.Delegates

object SessionInstallStatusObserver {
    var onSessionInstallStatusChanged: ((String, String) -> Unit)? = null

    var sessionInstallStatus: String by Delegates.observable("") { _,
                                                                   oldValue,
                                                                   newValue ->
        if(newValue != oldValue){
            onSessionInstallStatusChanged?.invoke(oldValue, newValue)
        }
    }
}
