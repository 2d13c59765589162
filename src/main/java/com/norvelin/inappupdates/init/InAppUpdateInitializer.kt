/*
 * An AndroidX App Startup initializer that passes the context to InAppUpdatesApp.initializeApp and
 * then logs once that call returns.
 */
package com.norvelin.inappupdates.init

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.norvelin.inappupdates.InAppUpdatesApp

private const val TAG = "IAU-Initializer"

internal class InAppUpdateInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        InAppUpdatesApp.initializeApp(context)
        Log.i(TAG, "InAppUpdate Lib Initialized")
    }

    /**
     * No other initializers need to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
