/*
 * Tests for backing up herd data into a documents folder the user picked. pickedFolder registers
 * TestDocumentsProvider and takes a persisted read/write grant on a tree. It stores that tree as
 * the recovery location and returns the File it lies at under external storage. The first test
 * drives BackUpActivity end to end: it makes a backup, checks the zip's name and entries, then
 * shares and deletes it through the row's menu, with a rotation in between. The second test calls
 * BackUpViewModel directly and walks its refusals in order: empty path, missing grant, nothing to
 * save, and a zip that cannot be made.
 */
package com.norvelin.pcc

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.norvelin.legacy.LegacyTestHerd.TODO_LIST
import com.norvelin.legacy.pcc.MarkType
import com.norvelin.legacy.pcc.Setting
import com.norvelin.legacy.pcc.Settings
import com.norvelin.pcc.PccTestApp.Companion.waitUntil
import com.norvelin.pcc.helper.ContentResolverProvider
import com.norvelin.pcc.view.activity.BackUpActivity
import com.norvelin.pcc.viewmodel.BackUpViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceDocumentsQueries::class])
class BackUpTest {
    /** The recovery folder the user picked (a persisted tree grant), and backups allowed. */
    private fun pickedFolder(app: PccTestApp): File {
        // The provider is created with grantUriPermissions and MANAGE_DOCUMENTS, so that a grant
        // on its tree uri can be taken below.
        Robolectric.buildContentProvider(TestDocumentsProvider::class.java)
            .create(ProviderInfo().apply { authority = TestDocumentsProvider.AUTHORITY; exported = true; grantUriPermissions = true
                readPermission = android.Manifest.permission.MANAGE_DOCUMENTS; writePermission = android.Manifest.permission.MANAGE_DOCUMENTS })
        // The test relies on this document id resolving to the PCCBackup folder returned at the
        // end, as the isDirectory check in the first test shows.
        val tree = DocumentsContract.buildTreeDocumentUri(TestDocumentsProvider.AUTHORITY, "primary:PCCBackup")
        // The persisted grant is what the view model checks; without it the backup is refused, as
        // the second test shows.
        app.pcc.contentResolver.takePersistableUriPermission(tree,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        Settings.setBoolean(Setting.allow_backup_transactions, true)
        // The location is stored as the tree uri's string form, the same form the second test
        // passes to performBackUp.
        Settings.setString(Setting.pcc_recovery_location, tree.toString())
        return File(Environment.getExternalStorageDirectory(), "PCCBackup")
    }

    @Test
    fun backUpWritesTheHerdJournalsAndPendingTransactionsIntoAZipListedForShareAndDelete() {
        val app = PccTestApp()
        app.pcc.enableFilter(app.herd.getFilter(TODO_LIST))
        // Tapping cow 101 on the active list leaves a pending transaction. Without one, the backup
        // reports that there is nothing to save.
        app.pcc.processCow(101, MarkType.TAP, TODO_LIST, false, false)

        val folder = pickedFolder(app)

        val controller = Robolectric.buildActivity(BackUpActivity::class.java).setup()
        var activity = controller.get()
        assertTrue(folder.isDirectory)
        activity.findViewById<Button>(com.norvelin.legacy.pcc.R.id.back_up_btn).performClick()
        // The backup runs in the background. The test waits until a zip exists and the loading
        // layout is hidden again.
        waitUntil { folder.list()!!.any { it.endsWith(".zip") } && activity.findViewById<android.view.View>(
            com.norvelin.legacy.pcc.R.id.loading_layout_back_up_activity).visibility == android.view.View.GONE }

        // The folder must hold exactly one file, the new zip.
        val zip = folder.listFiles()!!.single()
        // The name is TRANSACTION_, the herd id, eight digits and six digits, then .zip.
        assertTrue(zip.name, zip.name.matches(Regex("TRANSACTION_${app.herd.herdId}_\\d{8}_\\d{6}\\.zip")))
        ZipFile(zip).use { z ->
            val names = z.entries().toList().map { it.name }
            assertTrue(names.toString(), names.any { it.endsWith(".journal") })
            assertTrue(names.toString(), names.any { it.endsWith(".LIST") })
            val transactions = z.getInputStream(z.getEntry("transactions.txt")).reader().readText()
            // The transactions file holds the tapped cow, and every line ends with CRLF.
            assertTrue(transactions, transactions.contains("ID=101") && transactions.endsWith("\r\n"))
            // transactions.txt is the last entry written.
            assertEquals("transactions.txt", names.last())
        }

        // the backup is listed; its row shares the zip and deletes it (the menu kept across a rotation), and the list empties
        fun list() = activity.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.back_up_list)
        waitUntil { list().adapter?.itemCount == 1 }
        // The RecyclerView is measured and laid out first, because without a layout it has no view
        // holders to click. Idling runs the row click so the menu fragment is added. After an
        // optional recreate, the item is clicked in the one fragment of the current activity.
        fun menu(item: Int, rotate: Boolean = false) {
            list().measure(0, 0)
            list().layout(0, 0, 480, 800)
            list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            if (rotate) activity = controller.recreate().get()
            activity.supportFragmentManager.fragments.single().requireView().findViewById<View>(item).performClick()
        }
        menu(R.id.textView_backup_menu_item_share)
        // The started activity carries the share intent in EXTRA_INTENT, as a chooser does, so the
        // stream uri is read from that inner intent.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Only the text after the last slash of the uri's last segment is compared with the zip's
        // file name.
        assertEquals(zip.name, shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!.substringAfterLast('/'))
        // The menu fragment must be gone before the row is clicked again for the second menu.
        waitUntil { activity.supportFragmentManager.fragments.isEmpty() }
        menu(R.id.textView_backup_menu_item_delete, rotate = true)
        // Deleting through the menu removes the file and empties the list.
        waitUntil { folder.list()!!.isEmpty() && list().adapter!!.itemCount == 0 }
    }

    @Test
    fun backUpIsRefusedWithoutAFolderItsGrantOrAnythingToSaveAndFailsWhenItCannotZip() {
        val app = PccTestApp()
        // The model is built directly on a plain Activity's resolver, so no BackUpActivity is
        // involved.
        val model = BackUpViewModel(ContentResolverProvider(Robolectric.buildActivity(Activity::class.java).get()), app.pcc)
        // The first three outcomes are read straight after each call without idling, so they must
        // be set before performBackUp returns.
        model.performBackUp("")
        assertEquals(R.string.backup_error_empty_path, model.uiState.value!!.errorMessage)
        val tree = DocumentsContract.buildTreeDocumentUri(TestDocumentsProvider.AUTHORITY, "primary:PCCBackup").toString()
        model.performBackUp(tree)
        assertEquals(R.string.backup_error_uri_permission_not_granted, model.uiState.value!!.errorMessage)
        app.pcc.contentResolver.takePersistableUriPermission(Uri.parse(tree),
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Once the grant is held, the herd still has no pending transaction, so only an info
        // message results.
        model.performBackUp(tree)
        assertEquals(R.string.backup_info_no_transaction_to_backup, model.uiState.value!!.infoMessage)

        // a folder inside a subfolder of the herd's cannot be zipped: the backup fails and leaves no zip
        app.pcc.enableFilter(app.herd.getFilter(TODO_LIST))
        app.pcc.processCow(101, MarkType.TAP, TODO_LIST, false, false)
        // This nests a folder two levels deep inside the herd's folder, the case the comment above
        // says cannot be zipped.
        File(app.pcc.getHerdFolderById(app.pcc.herdsFolder, app.herd.herdId), "notes/old").mkdirs()
        val folder = pickedFolder(app).apply { mkdirs() }
        // The backup runs sequentially, and the looper is idled next so the posted result reaches
        // uiState.
        model.performBackUp(tree, executeSequentially = true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.string.backup_error_zip_file_not_created, model.uiState.value!!.errorMessage)
        // The failed backup leaves the picked folder empty.
        assertEquals(0, folder.list()!!.size)
    }
}
