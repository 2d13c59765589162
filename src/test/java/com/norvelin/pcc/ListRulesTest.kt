/*
 * Tests the rules PCCListSource applies when lists are activated or cows are tapped. Five extra
 * lists are serialized into the herd's lists folder, and the herd is opened again so it knows
 * them. Each call's LiveData is read through code, which returns the Right side's error code, or
 * null when the call succeeded. The sequence covers tapping on an inactive list, an unknown cow, a
 * vet list beside other lists, the limit on active lists and, finally, other lists beside an
 * active vet list.
 */
package com.norvelin.pcc

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.norvelin.legacy.LegacyTestHerd
import com.norvelin.legacy.LegacyTestHerd.TODO_LIST
import com.norvelin.pcc.datasource.PCCListSource
import com.norvelin.pcc.dto.core.Either
import com.norvelin.pcc.model.ListModel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class ListRulesTest {
    /**
     * Idles the main looper so a posted result is in place before it is read. A Left result or no
     * value at all gives null.
     */
    private fun code(live: LiveData<Either<ListModel.ListData, Int>>): Int? {
        shadowOf(Looper.getMainLooper()).idle()
        return (live.value as? Either.Right)?.right
    }

    @Test
    fun activationRefusalsAndTapErrors() {
        val app = PccTestApp()
        val lists = app.pcc.getListsFolderById(app.pcc.herdsFolder, app.herd.herdId)
        // "L" list files are ordinary lists and "V" files are vet lists. Each holds cows 101 and
        // 102 and item 2.
        for ((name, type) in listOf("TODO2" to "L", "TODO3" to "L", "TODO4" to "L", "TODO5" to "L", "VET1" to "V")) {
            ObjectOutputStream(File(lists, "$name.LIST").outputStream()).use {
                it.writeObject(hashMapOf<String, Any>("rpttype" to type, "commandName" to name, "rpttitle" to name,
                    "cows" to arrayListOf("101", "102"), "items" to arrayListOf(2)))
            }
        }
        // The herd is opened after the files are written, and this instance is the one checked at
        // the end.
        val herd = LegacyTestHerd.open(app.pcc)
        // The Unconfined dispatcher runs the source's work in place, leaving only the main-looper
        // post to idle.
        val source = PCCListSource(app.pcc, Dispatchers.Unconfined, ProcessLifecycleOwner.get().lifecycle)

        assertEquals(403, code(source.tapCow(TODO_LIST, 101)))       // list not active
        assertEquals(null, code(source.toggleList(TODO_LIST, true)))
        assertEquals(404, code(source.tapCow(TODO_LIST, 999)))       // no such cow
        assertEquals(502, code(source.toggleList("VET1", true)))     // vet/hospital lists only alone
        for (name in listOf("TODO2", "TODO3", "TODO4")) assertEquals(null, code(source.toggleList(name, true)))
        assertEquals(429, code(source.toggleList("TODO5", true)))    // at most 4 active
        // Refused activations leave both lists inactive.
        assertFalse(herd.getFilter("VET1").isActive || herd.getFilter("TODO5").isActive)

        // All four lists are turned off, so the vet list can then be activated alone.
        for (name in listOf(TODO_LIST, "TODO2", "TODO3", "TODO4")) assertEquals(null, code(source.toggleList(name, false)))
        assertEquals(null, code(source.toggleList("VET1", true)))
        assertEquals(503, code(source.toggleList(TODO_LIST, true)))  // nothing beside an active vet list
        // The refused activation leaves only the vet list active.
        assertEquals("VET1", herd.activeFilters.single().name)
    }
}
