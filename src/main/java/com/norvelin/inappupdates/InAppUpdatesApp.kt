/*
 * Holds the library's process-wide context and runs its one-time setup: initializeApp stores the
 * context, then sets up the file provider authority and Koin, in that order.
 */
package com.norvelin.inappupdates

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.Keep

import com.google.android.gms.common.internal.Preconditions
import com.norvelin.inappupdates.di.KoinInitializer
import com.norvelin.inappupdates.util.InAppUpdatesFileProviderAuthority

/**
 * To use this library, it must be initialised first by calling [InAppUpdatesApp.initializeApp]
 * */
@Keep
object InAppUpdatesApp {

    @SuppressLint("StaticFieldLeak")
    private lateinit var applicationContext: Context

    @Keep
    fun initializeApp(context: Context) {
        // Keeps the application context rather than a possibly short-lived one, and falls back to
        // the given context only when it has none.
        applicationContext = if (context.applicationContext != null) {
            context.applicationContext
        } else context
        Preconditions.checkNotNull(applicationContext, "Application context cannot be null.")
        InAppUpdatesFileProviderAuthority.init(applicationContext)
        KoinInitializer.initKoin(applicationContext)
    }

    /**
     * Prefix for log tags, so DownloadManager logs under IAU-DownloadManager.
     */
    internal const val LOGGING_PREFIX = "IAU-"
}
