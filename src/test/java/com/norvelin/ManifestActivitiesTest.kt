/*
 * A Robolectric test that takes every activity declared in the manifest, builds the intent its
 * caller would send, and creates the activity through setup(). Failures are collected rather than
 * stopping the run at the first one. The init block prepares state that all the activities share:
 * mounted external storage, the providers, the package for the app's uid, a hospital list file,
 * and the opened test herd with extra overhead tables. callerIntent maps each activity name to its
 * intent, and modal packs arguments into the "args" bundle. The single assertion at the end prints
 * each failure on its own line.
 */
package com.norvelin

import android.app.Activity
import com.norvelin.dsee.block.BlockOps
import com.norvelin.legacy.pcc.allowEmbeddedActivities
import android.os.Environment
import android.os.Process
import android.util.Log
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import com.norvelin.inappupdates.startManifestProviders
import org.robolectric.shadows.ShadowEnvironment
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import com.norvelin.dsee.TestHerd
import com.norvelin.legacy.android.exchange.DiscoveredServer
import com.norvelin.legacy.pcc.exchange.PendingChangesException
import com.norvelin.legacy.pcc.forms.ui.WeeklyMilkWeightChart
import com.norvelin.pcc.PccTestApp
import com.norvelin.pcc.view.activity.ListActivity
import com.norvelin.pcc.view.activity.event.PrevEntryActivity
import com.norvelin.legacy.LegacyTestHerd
import com.norvelin.legacy.pcc.bg.activity.BreedingGridInfoActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

/** Every activity in the manifest opens from an intent as its caller sends it (the test herd open, PCCService bound). */
@RunWith(RobolectricTestRunner::class)
class ManifestActivitiesTest {
    /**
     * One app and its pcc are shared by every activity built in the test, so state one activity
     * leaves behind is seen by the next.
     */
    private val app = PccTestApp()
    private val pcc = app.pcc

    init {
        // The host's part (as StartApp): shared storage, the manifest's providers, the app's uid, and the
        // system context ActivityThread gives embedded activities (AdminForm's tabs), which Robolectric leaves unset.
        ShadowEnvironment.setExternalStorageState(ShadowEnvironment.addExternalDir("emulated"), Environment.MEDIA_MOUNTED)
        startManifestProviders(pcc)
        shadowOf(pcc.packageManager).setPackagesForUid(Process.myUid(), pcc.packageName)
        allowEmbeddedActivities()
        // A hospital list beside the test herd's to-do list
        val lists = pcc.getListsFolderById(pcc.herdsFolder, TestHerd.HERD_ID)
        // The file is written only when it is absent, as a serialized map: report type "H",
        // command "HOSP1", cow "102", item 2.
        if (!File(lists, "HOSP1.LIST").exists()) ObjectOutputStream(FileOutputStream(File(lists, "HOSP1.LIST"))).use {
            it.writeObject(hashMapOf("rpttype" to "H", "commandName" to "HOSP1", "cows" to arrayListOf("102"), "items" to arrayListOf(2)))
        }
        LegacyTestHerd.open(pcc)
        // Tables the herd server sends with a herd that the test herd leaves out: entry events, protocols, breeding-grid items.
        val overhead = pcc.herd.overhead
        // Every described event number is made an entry event.
        overhead.entryEventsList = overhead.eventDescriptionList.map { it.eventNumber }
        overhead.entryItemsList = listOf(2)
        overhead.protocolMap = BlockOps.loadProtocols(overhead)
        overhead.breedingItems = intArrayOf(2)
        overhead.breedingItemsNames = mapOf(2 to "LACT")
    }

    /** As SequencingService / Controller.showModalActivity send a form its arguments. */
    private fun modal(name: String, vararg args: Serializable): Intent {
        val b = Bundle()
        // "args" is put only when arguments are given, so a form with none gets just the modal
        // flag.
        if (args.isNotEmpty()) b.putSerializable("args", args)
        b.putBoolean("modal", true)
        return Intent().setClassName(pcc, name).putExtras(b)
    }

    private fun callerIntent(name: String): Intent {
        val forms = "com.norvelin.legacy.pcc.forms."
        // Every .HERD file in the herds folder, passed as a Serializable array; the !! fails the
        // test when the folder cannot be listed.
        val herds = pcc.herdsFolder.listFiles { f -> f.name.endsWith(".HERD") }!!.map { it as Serializable }.toTypedArray()
        val pce = PendingChangesException("Herd", TestHerd.HERD_ID, "87654321", false)
        // Names in the forms package are matched without their prefix, so
        // "com.norvelin.legacy.pcc.forms.AboutForm" becomes "AboutForm"; other names are matched
        // in full.
        return when (name.removePrefix(forms)) {
            // AdminForm's tabs: AdminForm starts them inside itself
            "SettingsForm", "TestNetworkForm", "ChangelogForm", "AboutForm" -> Intent().setClassName(pcc, forms + "AdminForm")
            "com.norvelin.pcc.view.activity.ListActivity" -> ListActivity.getIntent(pcc, LegacyTestHerd.TODO_LIST, "To do")
            "com.norvelin.pcc.view.activity.event.PrevEntryActivity" -> PrevEntryActivity.getIntent(pcc, 101, eventCode = 8)
            "org.achartengine.GraphicalActivity" -> WeeklyMilkWeightChart().execute(pcc, pcc.herd.getCowFromID(101))
            "com.norvelin.legacy.pcc.bg.activity.BreedingGridInfoActivity" -> BreedingGridInfoActivity.getIntent(pcc, 0)
            "com.norvelin.legacy.android.StacktraceForm" -> Intent("com.norvelin.legacy.android.action.VIEWSTACKTRACE")
                .putExtra("message", "m").putExtra("throwable", RuntimeException("x"))
            "SelectHerdsForm", "DeleteHerdForm" -> modal(name, herds, TestHerd.HERD_ID + ".HERD")
            "HerdIdConfirmationForm" -> modal(name, pce, "title", "message")
            "PendingChangesForm" -> modal(name, pce)
            "ManageTransactionsForm", "EraseTransactionsForm" -> modal(name, (pcc.herd as com.norvelin.persistence.Snapshotable).getRecentTransactions(50) as ArrayList<*>)
            "WifiSetupServerForm", "NoWifiSetupServerForm" -> modal(name, "127.0.0.1")
            "SelectServersForm" -> modal(name, DiscoveredServer("127.0.0.1", TestHerd.HERD_ID))
            "SystemDateDifferenceForm" -> modal(name, "1 day")
            "ShowMessageForm" -> modal(name, "title", "message", "OK")
            "ShowYesNoMessageForm", "ShowYesNoMessageServiceForm" -> modal(name, "title", "message", "Yes", "No")
            "VetEnterForm", "VetEnterFormFastWorkflow" -> modal(name, 101, "T", false)
            "HospitalForm" -> {
                pcc.enableFilter(pcc.herd.getFilter("HOSP1")) // PCCService opens it while a hospital list is active
                modal(name, 102, "T")
            }
            "PenListForm" -> modal(name, arrayOf(1, 2), arrayOf(null, "North", "South"), 0)
            "ValidatePenForm" -> modal(name, 101, true)
            "PickListForm" -> modal(name, "caption", "a;b")
            "InitTextForm" -> modal(name, "EID", true, "")
            "UnknownEIDForm" -> modal(name, 982000000000001L)
            "dialogs.DuplicatedEidDialogK" -> modal(name, hashMapOf(TestHerd.EID to "101, 102"))
            "ExpertBatchForm" -> Intent().setClassName(pcc, name).putExtra("IS_SIMPLE", true)
            "EventCodeForm", "dialogs.ItemEntryDialog" -> Intent().setClassName(pcc, name).putExtra("cowId", 101)
            "CowCardForm" -> Intent("com.norvelin.legacy.pcc.action.VIEWCOW").putExtra("cowId", 101).putExtra("allowNewEvent", true)
            "EventEntryForm" -> Intent("com.norvelin.legacy.pcc.action.EVENTENTRY").putExtra("cowId", 101).putExtra("eventCode", 1)
            "AbortEntryForm" -> Intent("com.norvelin.legacy.pcc.action.ABORTENTRY").putExtra("cowId", 101)
                .putExtra("eventObjectId", 0).putExtra("requestCode", 2003).putExtra("eventCode", 12)
            "PickCowForm" -> Intent("com.norvelin.legacy.pcc.action.PICKCOW").putExtra("args", arrayOf<Any>(arrayListOf(101, 102)))
            "NumberOfExpectedServersForm", "UnconfirmedStorageForm", "QuickHelpDialog", "HTTagForm", "child.DiscoveryActivity" -> modal(name)
            else -> Intent().setClassName(pcc, name)
        }
    }

    @Test
    fun everyActivityOpens() {
        // Every activity the package manager lists for this package is tried, in the order it
        // returns them.
        val activities = pcc.packageManager.getPackageInfo(pcc.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val failed = ArrayList<String>()
        for (info in activities) {
            val intent = callerIntent(info.name)
            // Resolving sets the component for intents that carry only an action, such as the
            // EVENTENTRY one.
            intent.component = intent.resolveActivity(pcc.packageManager)
            // Clearing the log first means only the errors logged while this activity is built are
            // counted against it.
            ShadowLog.clear()
            try {
                // setup() takes the activity through create, start and resume, so an exception
                // thrown in any of them reaches the catch below.
                @Suppress("UNCHECKED_CAST")
                val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                // SettingsForm saves on SAVE-SETTING threads that post back to the UI thread: let them land in this turn
                Thread.getAllStackTraces().keys.filter { it.name == "SAVE-SETTING" }.forEach { it.join(10000) }
                // Running the main looper's queued work lets posted tasks, such as a late
                // finish(), happen before the checks.
                shadowOf(Looper.getMainLooper()).idle()
                if (activity.isFinishing) failed.add(info.name + ": finished at once")
                // forms catch what their onCreate throws and log it
                ShadowLog.getLogs().filter { it.throwable != null && it.type >= Log.ERROR }.forEach { failed.add(info.name + ": " + it.throwable) }
            } catch (e: Throwable) {
                // The error is recorded and the loop goes on to the next activity.
                failed.add(info.name + ": " + e)
                e.printStackTrace()
            }
        }
        // The message joins every failure, one per line, so a single run reports all broken
        // activities.
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }
}
