package com.norvelin.legacy.pcc.LFDevices

import com.norvelin.dsee.TestHerd
import com.norvelin.legacy.pcc.LFDevices.pac5000.LFPAC5000
import com.norvelin.legacy.pcc.LFDevices.pac5000.dto.Data
import com.norvelin.legacy.pcc.LFDevices.pac5000.serial.SerialManager
import com.norvelin.legacy.pcc.Setting
import com.norvelin.legacy.pcc.Settings
import com.norvelin.legacy.scanner.LFDevicesHandler
import com.norvelin.pcc.PccTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigInteger

/** A PAC-5000 read (the serial stand-in's TAGS queue) reaches the listener as a 15-digit EID. */
@RunWith(RobolectricTestRunner::class)
// the device's native serial libraries (devapi, irdaSerialPort): Robolectric turns loadLibrary into a no-op in the classes it instruments
@Config(instrumentedPackages = ["com.norvelin.legacy.pcc.LFDevices.pac5000"])
class Pac5000Test {
    private val pcc = PccTestApp().pcc
    private val listener = TagRecorder()
    private val tags = listener.tags

    @Test
    fun serialReadBecomesATagId() {
        val reader = LFPAC5000(pcc, listener)
        reader.startScanning()
        SerialManager.TAGS.add(Data(BigInteger.valueOf(TestHerd.EID % 1000000000000L).toByteArray(), BigInteger.valueOf(982).toByteArray(), "FDX-B"))
        PccTestApp.waitUntil { tags.isNotEmpty() }
        assertEquals(listOf(TestHerd.EID.toString()), tags)
        reader.stopScanning()
    }

    /** Through the handler PCCService uses: a second start while reading is no unavailable scanner, and a stopped reader starts again. */
    @Test
    fun aStoppedReaderStartsAgain() {
        Settings.setString(Setting.scanning_device, "PAC-5000")
        val handler = LFDevicesHandler(pcc, listener)
        handler.startScanning()
        handler.startScanning()
        assertEquals(0, listener.unavailable)
        handler.stopScanning()
        handler.startScanning()
        SerialManager.TAGS.add(Data(BigInteger.valueOf(TestHerd.EID % 1000000000000L).toByteArray(), BigInteger.valueOf(982).toByteArray(), "FDX-B"))
        PccTestApp.waitUntil { tags.isNotEmpty() }
        assertEquals(listOf(TestHerd.EID.toString()), tags)
        handler.stopScanning()
    }
}
