package com.norvelin.inappupdates.di

import android.util.Log
import io.ktor.client.features.logging.Logger

/**
 * Logger.ANDROID for Ktor 1.6, which has none: the client's log lines go to Logcat.
 */
internal val Logger.Companion.ANDROID: Logger
    get() = object : Logger {
        override fun log(message: String) {
            Log.i("IAU-HttpClient", message)
        }
    }
