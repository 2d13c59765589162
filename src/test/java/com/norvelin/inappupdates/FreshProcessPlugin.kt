package com.norvelin.inappupdates

import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.ReflectionHelpers

/**
 * Test helper: Robolectric keeps a sandbox's statics from test to test but starts the Application and
 * the manifest's providers for each test, while Koin, WorkManager and FirebaseApp start once a
 * process. Clears them before each application start, as a new process would have them.
 */
class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        stopKoin()
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        FirebaseApp.clearInstancesForTest()
    }
}
