/*
 * Wraps Firebase Remote Config behind Play services Tasks: construction applies bundled defaults
 * and fetch settings, and fetchParameters fetches, activates and parses the pcc_released_version
 * JSON into a PccRemoteConfig. Each method completes its own TaskCompletionSource in a
 * continuation on a shared cached thread pool. fetchParameters does not wait for the
 * initialization task.
 */
package com.norvelin.inappupdates.firebaseremoteconfig

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.norvelin.inappupdates.R
import com.norvelin.inappupdates.firebaseremoteconfig.model.PccRemoteConfig
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors

class FirebaseRemoteConfigManager : IFirebaseRemoteConfigManager {

    companion object {
        /**
         * A fetch within 60 seconds of the last successful one may be served from cache rather
         * than the server.
         */
        private const val REMOTE_CONFIG_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 60L
        private const val REMOTE_CONFIG_FETCH_TIME_OUT_IN_SECONDS = 10L

        private const val TAG = "FRC-Manager"
        const val PCC_RELEASED_VERSION = "pcc_released_version"
    }

    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    private val configSettings: FirebaseRemoteConfigSettings =
        FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(REMOTE_CONFIG_MINIMUM_FETCH_INTERVAL_IN_SECONDS)
            .setFetchTimeoutInSeconds(REMOTE_CONFIG_FETCH_TIME_OUT_IN_SECONDS)
            .build()

    private val executor = Executors.newCachedThreadPool()

    init {
        // The returned Task is discarded here, so callers who need the outcome call
        // ensureInitialized themselves, which applies defaults and settings again.
        ensureInitialized()
    }


    override fun ensureInitialized(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()

        try {
            val setDefaultsAsync = remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

            val setConfigSettingsAsync = remoteConfig.setConfigSettingsAsync(configSettings)

            val allTask = Tasks.whenAllComplete(setDefaultsAsync, setConfigSettingsAsync)

            // Runs after both tasks finish, whether they succeeded or failed, and resolves true
            // only when both succeeded, false otherwise.
            allTask.continueWith(executor) {
                source.setResult(setDefaultsAsync.isSuccessful && setConfigSettingsAsync.isSuccessful)
            }

        } catch (e: CancellationException) {
            Log.e(TAG, "fetchAndActivateConfigParameters: ${e.message}", e)
        }

        return source.task
    }

    override fun fetchParameters(): Task<PccRemoteConfig> {
        val source = TaskCompletionSource<PccRemoteConfig>()

        val fetchAndActivate = remoteConfig.fetchAndActivate()

        val allTask = Tasks.whenAllComplete(fetchAndActivate)
        // Runs whether fetchAndActivate succeeded or failed, so parsing uses whatever value is
        // active at that point: the defaults or an earlier fetch.
        allTask.continueWith(executor) {
            val pccRemoteConfigJson = remoteConfig[PCC_RELEASED_VERSION].asString()
            source.setResult(Gson().fromJson(pccRemoteConfigJson, PccRemoteConfig::class.java))
        }

        return source.task
    }

}
