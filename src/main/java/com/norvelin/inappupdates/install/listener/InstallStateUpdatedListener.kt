/*
 * A callback that receives install progress as one of the InstallStatus integer codes.
 */
package com.norvelin.inappupdates.install.listener

import com.norvelin.inappupdates.model.InstallStatus

interface InstallStateUpdatedListener {
    fun onStateUpdate(state: @InstallStatus Int)
}
