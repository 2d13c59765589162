package com.norvelin.inappupdates.firebaseremoteconfig

import com.google.android.gms.tasks.Task
import com.norvelin.inappupdates.firebaseremoteconfig.model.PccRemoteConfig

/**
 * Results come back as Tasks so callers can chain on them or await them.
 */
interface IFirebaseRemoteConfigManager {
    /**
     * This function is to intialise default values for fire base remote config
     */
    fun ensureInitialized(): Task<Boolean>

    /**
     * This is function to fetch remote config parameters
     */
    fun fetchParameters(): Task<PccRemoteConfig>
}
