package com.norvelin.inappupdates

import androidx.core.content.FileProvider
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.ReflectionHelpers

/**
 * Test helper: Robolectric keeps a sandbox's statics from test to test but starts the Application and
 * the manifest's providers for each test, while androidx.startup, Koin, WorkManager, FirebaseApp and
 * FileProvider's roots are set once a process. Clears them before each application start, as a new process would have them.
 */
class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        stopKoin()
        ReflectionHelpers.getStaticField<WorkManagerImpl?>(WorkManagerImpl::class.java, "sDefaultInstance")?.workDatabase?.close()
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        FirebaseApp.clearInstancesForTest()
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }
}
