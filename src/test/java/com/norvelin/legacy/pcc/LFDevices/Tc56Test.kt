package com.norvelin.legacy.pcc.LFDevices

import android.content.Context
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.felhr.usbserial.UsbSerialDevice
import com.norvelin.dsee.TestHerd
import com.norvelin.legacy.pcc.LFDevices.zebra.TC56Device
import com.norvelin.legacy.pcc.LFDevices.zebra.core.ZebraReader
import com.norvelin.pcc.PccTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A TC-5x reader frame (msg 0x23, HDX/FDX-B number) fed to the USB serial port reaches the listener as a 15-digit EID. */
@RunWith(RobolectricTestRunner::class)
class Tc56Test {
    private val app = RuntimeEnvironment.getApplication()
    private val listener = TagRecorder()
    private val tags = listener.tags

    @Test
    fun serialFrameBecomesATagId() {
        val usb = UsbDevice.Builder("/dev/bus/usb/001/002", 7438, 1, 0, 0, 0, null, null, "1.0",
            arrayOf<UsbConfiguration>(), null, false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "" })
        shadowOf(app.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(usb, true)
        val reader = TC56Device(app, listener)
        reader.startScanning()

        // msg id, data size 14: the 64-bit ISO number least significant byte first (country 982 in bits 38..47,
        // national id in the low 38 bits) and 5 more bytes, then format size 2 (HDX branch) and the tag type
        var number = (TestHerd.EID / 1000000000000L shl 38) or (TestHerd.EID % 1000000000000L)
        val payload = ByteArray(18)
        payload[0] = ZebraReader.MSG_ID_OUTPUT
        payload[1] = 14
        for (i in 2 until 10) { payload[i] = number.toByte(); number = number ushr 8 }
        payload[15] = 2
        payload[16] = ZebraReader.TT_FDX_B
        UsbSerialDevice.feed(ZebraReader().buildCmd(payload))

        PccTestApp.waitUntil { tags.isNotEmpty() }
        assertEquals(listOf(TestHerd.EID.toString()), tags)
        reader.stopScanning()
    }
}
