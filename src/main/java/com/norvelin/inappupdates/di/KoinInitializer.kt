/*
 * Starts the Koin container for the library, registering one shared instance each of WorkManager,
 * a logging Ktor client, the notification and installer managers and the preferences object.
 * DownloadWorker is a factory, built anew per request, with its two constructor arguments resolved
 * from these singletons. initKoin must run before any dependency is resolved.
 */
package com.norvelin.inappupdates.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import com.norvelin.inappupdates.download.notification.DownloadNotificationManager
import com.norvelin.inappupdates.download.worker.DownloadWorker
import com.norvelin.inappupdates.notification.BaseNotification
import com.norvelin.inappupdates.packageinstaller.PackageInstallerManager
import com.norvelin.inappupdates.packageinstaller.notification.UpgradeNotificationManager
import com.norvelin.inappupdates.util.InAppUpdatesPreferences
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.component.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

object KoinInitializer: KoinComponent {
    fun initKoin(context: Context) {
        startKoin {
            androidContext(context)
            // Lets WorkManager create workers through Koin, so DownloadWorker can receive injected
            // arguments instead of only the default worker constructor.
            workManagerFactory()
            modules(
                module {
                    // Context here is the one registered by androidContext above.
                    single { WorkManager.getInstance(get(Context::class)) }
                    single { initKtorClient() }
                    single { BaseNotification() }
                    single { DownloadNotificationManager() }
                    single { UpgradeNotificationManager() }
                    single { PackageInstallerManager() }
                    // InAppUpdatesPreferences is an object, so this registers that existing
                    // instance.
                    single { InAppUpdatesPreferences }
                    // Worker definitions are looked up by their class qualifier
                    factory(named<DownloadWorker>()) { DownloadWorker(get(), get()) } bind ListenableWorker::class
                }
            )
        }
    }

    private fun initKtorClient(): HttpClient {
        return HttpClient(Android) {
            install(Logging) {
                logger = Logger.ANDROID
                // ALL logs headers and bodies of every request through Android's log.
                level = LogLevel.ALL
            }
        }
    }
}
