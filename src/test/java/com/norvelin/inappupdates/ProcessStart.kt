package com.norvelin.inappupdates

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric

/**
 * Test helper: creates the manifest's content providers, highest initOrder first, as the platform does
 * when the app's process starts (Robolectric creates none): FirebaseInitProvider, androidx.startup's
 * InitializationProvider (InAppUpdateInitializer), InAppUpdatesFileProvider.
 */
fun startManifestProviders(app: Application) {
    @Suppress("DEPRECATION")
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers
        .sortedByDescending { it.initOrder }
        .forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
}
