/*
 * Follows the Bluetooth scanner path under Robolectric. With Bluetooth and GPS enabled, scanEnable
 * leads to DiscoveryActivity, and its found-device and discovery-finished broadcasts make the app
 * select the device. The worker's socket shadow then acts as the wire: bytes written to its input
 * feeder arrive as reads, and commands the worker sends show up in its output sink. Three reads
 * are checked in turn: a tag that marks cow 102, a repeat of that tag that is dropped, and an NFC
 * reply whose id is broadcast.
 */
package com.norvelin.legacy.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import com.norvelin.dsee.TestHerd
import com.norvelin.legacy.pcc.Intents
import com.norvelin.legacy.pcc.forms.child.DiscoveryActivity
import com.norvelin.pcc.PccTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** With no scanner known, the Bluetooth reader asks DiscoveryActivity for one, connects, and feeds tags and NFC ids to PCCService. */
@RunWith(RobolectricTestRunner::class)
class BluetoothScannerTest {
    private val app = PccTestApp()
    private val pcc = app.pcc
    private val service = app.service

    @Test
    fun discoveredScannerIsPickedAndItsTagsAndNfcIdsReachTheService() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(pcc.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        service.scanEnable()
        var started: Intent? = null
        // The activity start is polled rather than read once. The captured intent is then used to
        // build DiscoveryActivity, so the activity gets whatever extras the scan path put in it.
        PccTestApp.waitUntil { started = shadowOf(pcc).nextStartedActivity; started != null }
        assertEquals(DiscoveryActivity::class.java.name, started!!.component!!.className)
        val discovery = Robolectric.buildActivity(DiscoveryActivity::class.java, started).setup().get()
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        discovery.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        discovery.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        // Idling the main looper delivers both broadcasts to the receivers DiscoveryActivity
        // registered.
        shadowOf(Looper.getMainLooper()).idle()
        PccTestApp.waitUntil { pcc.selectedDevice != null }
        assertEquals("00:11:22:33:44:55", pcc.selectedDevice.address)

        val worker: BlueToothWorker = ReflectionHelpers.getField(service, "blueToothWorker")
        // The worker and its socket are reached by reflection. The socket is polled because it
        // appears only once the chosen device has been connected.
        PccTestApp.waitUntil { ReflectionHelpers.getField<BluetoothSocket?>(worker, "btSocket") != null }
        val socket = shadowOf(ReflectionHelpers.getField<BluetoothSocket>(worker, "btSocket"))
        // The decimal EID followed by CRLF is one complete line for the worker to read.
        socket.inputStreamFeeder.write("${TestHerd.EID}\r\n".toByteArray())
        PccTestApp.waitUntil { service.markedCow != null }
        assertEquals(102, service.markedCowId)
        service.clearMarkedCow()
        socket.inputStreamFeeder.write("982;000123456789\r\n".toByteArray()) // the same tag again: dropped
        // A dropped read gives nothing to wait for, so a fixed pause lets the worker take in the
        // line before markedCow is checked.
        Thread.sleep(300)
        assertNull(service.markedCow)
        // convertEID turns the hex form of the EID back into the same decimal value.
        assertEquals(TestHerd.EID, worker.convertEID(java.lang.Long.toHexString(TestHerd.EID)))

        worker.turnOnNfc()
        // The buffer is sized to the 12 bytes of the expected command, read_nfc 2 plus CRLF.
        val sent = ByteArray(12)
        socket.outputStreamSink.read(sent)
        assertEquals("read_nfc 2\r\n", String(sent))
        // An error line comes before the OK line, and the id checked is the one from the last NFC
        // broadcast, which must come from the OK reply.
        socket.inputStreamFeeder.write("ERR(TAG_NOT_FOUND)\r\nOK(04A1B2C3)\r\n".toByteArray())
        PccTestApp.waitUntil { shadowOf(pcc).broadcastIntents.any { it.action == Intents.ACTION_UPDATE_NFC } }
        assertEquals("04A1B2C3", shadowOf(pcc).broadcastIntents.last { it.action == Intents.ACTION_UPDATE_NFC }.getStringExtra(Intents.EXTRA_NFC))
    }
}
