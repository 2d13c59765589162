package com.norvelin.inappupdates

import com.google.android.gms.tasks.Task
import com.norvelin.inappupdates.install.listener.InstallStateUpdatedListener

/**
 * Calls return Play services Tasks, so results arrive asynchronously through Task listeners.
 */
interface IAppUpdateManager {

    /**
     * Returns the update information for the app.
     */
    fun getAppUpdateInfo(): Task<AppUpdateInfo>

    /**
     * Request the start of an update flow for the given update.
     *
     * @param appUpdateInfo The update to start.
     * @return A Task with the result code of the update flow.
     * @see InstallStatus
     */
    fun startUpdateFlow(appUpdateInfo: AppUpdateInfo): Task<Int>
    /**
     * Requests completion of the update. Can be called from your
     * InstallStateUpdatedListeners or other methods.
     */
    fun completeUpdate(): Task<Unit>

    /**
     * Registers a listener to be called when install state is updated.
     */
    fun registerInstallStateUpdateListener(listener: InstallStateUpdatedListener)

    /**
     * Unregisters the listener that was previously registered by a call to
     * registerInstallStateUpdateListener.
     */
    fun unregisterInstallStateUpdateListener()

    /**
     * Discards the current upgrade session.
     *
     * @param deleteCache delete cached update if true.
     */
    fun discardUpgradeSession(deleteCache: Boolean = true)

    /**
     * Indicate that a Beta Channel user has left the channel.
     */
    fun exitBetaChannel()

    /**
     * Indicate whether or not the user have subscribed to testing channel.
     */
    val isBetaChannelActive: Boolean

}
