package com.norvelin.pcc

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import com.norvelin.inappupdates.startManifestProviders
import com.norvelin.legacy.pcc.forms.MainForm
import com.norvelin.pcc.helper.AllFilesAccessHelper
import com.norvelin.pcc.view.activity.EULActivity
import com.norvelin.pcc.view.activity.StarterActivity
import com.norvelin.pcc.view.dialog.AllFilesAccessPermissionDialog
import com.norvelin.pcc.view.fragment.PermissionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class StartStepsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** The device's shared storage and its app-op for all-files access (Settings' "Allow access to manage all files"). */
    private fun allFilesAccess(allowed: Boolean) {
        ShadowEnvironment.addExternalDir("storage")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            Process.myUid(), app.packageName, if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    @Test
    fun grantedStartOpensTheEulaWhoseAcceptOpensMainForm() {
        shadowOf(app).grantPermissions(*permissions)
        allFilesAccess(true)
        startManifestProviders(app)
        PccTestApp()
        val starter = Robolectric.buildActivity(StarterActivity::class.java).setup().get()
        assertTrue(starter.isFinishing)
        val eulaIntent = shadowOf(app).nextStartedActivity
        assertEquals(EULActivity::class.java.name, eulaIntent.component!!.className)

        val eula = Robolectric.buildActivity(EULActivity::class.java, eulaIntent).setup().get()
        assertTrue(eula.findViewById<TextView>(com.norvelin.legacy.pcc.R.id.eulaContent).text.isNotBlank())
        eula.findViewById<Button>(com.norvelin.legacy.pcc.R.id.buttonAccept).performClick()
        val mainIntent = shadowOf(app).nextStartedActivity
        assertEquals(MainForm::class.java.name, mainIntent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, mainIntent.flags)
        assertNotNull(Robolectric.buildActivity(MainForm::class.java, mainIntent).setup().get())

        // once accepted, the agreement is not shown again
        val again = Robolectric.buildActivity(EULActivity::class.java, eulaIntent).create().get()
        assertTrue(again.isFinishing)
        assertEquals(MainForm::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutAllFilesAccessTheDialogLeadsToItsSettingsAndBackToTheEula() {
        shadowOf(app).grantPermissions(*permissions)
        allFilesAccess(false)
        shadowOf(app.packageManager).addResolveInfoForIntent(AllFilesAccessHelper.getManageAppAllFileAccessPermissionIntent(),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "AllFiles" } })
        val starter = Robolectric.buildActivity(StarterActivity::class.java).setup().get()
        val dialog = starter.supportFragmentManager.findFragmentByTag("AllFilesAccessPermissionDialog") as AllFilesAccessPermissionDialog
        dialog.requireView().findViewById<Button>(R.id.btnGoToSettingPage).performClick()
        val asked = generateSequence { shadowOf(starter).nextStartedActivityForResult }
            .first { it.intent.action == Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION }
        assertEquals("package:com.norvelin.pcc", asked.intent.dataString)

        allFilesAccess(true)
        shadowOf(starter).receiveResult(asked.intent, 0, null)
        assertTrue(starter.isFinishing)
        assertEquals(EULActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun deniedPermissionsAreAskedForAndTheScreenListsThemUntilQuit() {
        allFilesAccess(false)
        val starter = Robolectric.buildActivity(StarterActivity::class.java).setup().get()
        assertEquals(permissions.toList(), shadowOf(starter).lastRequestedPermission.requestedPermissions.toList())
        starter.onRequestPermissionsResult(shadowOf(starter).lastRequestedPermission.requestCode, permissions,
            IntArray(permissions.size) { -1 })
        val fragment = starter.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as PermissionsFragment
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == EULActivity::class.java.name })
        assertTrue(fragment.requireView().findViewById<TextView>(com.norvelin.legacy.pcc.R.id.permissionsContent).text.isNotBlank())
        fragment.requireView().findViewById<Button>(com.norvelin.legacy.pcc.R.id.buttonQuit).performClick()
        assertTrue(starter.isFinishing)
    }
}
